// Stand-in for the ExpectAnim animation library (com.github.florent37.expectanim), which no
// package registry reachable here serves. Written from the app's calls only.
package com.github.florent37.expectanim.core;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import java.util.Map;

/**
 * Where a view should end up, worked out from the layout positions (getLeft/getTop, sizes) of the
 * view, its parent or another view, as a translation from the view's layout position.
 */
public class PositionExpectation extends AnimExpectation {

    static final int ORIGINAL = 0;
    static final int OUT_OF_SCREEN = 1;
    static final int LEFT_OF_PARENT = 2;
    static final int BOTTOM_OF_PARENT = 3;
    static final int RIGHT_OF = 4;

    private final int kind;
    private final int gravity;
    private final View other;
    private float marginDp;

    PositionExpectation(int kind, int gravity, View other) {
        this.kind = kind;
        this.gravity = gravity;
        this.other = other;
    }

    /** Keeps this distance, in dp, from the edge or view the position is taken from. */
    public PositionExpectation withMarginDp(float marginDp) {
        this.marginDp = marginDp;
        return this;
    }

    @Override
    public void fill(View view, Target target, Map<View, Target> targets) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        float margin = marginDp * metrics.density;
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        switch (kind) {
            case ORIGINAL:
                target.translationX = 0f;
                target.translationY = 0f;
                break;
            case OUT_OF_SCREEN: {
                // Screen position the view has without its own translation.
                int[] onScreen = new int[2];
                view.getLocationOnScreen(onScreen);
                float top = onScreen[1] - view.getTranslationY();
                // Only BOTTOM sets a translation here. TOP, LEFT or RIGHT leave the target null,
                // so the view does not move. ExpectAnim instead moves the view off the named side
                // of the screen.
                if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                    target.translationY = metrics.heightPixels - top;
                }
                break;
            }
            case LEFT_OF_PARENT:
                target.translationX = margin - view.getLeft();
                break;
            case BOTTOM_OF_PARENT:
                if (parent != null) {
                    target.translationY = parent.getHeight() - margin - view.getBottom();
                }
                break;
            case RIGHT_OF: {
                // The other view's end position if it moves in the same animation, else where it is now.
                Target otherTarget = targets.get(other);
                float otherTx = otherTarget != null && otherTarget.translationX != null
                        ? otherTarget.translationX : other.getTranslationX();
                target.translationX = other.getRight() + otherTx + margin - view.getLeft();
                break;
            }
            default:
                break;
        }
    }
}
