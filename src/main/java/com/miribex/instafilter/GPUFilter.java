/*
 * Applies a filter type's colour matrix to a whole bitmap by drawing it with a colour-filter paint
 * onto a new ARGB_8888 bitmap of the same size. The async form runs this on a new thread and
 * delivers the result on the main thread.
 */
package com.miribex.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.miribex.lib.filter.listener.OnPostFilteredListener;

/**
 * Draws a bitmap through a filter's colour matrix into a new bitmap.
 */
public class GPUFilter {

    public static Bitmap filterForType(Context context, Bitmap src, GPUFilterType type) {
        if (src == null || src.isRecycled()) {
            // A null or recycled source gives null, and the async listener then receives null too.
            return null;
        }
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(type.getMatrix())));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        return result;
    }

    public static void asyncFilterForType(final Context context, final Bitmap src, final GPUFilterType type,
                                          final OnPostFilteredListener listener) {
        // The handler is bound to the main looper so the listener may touch views; each call
        // starts its own thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                final Bitmap result = filterForType(context, src, type);
                handler.post(new Runnable() {
                    public void run() {
                        listener.postFiltered(result);
                    }
                });
            }
        }.start();
    }
}
