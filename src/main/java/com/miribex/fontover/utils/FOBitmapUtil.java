/*
 * Bitmap helpers: one loads a resource image, the other releases the bitmap an ImageView shows.
 */
package com.miribex.fontover.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.miribex.lib.bitmap.BitmapUtil;

public class FOBitmapUtil {

    public static Bitmap getImageFromResource(Resources res, int id) {
        return BitmapUtil.getImageFromResourceFile(res, id);
    }

    /**
     * Takes the bitmap out of the view, then recycles it.
     */
    public static void recycleImageView(ImageView iv) {
        if (iv == null) {
            return;
        }
        Drawable d = iv.getDrawable();
        // The view is cleared first so it never draws a recycled bitmap; only bitmap drawables are
        // recycled, and an already recycled bitmap is skipped.
        iv.setImageBitmap(null);
        if (d instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) d).getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }
}
