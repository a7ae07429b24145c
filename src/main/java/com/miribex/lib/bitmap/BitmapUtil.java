/*
 * Wraps BitmapFactory decoding from resources, assets, content Uris and file paths, and turns each
 * failure, Throwable included, into null. The asset overloads all funnel into the Options version.
 * bitmapOptionFromUri reads only the bounds, which AsyncBitmapCropExecute uses to pick a sample
 * size before the real decode.
 */
package com.miribex.lib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes bitmaps from resources, assets, Uris and files; each returns null when it can't decode.
 */
public class BitmapUtil {

    public static Bitmap getImageFromResourceFile(Resources res, int id) {
        try {
            return BitmapFactory.decodeResource(res, id);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap getImageFromAssetsFile(Resources res, String path) {
        // Default Options decode at full size.
        return getImageFromAssetsFile(res, path, new BitmapFactory.Options());
    }

    public static Bitmap getImageFromAssetsFile(Resources res, String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size shrinks each side by that factor; for example, 4 gives a quarter of the
        // width and height.
        options.inSampleSize = inSampleSize;
        return getImageFromAssetsFile(res, path, options);
    }

    public static Bitmap getImageFromAssetsFile(Resources res, String path, BitmapFactory.Options options) {
        // A null res also arrives from WBRes.getResources when no context was set.
        if (res == null || path == null) {
            return null;
        }
        try {
            InputStream is = res.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public static BitmapFactory.Options bitmapOptionFromUri(Context context, Uri uri) {
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled, and no pixels
            // are decoded.
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
            }
            // outWidth is not positive when the stream isn't a readable image, and that case gives
            // null.
            return options.outWidth > 0 ? options : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap getImageFromSDFile(Context context, String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Throwable e) {
            return null;
        }
    }
}
