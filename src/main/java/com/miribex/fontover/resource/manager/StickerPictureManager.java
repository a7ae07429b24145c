/*
 * Adds one asset-backed item to the inherited resList for each file listed under the
 * sticker/picture asset folder. Each item's name is a fixed prefix plus the file name. If the
 * listing throws, the stack trace is printed and nothing is added.
 */
package com.miribex.fontover.resource.manager;

import android.content.Context;

import java.io.IOException;

public class StickerPictureManager extends StickerManager {

    public StickerPictureManager(Context context) {
        super(context);
    }

    @Override
    protected void initManagerLibrary() {
        try {
            String[] list_image = context.getAssets().list("sticker/picture");
            for (String name : list_image) {
                resList.add(initAssetItem("Text Sticker " + name ,"sticker/picture/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
