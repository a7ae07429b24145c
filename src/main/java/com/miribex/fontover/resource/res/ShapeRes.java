/*
 * An image resource for a shape template that also carries the sticker images placed with that
 * shape. It decodes its local bitmap according to where its image is stored.
 */
package com.miribex.fontover.resource.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.miribex.lib.bitmap.BitmapUtil;
import com.miribex.lib.resource.WBImageRes;
import com.miribex.lib.resource.WBRes;

import java.util.List;

public class ShapeRes extends WBImageRes {

    /**
     * Stickers that belong to this shape. TextShapeActivity.setTextShape adds the first one each
     * time the shape is applied, so the list must hold at least one item.
     */
    private List<StickerImageRes> stickerRess;

    public ShapeRes() {
    }

    public List<StickerImageRes> getStickerRess() {
        return stickerRess;
    }

    public void setStickerRess(List<StickerImageRes> stickerRess) {
        this.stickerRess = stickerRess;
    }

    /**
     * A null image type, or any type other than RES or ASSERT, yields null. Asset images are
     * decoded in ARGB_4444, which uses half the memory of ARGB_8888 but keeps fewer colour levels.
     */
    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap bitmap = null;
        if (imageType == null) {
            bitmap = null;
        } else if (imageType == WBRes.LocationType.RES) {
            bitmap = super.getLocalImageBitmap();
        } else if (imageType == WBRes.LocationType.ASSERT) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bitmap = BitmapUtil
                    .getImageFromAssetsFile(getResources(), imageFileName, options);
        }
        return bitmap;
    }

}
