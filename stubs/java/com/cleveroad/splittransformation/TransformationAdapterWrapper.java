// Stand-in for the SplitTransformation library (com.cleveroad.splittransformation), which no
// package registry reachable here serves. Written from the app's calls only:
// wrap(context, adapter).rows(..).columns(..).marginTop(..).bitmapScale(..).build(), then used as
// the ViewPager's adapter and as its PageTransformer.
package com.cleveroad.splittransformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * PagerAdapter that puts each page of the wrapped adapter in a frame of its own, and
 * PageTransformer that splits a page into rows x columns pieces while it is swiped: the pages stay
 * in place, the leaving page breaks apart and fades out, the coming one gathers and fades in.
 */
public class TransformationAdapterWrapper extends PagerAdapter implements ViewPager.PageTransformer {

    private final Context context;
    private final PagerAdapter wrapped;
    private final int rows;
    private final int columns;
    private final int marginTop;
    private final float bitmapScale;

    /** Settings of the wrapper; build() makes it. */
    public static final class Builder {
        private final Context context;
        private final PagerAdapter adapter;
        private int rows;
        private int columns;
        private int marginTop;
        private float bitmapScale;

        Builder(Context context, PagerAdapter adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        /** Number of rows of pieces. */
        public Builder rows(int rows) {
            this.rows = rows;
            return this;
        }

        /** Number of columns of pieces. */
        public Builder columns(int columns) {
            this.columns = columns;
            return this;
        }

        /** Height in px of the strip at the page's top that moves as one piece above the grid. */
        public Builder marginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        /** Scale of the page picture the pieces are cut from (1 = full size, less saves memory). */
        public Builder bitmapScale(float bitmapScale) {
            this.bitmapScale = bitmapScale;
            return this;
        }

        public TransformationAdapterWrapper build() {
            return new TransformationAdapterWrapper(this);
        }
    }

    public static Builder wrap(Context context, PagerAdapter adapter) {
        return new Builder(context, adapter);
    }

    private TransformationAdapterWrapper(Builder b) {
        context = b.context;
        wrapped = b.adapter;
        rows = b.rows;
        columns = b.columns;
        marginTop = b.marginTop;
        bitmapScale = b.bitmapScale;
    }

    /** What instantiateItem returns: the frame shown by the pager and the wrapped adapter's key. */
    private static final class Page {
        final PageFrame frame;
        final Object object;

        Page(PageFrame frame, Object object) {
            this.frame = frame;
            this.object = object;
        }
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageFrame frame = new PageFrame(context);
        container.addView(frame);
        return new Page(frame, wrapped.instantiateItem(frame, position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Page page = (Page) object;
        wrapped.destroyItem(page.frame, position, page.object);
        container.removeView(page.frame);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof Page && ((Page) object).frame == view;
    }

    /** position: 0 = the page in view, -1 / 1 = one page to the left / right. */
    @Override
    public void transformPage(View page, float position) {
        if (!(page instanceof PageFrame)) {
            return;
        }
        PageFrame frame = (PageFrame) page;
        if (position <= -1f || position >= 1f || position == 0f) {
            frame.setTranslationX(0f);
            frame.setSplit(0f);
        } else {
            // Cancel the pager's slide so the page stays where it is while it splits.
            frame.setTranslationX(-position * frame.getWidth());
            frame.setSplit(Math.abs(position));
        }
    }

    /** Holds one wrapped page; draws it whole, or as pieces cut from a picture of it. */
    private final class PageFrame extends FrameLayout {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Rect src = new Rect();
        private final RectF dst = new RectF();
        private Bitmap picture;
        private float split;

        PageFrame(Context context) {
            super(context);
        }

        /** 0 = whole; 1 = pieces spread a piece's size apart from the centre and faded out. */
        void setSplit(float split) {
            if (split == this.split) {
                return;
            }
            this.split = split;
            if (split == 0f && picture != null) {
                picture.recycle();
                picture = null;
            }
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            if (split == 0f || w == 0 || h == 0) {
                super.dispatchDraw(canvas);
                return;
            }
            // The picture is taken when the split starts and kept until the page is whole again.
            if (picture == null) {
                picture = Bitmap.createBitmap(Math.max(1, Math.round(w * bitmapScale)),
                        Math.max(1, Math.round(h * bitmapScale)), Bitmap.Config.ARGB_8888);
                Canvas pictureCanvas = new Canvas(picture);
                pictureCanvas.scale(picture.getWidth() / (float) w, picture.getHeight() / (float) h);
                super.dispatchDraw(pictureCanvas);
            }
            paint.setAlpha(Math.round(255 * (1f - split)));
            int top = Math.min(marginTop, h);
            if (top > 0) {
                drawPiece(canvas, 0, 0, w, top, 0f, -top * split);
            }
            float cellW = w / (float) columns;
            float cellH = (h - top) / (float) rows;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    float left = c * cellW;
                    float cellTop = top + r * cellH;
                    float dx = (c - (columns - 1) / 2f) * cellW * split;
                    float dy = (r - (rows - 1) / 2f) * cellH * split;
                    drawPiece(canvas, left, cellTop, left + cellW, cellTop + cellH, dx, dy);
                }
            }
        }

        /** Draws the picture's part under the given page rectangle, moved by (dx, dy). */
        private void drawPiece(Canvas canvas, float left, float top, float right, float bottom,
                               float dx, float dy) {
            float sx = picture.getWidth() / (float) getWidth();
            float sy = picture.getHeight() / (float) getHeight();
            src.set(Math.round(left * sx), Math.round(top * sy), Math.round(right * sx), Math.round(bottom * sy));
            dst.set(left + dx, top + dy, right + dx, bottom + dy);
            canvas.drawBitmap(picture, src, dst, paint);
        }
    }
}
