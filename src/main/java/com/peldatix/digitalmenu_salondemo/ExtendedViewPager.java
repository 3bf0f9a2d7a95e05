/*
 * Makes the pager ask a TouchImageView child whether it can still scroll horizontally before the
 * pager takes a drag as a page swipe. All other children are checked by ViewPager's normal rule.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager  {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A zoomed TouchImageView scrolls its own content before the pager takes the swipe
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {

            // dx is the finger movement, so it is negated: dragging right asks whether the image
            // can scroll its content left.
            return ((TouchImageView)v).canScrollHorizontallyFroyo(-dx);

        } else {

            return super.canScroll(v, checkV, dx, x, y);

        }
    }

}
