/*
 * Draws through one Matrix that is shared by fitting, pinching and panning. onMeasure resets it to
 * a centred fit while the scale is 1, the scale detector multiplies it around the pinch focus, and
 * ACTION_MOVE translates it. After every pinch or pan, fixTranslation corrects its offsets.
 * saveScale tracks the zoom relative to the fitted size and decides whether panning or refitting
 * happens.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image that fits the view, zooms with a pinch (up to 3x) and, when zoomed, pans with a finger.
 */
public class TouchImageView extends AppCompatImageView {

    Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted size, always kept between 1 and maxScale.
     */
    float saveScale = 1f;
    float maxScale = 3f;
    PointF last = new PointF();
    ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is clamped first, and the matrix is then scaled by the ratio of
                // new to old. Example: at 2.5, a gesture factor of 1.5 asks for 3.75, which is
                // clamped to 3, so the matrix is scaled by 3 / 2.5 = 1.2.
                float newScale = Math.max(1f, Math.min(maxScale, saveScale * detector.getScaleFactor()));
                float factor = newScale / saveScale;
                saveScale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
    }

    // Not zoomed: the image is fitted and centred again at each measure
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        if (saveScale == 1f && d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Skipped when the drawable reports no intrinsic size, since the source rectangle
            // would then be empty.
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), Matrix.ScaleToFit.CENTER);
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed first so that isInProgress() below reflects this same event.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // While a pinch is running, finger motion belongs to the scale gesture. At scale
                // 1, the fitted image stays where it is.
                if (!mScaleDetector.isInProgress() && saveScale > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                }
                // Updated even when no pan happens, so the next move measures from here and the
                // image does not jump.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the pan from where it is
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
        }
        // Returning true keeps the move and pointer-up events coming after the down.
        return true;
    }

    // The image's rectangle on screen, or null without a drawable
    private RectF imageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The intrinsic size is mapped through the current matrix, so the result is in view
        // pixels.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    // Centres the image along a side smaller than the view and keeps it covering the view otherwise
    private void fixTranslation() {
        RectF rect = imageRect();
        if (rect != null) {
            matrix.postTranslate(fixTrans(rect.left, rect.right, getWidth()), fixTrans(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift for one axis. If the image is smaller than the view, it is centred; for
     * example, 500 wide in 800 with start 100 gives (800 - 500) / 2 - 100 = 50, which moves it to
     * 150. If it is larger, an edge that has come inside the view is pulled back; for example,
     * start 20 gives -20. Otherwise the shift is 0.
     */
    private static float fixTrans(float start, float end, float viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    /**
     * Whether the zoomed image can still pan in the direction: negative shows more of its left
     * side, positive more of its right side.
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        RectF rect = imageRect();
        if (rect == null || direction == 0) {
            return false;
        }
        // The one-pixel margin stops float rounding after fixTranslation from reporting a scroll
        // that would move nothing.
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }
}
