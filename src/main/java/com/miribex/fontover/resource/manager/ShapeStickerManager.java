package com.miribex.fontover.resource.manager;

import android.content.Context;

/**
 * The picture stickers offered on the text-shape screen.
 */
public class ShapeStickerManager extends StickerPictureManager {

    /**
     * Offers the same stickers as StickerPictureManager and adds nothing.
     */
    public ShapeStickerManager(Context context) {
        super(context);
    }
}
