/*
 * Shows map items, each as a 40 dp square image above a small white caption, read from the "image"
 * and "text" keys. Items are appended with addObject and kept in order. dispose recycles every
 * item's bitmap and empties the list, so the adapter owns the bitmaps once they are added.
 */
package com.miribex.lib.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.lib.sysutillib.ScreenInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Items keyed "image" (Bitmap), "text", "id" and "imageSelAssetFile", shown as an image over a text.
 */
public class ResImageAdapter extends BaseAdapter {
    protected Context context;
    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

    public ResImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * "image" must hold a Bitmap or nothing, and "text" a String or nothing, or the casts in
     * getView throw ClassCastException.
     */
    public void addObject(Map<String, Object> item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Side of the square image, 40 dp converted to pixels.
        int size = ScreenInfoUtil.dip2px(context, 40);
        // A new layout is built on every call and convertView is ignored, so no row carries over
        // old content.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageBitmap((Bitmap) getItem(position).get("image"));
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText((String) getItem(position).get("text"));
        text.setTextColor(0xffffffff);
        // The size unit is sp, the default for setTextSize.
        text.setTextSize(11);
        item.addView(text);
        return item;
    }

    /**
     * After this the adapter is empty, and any view still showing these bitmaps can no longer draw
     * them.
     */
    public void dispose() {
        for (Map<String, Object> item : items) {
            Bitmap bitmap = (Bitmap) item.get("image");
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        items.clear();
    }
}
