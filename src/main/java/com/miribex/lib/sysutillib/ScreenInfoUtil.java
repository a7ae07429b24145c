/*
 * Reads the display size and density from the context's resources and converts between pixels and
 * density-independent pixels.
 */
package com.miribex.lib.sysutillib;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int screenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Truncates toward zero, so 1080 px at density 2.75 gives 392 dp.
     */
    public static int screenWidthDp(Context context) {
        return (int) (screenWidth(context) / metrics(context).density);
    }

    public static int screenHeightDp(Context context) {
        return (int) (screenHeight(context) / metrics(context).density);
    }

    /**
     * Rounds to the nearest pixel, so 33 dp at density 1.5 is 49.5 and gives 50 px.
     */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }
}
