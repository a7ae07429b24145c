/*
 * Base for sticker lists read from assets. The constructor stores the context and then calls the
 * subclass's initManagerLibrary, which fills the list through initAssetItem.
 */
package com.miribex.fontover.resource.manager;

import android.content.Context;

import com.miribex.fontover.resource.res.StickerImageRes;
import com.miribex.lib.resource.WBRes;
import com.miribex.lib.resource.manager.WBManager;

/**
 * Stickers kept in assets; a subclass lists them in initManagerLibrary.
 */
public abstract class StickerManager extends WBManager<StickerImageRes> {
    protected Context context;

    public StickerManager(Context context) {
        // Must be set before initManagerLibrary because initAssetItem hands it to each resource; a
        // subclass's own field initializers have not run yet at that call.
        this.context = context;
        initManagerLibrary();
    }

    protected abstract void initManagerLibrary();

    protected StickerImageRes initAssetItem(String name, String path) {
        StickerImageRes res = new StickerImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(path);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setImageFileName(path);
        return res;
    }
}
