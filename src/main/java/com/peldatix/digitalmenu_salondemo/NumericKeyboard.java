/*
 * Builds a 4-by-3 grid of buttons in code: four rows of equal height, each holding three keys of
 * equal width. Each button keeps its digit in its tag. The listener field is read at click time,
 * so setOnNumberClick works whether it is called before or after layout. With no listener set,
 * clicks do nothing.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * On-screen keypad of the digits 1-9 and 0; each key hands its digit to the OnNumberClick listener.
 */
public class NumericKeyboard extends LinearLayout {

    private OnNumberClick onNumberClick;

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout keys = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                // Rows 0 to 2 give the digits 1 to 9; for example, row 1, column 2 gives 1*3+2+1 =
                // 6. Every key in row 3 gets 0.
                int digit = row < 3 ? row * 3 + column + 1 : 0;
                Button key = new Button(context);
                key.setText(String.valueOf(digit));
                key.setTag(digit);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onNumberClick != null) {
                            onNumberClick.onNumberReturn((Integer) view.getTag());
                        }
                    }
                });
                // Only the middle key of the last row is shown. The two hidden keys still take up
                // their space, which keeps that 0 centred under the 8.
                key.setVisibility(row == 3 && column != 1 ? INVISIBLE : VISIBLE);
                keys.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(keys, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setOnNumberClick(OnNumberClick onNumberClick) {
        this.onNumberClick = onNumberClick;
    }

    public interface OnNumberClick {
        void onNumberReturn(int number);
    }
}
