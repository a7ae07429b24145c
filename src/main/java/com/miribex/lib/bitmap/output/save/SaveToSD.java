/*
 * Saves a bitmap in a folder named after the app's label under the public Pictures directory. The
 * file name is the current time in milliseconds plus .png or .jpg. The work runs on a new thread,
 * which calls the listener with the absolute path and file Uri, or with the exception when
 * anything fails.
 */
package com.miribex.lib.bitmap.output.save;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a new time-named file on a worker thread and tells the media scanner.
 */
public class SaveToSD {

    public static void saveImage(final Activity activity, final Bitmap bitmap, final SaveDIR dir,
                                 final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        new Thread() {
            public void run() {
                try {
                    // A null or recycled bitmap is reported through the same exception path as a
                    // write error.
                    if (bitmap == null || bitmap.isRecycled()) {
                        throw new IOException("no image");
                    }
                    String label = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
                    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), label);
                    // The result of mkdirs is not checked; if the folder can't be made, opening
                    // the stream throws and the listener gets that exception.
                    folder.mkdirs();
                    // Every format other than PNG gets the .jpg extension.
                    String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
                    File file = new File(folder, System.currentTimeMillis() + ext);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Quality 95 applies to lossy formats. A false return from compress
                        // becomes an exception, so no success is reported.
                        if (!bitmap.compress(format, 95, out)) {
                            throw new IOException("not written");
                        }
                    } finally {
                        out.close();
                    }
                    // The scan runs asynchronously, so onSaveDone can fire before galleries see
                    // the file.
                    MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                    listener.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
                } catch (Exception e) {
                    listener.onSavingException(e);
                }
            }
        }.start();
    }
}
