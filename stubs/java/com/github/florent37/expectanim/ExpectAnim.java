// Stand-in for the ExpectAnim animation library (com.github.florent37.expectanim), which no
// package registry reachable here serves. Written from the app's calls only.
package com.github.florent37.expectanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;
import com.github.florent37.expectanim.core.AnimExpectation.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects expectations about views (expect(view).toBe(...)) and brings the views to them, at
 * once (setNow) or animated (start). End states are worked out from the views' positions when
 * setNow or start runs, so expectations may still be added after toAnimation(). reset() puts every
 * view back to the state it had before this ExpectAnim first changed it.
 */
public class ExpectAnim {

    private static final long DEFAULT_DURATION = 300;

    private final List<View> views = new ArrayList<>();
    private final List<AnimExpectation[]> expectations = new ArrayList<>();
    private final Map<View, Saved> originals = new HashMap<>();
    private long duration = DEFAULT_DURATION;
    private ValueAnimator running;

    /** The expectations about one view; toBe returns to the ExpectAnim for the next view. */
    public final class ViewExpectation {
        private final View view;

        ViewExpectation(View view) {
            this.view = view;
        }

        public ExpectAnim toBe(AnimExpectation... wishes) {
            views.add(view);
            expectations.add(wishes);
            return ExpectAnim.this;
        }
    }

    public ExpectAnim() {
    }

    public ViewExpectation expect(View view) {
        return new ViewExpectation(view);
    }

    /** Ends the list of expectations; the chain goes on with setDuration, setNow or start. */
    public ExpectAnim toAnimation() {
        return this;
    }

    public ExpectAnim setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Brings every view to its expected state at once. */
    public void setNow() {
        cancelRunning();
        Map<View, Target> targets = computeTargets();
        for (Map.Entry<View, Target> e : targets.entrySet()) {
            View view = e.getKey();
            Target t = e.getValue();
            if (t.translationX != null) view.setTranslationX(t.translationX);
            if (t.translationY != null) view.setTranslationY(t.translationY);
            if (t.alpha != null) view.setAlpha(t.alpha);
            if (t.backgroundAlpha != null) setBackgroundAlpha(view, t.backgroundAlpha);
            if (t.visibility != null) view.setVisibility(t.visibility);
        }
    }

    /** Animates every view to its expected state over the duration. */
    public void start() {
        cancelRunning();
        final Map<View, Target> targets = computeTargets();
        final Map<View, float[]> from = new HashMap<>();
        for (Map.Entry<View, Target> e : targets.entrySet()) {
            View view = e.getKey();
            Drawable bg = view.getBackground();
            from.put(view, new float[]{view.getTranslationX(), view.getTranslationY(), view.getAlpha(),
                    bg == null ? 1f : bg.getAlpha() / 255f});
            // Views that are to be shown show from the start, so their fade-in can be seen.
            if (e.getValue().visibility != null && e.getValue().visibility == View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                for (Map.Entry<View, Target> e : targets.entrySet()) {
                    View view = e.getKey();
                    Target t = e.getValue();
                    float[] start = from.get(view);
                    if (t.translationX != null) view.setTranslationX(between(start[0], t.translationX, f));
                    if (t.translationY != null) view.setTranslationY(between(start[1], t.translationY, f));
                    if (t.alpha != null) view.setAlpha(between(start[2], t.alpha, f));
                    if (t.backgroundAlpha != null) setBackgroundAlpha(view, between(start[3], t.backgroundAlpha, f));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (running == animator) {
                    running = null;
                }
                if (cancelled) {
                    return;
                }
                for (Map.Entry<View, Target> e : targets.entrySet()) {
                    Integer visibility = e.getValue().visibility;
                    if (visibility != null && visibility != View.VISIBLE) {
                        e.getKey().setVisibility(visibility);
                    }
                }
            }
        });
        running = animator;
        animator.start();
    }

    /** Stops any animation and puts the views back as they were before this ExpectAnim moved them. */
    public void reset() {
        cancelRunning();
        for (Map.Entry<View, Saved> e : originals.entrySet()) {
            View view = e.getKey();
            Saved s = e.getValue();
            view.setTranslationX(s.translationX);
            view.setTranslationY(s.translationY);
            view.setAlpha(s.alpha);
            if (view.getBackground() != null) {
                view.getBackground().mutate().setAlpha(s.backgroundAlpha);
            }
            view.setVisibility(s.visibility);
        }
    }

    /** End states, in the order the views were first expected; also remembers each view's start. */
    private Map<View, Target> computeTargets() {
        Map<View, Target> targets = new LinkedHashMap<>();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (!originals.containsKey(view)) {
                originals.put(view, new Saved(view));
            }
            Target target = targets.get(view);
            if (target == null) {
                target = new Target();
                targets.put(view, target);
            }
            for (AnimExpectation wish : expectations.get(i)) {
                wish.fill(view, target, targets);
            }
        }
        return targets;
    }

    private void cancelRunning() {
        if (running != null) {
            ValueAnimator animator = running;
            running = null;
            animator.cancel();
        }
    }

    private static float between(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    private static void setBackgroundAlpha(View view, float alpha) {
        Drawable bg = view.getBackground();
        if (bg != null) {
            // mutate() so views sharing one background resource keep their own opacity.
            bg.mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    /** A view's state before this ExpectAnim first changed it. */
    private static final class Saved {
        final float translationX;
        final float translationY;
        final float alpha;
        final int visibility;
        final int backgroundAlpha;

        Saved(View view) {
            translationX = view.getTranslationX();
            translationY = view.getTranslationY();
            alpha = view.getAlpha();
            visibility = view.getVisibility();
            backgroundAlpha = view.getBackground() == null ? 255 : view.getBackground().getAlpha();
        }
    }
}
