/*
 * Makes a ViewPager as tall as its currently selected page, not as tall as its tallest page. The
 * page-change listener stores the selected position and requests a new layout. onMeasure then
 * finds the child whose left edge sits at that page's offset and measures it with an unbounded
 * height. It passes that height to ViewPager as an exact height spec. Until a page is selected the
 * stored position is 0, so the first page sets the height.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

class CustomViewPager extends ViewPager {
    private int pageCount;
    /**
     * Written by the page-change listener and read by onMeasure; it starts at 0.
     */
    private int currentPageNumber;


    public CustomViewPager(Context context) {
        super(context);
        prepareUI();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepareUI();
    }

    private void prepareUI() {
        setOffscreenPageLimit(pageCount);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored before requestLayout so that the measure pass the request triggers sizes
                // for the new page.
                currentPageNumber = position;
                requestLayout();
            }
        });
    }


    private static final int EXACTLY_768_SPEC = 1073742592;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childHeight = 0;

        // Size the pager to the height of the current page
        if (getChildCount() != 0) {
            // Page n is laid out n page widths from the left; the children are not in page order.
            int pageLeft = getPaddingLeft() + this.currentPageNumber
                    * (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() + getPageMargin());
            // Falls back to the first child when no child's left edge equals pageLeft. For
            // example, with 1080px width, no padding and no margin, page 2 needs a child at left
            // 2160.
            View child = getChildAt(0);
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getLeft() == pageLeft) child = getChildAt(i);
            }
            // An UNSPECIFIED height lets the page report its natural content height, not one
            // limited by the pager.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, childHeightSpec);
            childHeight = child.getMeasuredHeight();
            // Clamps a negative measured height to 0 so the exact spec below is never negative.
            if (childHeight <= 0) {
                childHeight = 0;
            }
        }

        // With no children childHeight stays 0, so an empty pager measures to zero height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
