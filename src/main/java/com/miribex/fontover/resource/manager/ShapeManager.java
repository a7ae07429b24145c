/*
 * Lists three letter shapes. Each is built with its image and icon from assets and holds one text
 * sticker whose rectangle says where that sticker sits.
 */
package com.miribex.fontover.resource.manager;

import android.content.Context;
import android.graphics.RectF;

import com.miribex.fontover.resource.res.ShapeRes;
import com.miribex.fontover.resource.res.StickerImageRes;
import com.miribex.lib.resource.WBRes;
import com.miribex.lib.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter shapes: an icon, a shape image laid over the photo, and its text sticker with the
 * sticker's place in the 960 x 960 base.
 */
public class ShapeManager extends WBManager<ShapeRes> {

    public ShapeManager(Context context) {
        // Each RectF is left, top, right, bottom in the 960 by 960 base: shape_1's sticker spans x
        // 180 to 780 and y 600 to 840, so it is 600 by 240.
        resList.add(initShape(context, "shape_1", new RectF(180, 600, 780, 840)));
        resList.add(initShape(context, "shape_2", new RectF(120, 80, 840, 300)));
        resList.add(initShape(context, "shape_3", new RectF(240, 660, 720, 900)));
    }

    private ShapeRes initShape(Context context, String name, RectF location) {
        ShapeRes res = new ShapeRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        // All file names derive from the shape's name under the shape folder, so shape_2 reads
        // shape/shape_2_icon.png and shape/shape_2.png.
        res.setIconFileName("shape/" + name + "_icon.png");
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setImageFileName("shape/" + name + ".png");

        StickerImageRes sticker = new StickerImageRes();
        sticker.setContext(context);
        sticker.setName(name + "_text");
        sticker.setIconType(WBRes.LocationType.ASSERT);
        // The sticker uses one asset, the _text image, as both its icon and its image.
        sticker.setIconFileName("shape/" + name + "_text.png");
        sticker.setImageType(WBRes.LocationType.ASSERT);
        sticker.setImageFileName("shape/" + name + "_text.png");
        StickerImageRes.StickerLocation stickerLocation = new StickerImageRes.StickerLocation();
        stickerLocation.locationRect = location;
        sticker.setStickerLocation(stickerLocation);
        List<StickerImageRes> stickers = new ArrayList<StickerImageRes>();
        stickers.add(sticker);
        res.setStickerRess(stickers);
        return res;
    }
}
