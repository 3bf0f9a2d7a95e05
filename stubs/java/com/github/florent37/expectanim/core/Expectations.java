// Stand-in for the ExpectAnim animation library (com.github.florent37.expectanim), which no
// package registry reachable here serves. Written from the app's calls only.
package com.github.florent37.expectanim.core;

import android.view.View;

import java.util.Map;

/**
 * The expectations the app passes to ExpectAnim's toBe(...).
 */
public final class Expectations {

    private Expectations() {
    }

    /** Just outside the screen on the given side (a Gravity constant: BOTTOM, TOP, LEFT, RIGHT). */
    public static PositionExpectation outOfScreen(int gravity) {
        return new PositionExpectation(PositionExpectation.OUT_OF_SCREEN, gravity, null);
    }

    /** Back at its layout position (no translation). */
    public static PositionExpectation atItsOriginalPosition() {
        return new PositionExpectation(PositionExpectation.ORIGINAL, 0, null);
    }

    /** Left edge on the parent's left edge. */
    public static PositionExpectation leftOfParent() {
        return new PositionExpectation(PositionExpectation.LEFT_OF_PARENT, 0, null);
    }

    /** Bottom edge on the parent's bottom edge. */
    public static PositionExpectation bottomOfParent() {
        return new PositionExpectation(PositionExpectation.BOTTOM_OF_PARENT, 0, null);
    }

    /** Left edge on the right edge of another view of the same parent. */
    public static PositionExpectation toRightOf(View other) {
        return new PositionExpectation(PositionExpectation.RIGHT_OF, 0, other);
    }

    /** Faded out, and INVISIBLE once the animation ends. */
    public static AnimExpectation invisible() {
        return shown(false);
    }

    /** VISIBLE from the animation's start, and faded in. */
    public static AnimExpectation visible() {
        return shown(true);
    }

    private static AnimExpectation shown(final boolean shown) {
        return new AnimExpectation() {
            @Override
            public void fill(View view, Target target, Map<View, Target> targets) {
                target.alpha = shown ? 1f : 0f;
                target.visibility = shown ? View.VISIBLE : View.INVISIBLE;
            }
        };
    }

    /** The view's background drawn at this opacity (0 = transparent, 1 = opaque). */
    public static AnimExpectation toHaveBackgroundAlpha(final float alpha) {
        return new AnimExpectation() {
            @Override
            public void fill(View view, Target target, Map<View, Target> targets) {
                target.backgroundAlpha = alpha;
            }
        };
    }
}
