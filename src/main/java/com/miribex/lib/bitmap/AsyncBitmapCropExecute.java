/*
 * Loads an image Uri so its longest side is at most maxSide. A worker thread first reads the
 * bounds, then decodes with a power-of-two sample size, then scales exactly if the image is still
 * too large. The result goes to the listener on the main looper, and any failure along the way
 * gives null instead of an exception.
 */
package com.miribex.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Decodes a Uri on a worker thread, its longest side at most maxSide, and posts the bitmap (null
 * when unreadable) to the main thread.
 */
public class AsyncBitmapCropExecute {

    public static void asyncBitmapCrop(final Context context, final Uri uri, final int maxSide,
                                       final OnBitmapCropListener listener) {
        // The handler is bound to the main looper, so the callback runs on the UI thread whatever
        // thread called this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                final Bitmap bmp = decode(context, uri, maxSide);
                handler.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onBitmapCropFinish(bmp);
                        }
                    }
                });
            }
        }.start();
    }

    static Bitmap decode(Context context, Uri uri, int maxSide) {
        try {
            BitmapFactory.Options bounds = BitmapUtil.bitmapOptionFromUri(context, uri);
            if (bounds == null) {
                return null;
            }
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while the halved result would still reach maxSide, so the
            // decoded side stays at least maxSide. With longest 4000 and maxSide 1000: 2000 passes
            // (size 2), 1000 passes (size 4), 500 stops, and the decode is 1000.
            while (longest / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            InputStream is = context.getContentResolver().openInputStream(uri);
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
            }
            if (bmp == null) {
                return null;
            }
            int side = Math.max(bmp.getWidth(), bmp.getHeight());
            // Sampling only gives powers of two, so a side still above maxSide is scaled exactly.
            // For example, 1500 against 1000 gives a scale of 0.667. Math.max keeps each side at
            // least one pixel.
            if (side > maxSide) {
                float scale = (float) maxSide / side;
                Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                        Math.max(1, Math.round(bmp.getHeight() * scale)), true);
                // The sampled bitmap is recycled only when a new one was made, since the scaler
                // can return its input.
                if (scaled != bmp) {
                    bmp.recycle();
                }
                bmp = scaled;
            }
            return bmp;
        } catch (Throwable e) {
            return null;
        }
    }
}
