/*
 * Shares a bitmap to a package with no caption, cached as "share" plus the package's last segment;
 * for example, a.b.c gives sharec.
 */
package com.miribex.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.miribex.lib.packages.AppPackages;

public class ShareToNoTagApp {

    public static void shareImage(Activity activity, String pkg, Bitmap bmp) {
        ShareToApp.shareImage(activity, pkg, "share" + AppPackages.getAppName(pkg), null, bmp);
    }
}
