/*
 * A text view that keeps the real text in a private field. Once any text is set, it shows only a
 * single "*" mask. For non-empty content, the mask and the listener callback run through a Handler
 * message on the looper of the thread that built the view. Empty content clears the display at
 * once and calls no listener.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class PasswordTextView extends AppCompatTextView {

    private final String mask = "*";
    private OnTextChangedListener onTextChangedListener;
    private String content = "";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The mask is one asterisk whatever the content's length, so the display never shows
            // how many characters were entered.
            setText(mask);

            if (onTextChangedListener != null) {
                onTextChangedListener.textChanged(content);
            }
        }
    };

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextContent() {
        return content;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChange) {
        this.onTextChangedListener = onTextChange;
    }

    public void setTextContent(String content) {
        this.content = content;

        if (!TextUtils.isEmpty(content)) {
            // Quick successive calls queue one message each. Every message reports the content
            // field as it is when handled, so the listener may receive the latest value more than
            // once.
            handler.sendEmptyMessage(0);
        } else {
            setText("");
        }

    }

    public interface OnTextChangedListener {
        void textChanged(String textContent);
    }

}
