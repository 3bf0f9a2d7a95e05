// Stand-in for the AVLoadingIndicatorView library (com.wang.avi), which no package registry
// reachable here serves. Written from the app's calls only: a spinner view with smoothToShow()
// and smoothToHide(); visibility itself goes through View.setVisibility/getVisibility.
package com.wang.avi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: a 270 degree arc that turns once a second while the view is shown.
 */
public class AVLoadingIndicatorView extends View {

    private static final long FADE_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float angle;
    private ValueAnimator spin;
    private ObjectAnimator fade;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The colour is fixed, and layout attributes such as indicatorColor and indicatorName are
        // ignored. AVLoadingIndicatorView instead draws the indicator those attributes name, in
        // their colour.
        paint.setColor(0xFF3F51B5);
    }

    /** Makes the view visible and fades it in. */
    public void smoothToShow() {
        cancelFade();
        if (getVisibility() != VISIBLE) {
            setAlpha(0f);
            super.setVisibility(VISIBLE);
        }
        fadeTo(1f, false);
    }

    /** Fades the view out, then makes it invisible. Does nothing if it is not visible. */
    public void smoothToHide() {
        cancelFade();
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Ends INVISIBLE after the fade, keeping its layout space. AVLoadingIndicatorView's
        // smoothToHide sets GONE at once and fades through a view animation.
        fadeTo(0f, true);
    }

    /** A direct visibility change ends any fade and shows the view at full opacity. */
    @Override
    public void setVisibility(int visibility) {
        cancelFade();
        setAlpha(1f);
        super.setVisibility(visibility);
    }

    private void fadeTo(float alpha, final boolean hideAtEnd) {
        fade = ObjectAnimator.ofFloat(this, View.ALPHA, alpha);
        fade.setDuration(FADE_MS);
        fade.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (fade == animation) {
                    fade = null;
                }
                if (hideAtEnd && !cancelled) {
                    AVLoadingIndicatorView.super.setVisibility(INVISIBLE);
                    setAlpha(1f);
                }
            }
        });
        fade.start();
    }

    private void cancelFade() {
        if (fade != null) {
            ObjectAnimator running = fade;
            fade = null;
            running.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFade();
        updateSpin();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateSpin();
    }

    /** The arc turns only while the view is attached and shown. */
    private void updateSpin() {
        boolean run = isAttachedToWindow() && isShown();
        if (run && spin == null) {
            spin = ValueAnimator.ofFloat(0f, 360f);
            spin.setDuration(1000);
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            spin.start();
        } else if (!run && spin != null) {
            spin.cancel();
            spin = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2f, size / 10f);
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (w - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (h - size) / 2f + stroke / 2f;
        arcBounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(arcBounds, angle, 270f, false, paint);
    }
}
