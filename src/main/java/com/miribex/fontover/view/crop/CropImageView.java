/*
 * Fits a bitmap inside the view at one scale, centred, and keeps a crop box in view coordinates
 * inside that picture. fit runs on setDrawable and on every size change; it resets the box to the
 * whole picture, which applyRatio then shrinks when a ratio is set. A touch down picks a corner
 * within reach or the inside of the box, and later moves resize or shift it. getCropImage maps the
 * box back to bitmap pixels with the same scale.
 */
package com.miribex.fontover.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted and centred with a crop box on it. The box moves when dragged inside,
 * resizes when dragged at a corner, stays inside the picture and keeps a set width/height ratio.
 */
public class CropImageView extends View {
    private Bitmap bitmap;
    private RectF imageRect = new RectF();
    private RectF box = new RectF();
    /**
     * Box width over height; zero or less leaves the box free.
     */
    private float ratio;
    private int dragCorner = -1;
    private boolean dragMove;
    private float lastX, lastY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable, int width, int height) {
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        fit();
        invalidate();
    }

    public void setFloatRatioWH(float ratio) {
        this.ratio = ratio;
        applyRatio();
        invalidate();
    }

    public RectF getCropRect() {
        return new RectF(box);
    }

    public RectF getImageRect() {
        return new RectF(imageRect);
    }

    private void fit() {
        imageRect.setEmpty();
        box.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 2000 by 1000 bitmap in a 1080 by 1200 view gives s = min(0.54, 1.2) = 0.54
        // and a 1080 by 540 picture, so imageRect is 0, 330, 1080, 870.
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        box.set(imageRect);
        applyRatio();
    }

    /** The largest box of the ratio, centred on the picture. */
    private void applyRatio() {
        if (ratio <= 0 || imageRect.isEmpty()) {
            return;
        }
        // Starts from the full width and switches to the full height when that width would be too
        // tall. With ratio 1 on 1080 by 540, h = 1080 exceeds 540, so the box is 540 square, from
        // 270 to 810 across.
        float w = imageRect.width(), h = w / ratio;
        if (h > imageRect.height()) {
            h = imageRect.height();
            w = h * ratio;
        }
        box.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Full-width bands above and below the box and side bands only as tall as the box shade
        // the picture outside it, and no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, box.top, paint);
        canvas.drawRect(imageRect.left, box.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, imageRect.right, box.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(box, paint);
    }

    private float[] corner(int i) {
        // Corners are 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right, so 3 - i is the
        // diagonal opposite.
        return new float[]{i % 2 == 0 ? box.left : box.right, i < 2 ? box.top : box.bottom};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * getResources().getDisplayMetrics().density;
                dragCorner = -1;
                // Corners are checked before the inside, so a touch near a corner resizes the box
                // rather than moving it.
                for (int i = 0; i < 4 && !box.isEmpty(); i++) {
                    float[] c = corner(i);
                    if (Math.hypot(x - c[0], y - c[1]) <= reach) {
                        dragCorner = i;
                        break;
                    }
                }
                dragMove = dragCorner < 0 && box.contains(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the box and its corners keeps the rest of
                // that gesture from reaching this view.
                return dragCorner >= 0 || dragMove;
            case MotionEvent.ACTION_MOVE:
                if (dragMove) {
                    // The shift is clamped so the box stays on the picture: with 10 px free on the
                    // left, a 30 px drag left moves the box only 10 px.
                    float dx = Math.max(imageRect.left - box.left, Math.min(imageRect.right - box.right, x - lastX));
                    float dy = Math.max(imageRect.top - box.top, Math.min(imageRect.bottom - box.bottom, y - lastY));
                    box.offset(dx, dy);
                } else if (dragCorner >= 0) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and every other action end the drag.
                dragCorner = -1;
                dragMove = false;
                return true;
        }
    }

    /** Moves the dragged corner to x, y; the opposite corner stays. */
    private void resize(float x, float y) {
        float[] fixed = corner(3 - dragCorner);
        boolean left = dragCorner % 2 == 0, top = dragCorner < 2;
        float maxW = left ? fixed[0] - imageRect.left : imageRect.right - fixed[0];
        float maxH = top ? fixed[1] - imageRect.top : imageRect.bottom - fixed[1];
        // The smallest side is 30 dp, or less when the fixed corner is nearer the picture's edge,
        // so min never exceeds the max clamps below.
        float min = Math.min(30 * getResources().getDisplayMetrics().density, Math.min(maxW, maxH));
        // Dragging past the fixed corner gives a negative size, which is raised to min, so the box
        // never flips.
        float w = Math.min(maxW, Math.max(min, left ? fixed[0] - x : x - fixed[0]));
        float h = Math.min(maxH, Math.max(min, top ? fixed[1] - y : y - fixed[1]));
        if (ratio > 0) {
            // With a ratio, width leads; if the height it needs doesn't fit, height is capped and
            // width follows, which can only make the width smaller.
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        box.set(left ? fixed[0] - w : fixed[0], top ? fixed[1] - h : fixed[1],
                left ? fixed[0] : fixed[0] + w, top ? fixed[1] : fixed[1] + h);
    }

    /** A new bitmap of the source pixels under the box. */
    public Bitmap getCropImage() {
        if (bitmap == null || bitmap.isRecycled() || box.isEmpty()) {
            return null;
        }
        // Bitmap pixels per view pixel, taken from the width alone because fit scales both axes
        // alike. In the example above, 2000 / 1080 turns a box at 270, 330 that is 540 wide into x
        // 500, y 0 and a width of 1000.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((box.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((box.top - imageRect.top) * scale));
        // Sizes are clamped to the bitmap so rounding can't read past its edge.
        int w = Math.min(bitmap.getWidth() - x, Math.round(box.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(box.height() * scale));
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, -x, -y, null);
        return result;
    }
}
