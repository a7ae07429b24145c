/*
 * Loads an asset bitmap by path through the application context, so callers need no Context;
 * onCreate must have run.
 */
package com.miribex.fontover.utils;

import android.graphics.Bitmap;

import com.miribex.fontover.application.FontOverApplication;
import com.miribex.lib.bitmap.BitmapUtil;

public class BitmapDbUtil {

    public static Bitmap getImageFromAssetsFile(String path) {
        return BitmapUtil.getImageFromAssetsFile(FontOverApplication.getContext().getResources(), path);
    }
}
