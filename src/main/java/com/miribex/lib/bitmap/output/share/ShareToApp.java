/*
 * Writes the bitmap as a JPEG into BitmapIoCache under the given name and sends its file Uri to
 * one package with ACTION_SEND. A package that isn't installed gets its market page opened
 * instead. When the cache write fails, nothing happens at all.
 */
package com.miribex.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.miribex.lib.io.BitmapIoCache;
import com.miribex.lib.otherapp.OtherApp;

import java.io.File;

/**
 * Sends an image with a caption to one app, or opens its market page when it isn't installed.
 */
public class ShareToApp {

    public static void shareImage(Activity activity, String pkg, String fileName, String tag, Bitmap bmp) {
        String path = BitmapIoCache.putJPG(fileName, bmp);
        if (path != null) {
            shareImageFromUri(activity, pkg, fileName, tag, Uri.fromFile(new File(path)));
        }
    }

    public static void shareImageFromUri(Activity activity, String pkg, String fileName, String tag, Uri uri) {
        if (!OtherApp.isInstalled(activity, pkg)) {
            OtherApp.openInMarket(activity, pkg);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A null or empty tag sends no caption.
        if (tag != null && tag.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, tag);
        }
        // Setting the package sends the intent straight to that app, so no chooser is shown.
        intent.setPackage(pkg);
        activity.startActivity(intent);
    }
}
