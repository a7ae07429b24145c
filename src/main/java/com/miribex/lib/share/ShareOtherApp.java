package com.miribex.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.miribex.lib.io.BitmapIoCache;

import java.io.File;

/**
 * Sends an image with a subject and a text through the chooser, or to pkg when it is given.
 */
public class ShareOtherApp {

    public static void toOtherApp(Activity activity, String pkg, String subject, String text, Bitmap bmp) {
        String path = BitmapIoCache.putJPG("shareother", bmp);
        // Nothing is sent when the image could not be written.
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (pkg != null) {
            intent.setPackage(pkg);
            activity.startActivity(intent);
        } else {
            // The subject doubles as the chooser's title.
            activity.startActivity(Intent.createChooser(intent, subject));
        }
    }
}
