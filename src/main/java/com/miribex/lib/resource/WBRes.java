/*
 * Base resource with a name and an icon that lives in app resources, in assets or online.
 * getIconBitmap decodes the icon by iconType through BitmapUtil. A context must be set before
 * decoding, since without one getResources is null and every decode gives null.
 */
package com.miribex.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.miribex.lib.bitmap.BitmapUtil;

/**
 * A named resource with an icon kept in res, in assets or online.
 */
public class WBRes {
    /**
     * ASSERT stands for assets. ONLINE has no local bitmap here.
     */
    public enum LocationType { RES, ASSERT, ONLINE }

    protected Context context;
    protected String name;
    protected String iconFileName;
    protected int iconID;
    protected LocationType iconType;

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /**
     * Each call decodes a new bitmap, which the caller owns.
     */
    public Bitmap getIconBitmap() {
        if (iconType == LocationType.RES) {
            return BitmapUtil.getImageFromResourceFile(getResources(), iconID);
        } else if (iconType == LocationType.ASSERT) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
        }
        return null;
    }
}
