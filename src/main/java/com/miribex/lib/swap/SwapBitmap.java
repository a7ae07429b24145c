package com.miribex.lib.swap;

import android.graphics.Bitmap;

/**
 * Hands a bitmap between two screens.
 */
public class SwapBitmap {
    /**
     * These are static, so a bitmap left here stays referenced until it is set to null.
     */
    public static Bitmap swapIn;
    public static Bitmap swapOut;
}
