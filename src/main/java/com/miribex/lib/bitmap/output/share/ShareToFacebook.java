/*
 * Shares a bitmap to facebookPackage with no caption, cached under the name sharefb.
 */
package com.miribex.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.miribex.lib.packages.OtherAppPackages;

public class ShareToFacebook {

    public static void shareImage(Activity activity, Bitmap bmp) {
        ShareToApp.shareImage(activity, OtherAppPackages.facebookPackage, "sharefb", null, bmp);
    }
}
