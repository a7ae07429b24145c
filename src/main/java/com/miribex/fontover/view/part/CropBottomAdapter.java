/*
 * Builds the fixed menu of crop shapes in the constructor. Each entry is a map with four keys:
 * "image", a bitmap loaded from assets; "text", the label; "id", one of the constants below; and
 * "imageSelAssetFile", an asset path string rather than a loaded bitmap. Each map is handed to the
 * base adapter through addObject, and all bitmaps are loaded as soon as the adapter is created.
 * The list order is not the id order, so code handling a selection should read the "id" key rather
 * than rely on position.
 */
package com.miribex.fontover.view.part;

import android.content.Context;
import android.graphics.Bitmap;

import com.miribex.fontover.R;
import com.miribex.fontover.utils.BitmapDbUtil;
import com.miribex.lib.resource.adapter.ResImageAdapter;

import java.util.HashMap;
import java.util.Map;

public class CropBottomAdapter extends ResImageAdapter{

    /**
     * Values stored under the "id" key, one per entry. They are distinct and run from 1 to 8, so a
     * selected entry's shape can be recognised from its id alone.
     */
    public final static int ORIGIN = 1;
    public final static int FREE = 2;
    public final static int B_1_1 = 3;
    public final static int B_4_3 = 4;
    public final static int B_3_4 = 5;
    public final static int B_16_9 = 6;
    public final static int B_9_16 = 7;
    public final static int B_0618 = 8;

    public CropBottomAdapter(Context context) {
        super(context);

        //origin
        Map<String, Object> element = new HashMap<String, Object>();
        String text = context.getResources().getString(R.string.crop_origin);
        Bitmap image = BitmapDbUtil.getImageFromAssetsFile("crop/crop_ori_1.png");
        element.put("image", image);
        element.put("text", text);
        element.put("id", ORIGIN);
        element.put("imageSelAssetFile", "crop/crop_ori_2.png");
        addObject(element);

        //free
        text = context.getResources().getString(R.string.crop_free);
        element = new HashMap<String, Object>();
        image = BitmapDbUtil.getImageFromAssetsFile("crop/crop_free_1.png");
        element.put("image", image);
        element.put("text", text);
        element.put("id", FREE);
        element.put("imageSelAssetFile", "crop/crop_free_2.png");
        addObject(element);

        //golden ratio
        text = context.getResources().getString(R.string.crop_goldenratio);
        // This entry is added third even though its id is B_0618, which is 8. Its list position
        // and its id therefore differ, for example position 2 against id 8.
        element = new HashMap<String, Object>();
        image = BitmapDbUtil.getImageFromAssetsFile("crop/crop_gold_1.png");
        element.put("image", image);
        element.put("text", text);
        element.put("id", B_0618);
        element.put("imageSelAssetFile", "crop/crop_gold_2.png");
        addObject(element);

        //1:1
        element = new HashMap<String, Object>();
        image = BitmapDbUtil.getImageFromAssetsFile("crop/crop_11_1.png");
        element.put("image", image);
        element.put("text", "1:1");
        element.put("id", B_1_1);
        element.put("imageSelAssetFile", "crop/crop_11_2.png");
        addObject(element);

        //4:3
        element = new HashMap<String, Object>();
        image = BitmapDbUtil.getImageFromAssetsFile("crop/crop_43_1.png");
        element.put("image", image);
        element.put("text", "4:3");
        element.put("id", B_4_3);
        element.put("imageSelAssetFile", "crop/crop_43_2.png");
        addObject(element);

        //3:4
        element = new HashMap<String, Object>();
        image = BitmapDbUtil.getImageFromAssetsFile("crop/crop_34_1.png");
        element.put("image", image);
        element.put("text", "3:4");
        element.put("id", B_3_4);
        element.put("imageSelAssetFile", "crop/crop_34_2.png");
        addObject(element);

        //16:9
        element = new HashMap<String, Object>();
        image = BitmapDbUtil.getImageFromAssetsFile("crop/crop_169_1.png");
        element.put("image", image);
        element.put("text", "16:9");
        element.put("id", B_16_9);
        element.put("imageSelAssetFile", "crop/crop_169_2.png");
        addObject(element);

        //9:16
        element = new HashMap<String, Object>();
        image = BitmapDbUtil.getImageFromAssetsFile("crop/crop_916_1.png");
        element.put("image", image);
        element.put("text", "9:16");
        element.put("id", B_9_16);
        element.put("imageSelAssetFile", "crop/crop_916_2.png");
        addObject(element);
    }
}
