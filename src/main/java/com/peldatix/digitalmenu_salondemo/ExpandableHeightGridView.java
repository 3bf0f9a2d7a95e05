/*
 * A GridView that can report the full height of all its rows instead of a height limited by its
 * parent. While expanded is false, which is the default, it measures exactly like a plain
 * GridView. setExpanded only takes effect on the next measure pass.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {
    boolean expanded = false;

    public boolean isExpanded() {
        return expanded;
    }


    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (isExpanded()) {

            // Measure with a large AT_MOST height so every row is laid out
            int expandSpec = MeasureSpec.makeMeasureSpec(

                    MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);

            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();

            // The measured height is also written into the layout params, so later layout passes
            // keep requesting the full height.
            params.height = getMeasuredHeight();

        } else {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
