/*
 * Adds one asset-backed item to the inherited resList for each file listed under the sticker/text
 * asset folder, with the path built from the folder and the file name. An IOException from the
 * listing is printed and leaves resList without these items.
 */
package com.miribex.fontover.resource.manager;

import android.content.Context;

import java.io.IOException;

public class StickerTextManager extends StickerManager {

    public StickerTextManager(Context context) {
        super(context);
    }

    @Override
    protected void initManagerLibrary() {
        try {
            String[] list_image = context.getAssets().list("sticker/text");
            for (String name : list_image) {
                resList.add(initAssetItem("Text Sticker " + name ,"sticker/text/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
