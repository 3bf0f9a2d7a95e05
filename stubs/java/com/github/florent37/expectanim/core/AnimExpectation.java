// Stand-in for the ExpectAnim animation library (com.github.florent37.expectanim), which no
// package registry reachable here serves. Written from the app's calls only.
package com.github.florent37.expectanim.core;

import android.view.View;

import java.util.Map;

/**
 * One wish about a view's end state (where it is, whether it shows, its background's opacity).
 * ExpectAnim asks each expectation, in the order they were given, to write its wish into the
 * view's Target; later wishes about the same property win.
 */
public abstract class AnimExpectation {

    /** End state of one view. A null property is left as it is. */
    public static final class Target {
        public Float translationX;
        public Float translationY;
        public Float alpha;
        public Integer visibility;
        public Float backgroundAlpha;
    }

    AnimExpectation() {
    }

    /**
     * Writes this wish for view into target. targets holds the end states worked out so far for
     * every view of the same animation, so a wish can refer to another view's end position.
     */
    public abstract void fill(View view, Target target, Map<View, Target> targets);
}
