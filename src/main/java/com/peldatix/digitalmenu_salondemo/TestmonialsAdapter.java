/*
 * Reads the string array once in the constructor, so the page count stays fixed for the life of
 * this adapter. Each page is a plain centred TextView that instantiateItem builds and adds, and
 * that destroyItem removes from the container again.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page per customer testimonial from the "testimonials" string array.
 */
public class TestmonialsAdapter extends PagerAdapter {

    private final Context context;
    private final String[] testimonials;

    public TestmonialsAdapter(Context context) {
        this.context = context;
        testimonials = context.getResources().getStringArray(R.array.testimonials);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pager passes back the key that instantiateItem returned, which is the TextView
        // itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return testimonials.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView itemView = new TextView(context);
        itemView.setText(testimonials[position]);
        itemView.setTextSize(16);
        itemView.setTextColor(Color.BLACK);
        itemView.setGravity(Gravity.CENTER);
        itemView.setPadding(10, 10, 10, 10);
        container.addView(itemView);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
