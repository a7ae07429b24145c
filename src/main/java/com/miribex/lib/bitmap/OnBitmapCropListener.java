/*
 * Callback that receives the decoded bitmap, or null, on the main thread.
 */
package com.miribex.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bmp);
}
