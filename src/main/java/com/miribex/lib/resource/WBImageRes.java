/*
 * Adds a second image to a WBRes, located by imageType just like the icon. RES decodes imageID
 * from resources, ASSERT decodes imageFileName from assets, and ONLINE or an unset type gives
 * null. Without setContext first, getResources is null and both paths end in null.
 */
package com.miribex.lib.resource;

import android.graphics.Bitmap;

import com.miribex.lib.bitmap.BitmapUtil;

/**
 * A resource that also has an image.
 */
public class WBImageRes extends WBRes {
    protected LocationType imageType;
    protected String imageFileName;
    protected int imageID;

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public Bitmap getLocalImageBitmap() {
        if (imageType == LocationType.RES) {
            return BitmapUtil.getImageFromResourceFile(getResources(), imageID);
        } else if (imageType == LocationType.ASSERT) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
        }
        return null;
    }
}
