/*
 * Stores and reads JPEG files by name in a hidden .tmpb/cache folder at the root of external
 * storage, and a repeated name overwrites the file. putJPG returns the absolute path, or null on
 * error. getBitmap returns null when no file has that name.
 */
package com.miribex.lib.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * JPEG files kept by name in a cache folder on external storage.
 */
public class BitmapIoCache {

    private static File file(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), ".tmpb/cache");
        // The folder is created on every access, so a write never finds it missing.
        dir.mkdirs();
        return new File(dir, name);
    }

    public static String putJPG(String name, Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }
        File f = file(name);
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmap(String name) {
        File f = file(name);
        return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
    }
}
