package com.miribex.lib.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapCrop {

    /**
     * The source scaled to cover w x h, centred and cut to that size, as a new bitmap.
     */
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int w, int h) {
        // Null for a missing or recycled source or a non-positive size.
        if (src == null || src.isRecycled() || w <= 0 || h <= 0) {
            return null;
        }
        // The larger ratio makes both sides cover the target and the excess is cut. E.g. 200x100
        // into 100x100 keeps scale 1, shifts by -50 and keeps the middle.
        float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((w - src.getWidth() * scale) / 2, (h - src.getHeight() * scale) / 2);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
