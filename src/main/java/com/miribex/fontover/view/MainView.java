/*
 * An image view that tracks the on-screen rectangle covered by its drawable and skips drawing when
 * the bitmap has been recycled.
 */
package com.miribex.fontover.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MainView extends ImageView {
    /**
     * Rectangle of the drawn image in view coordinates; it is empty until the first invalidate and
     * is replaced by a new object on each recompute, not updated in place.
     */
    private Rect drawImageRect = new Rect();

    public MainView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Maps the drawable bounds through the image matrix translation and scale, then shifts them by
     * the padding. Example: translation (10, 20), scale 2, a 100 by 50 drawable and padding left
     * 5, top 8 give (15, 28, 215, 128). With no drawable the result is an empty rect.
     */
    private void computeDrawImageRect() {
        Rect drawRect = new Rect();
        Matrix matrix = getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        if (getDrawable() != null) {
            Rect rect = getDrawable().getBounds();
            drawRect.set(
                    (int) (values[Matrix.MTRANS_X]),
                    (int) values[Matrix.MTRANS_Y],
                    (int) (values[Matrix.MTRANS_X] + rect.width() * values[Matrix.MSCALE_X]),
                    (int) (values[Matrix.MTRANS_Y] + rect.height() * values[Matrix.MSCALE_Y]));
            drawRect.left += getPaddingLeft();
            drawRect.right += getPaddingLeft();
            drawRect.top += getPaddingTop();
            drawRect.bottom += getPaddingTop();
        }
        drawImageRect = drawRect;
    }

    public Rect getDrawImageRect() {
        return drawImageRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Treats the drawable as a BitmapDrawable so its bitmap can be checked before drawing.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // Drawing is skipped for a null or recycled bitmap, since a recycled bitmap cannot be
            // drawn.
            if ((bitmap != null) && (!bitmap.isRecycled()))
                super.onDraw(canvas);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Recomputed after every invalidate so the rect follows matrix or drawable changes.
        computeDrawImageRect();
    }

}
