/*
 * Builds a horizontal row of views from a ResImageAdapter and, on a tap, puts every item's normal
 * image back, loads the tapped item's selected image from assets and calls the listener. Adapter
 * items are maps read by key: "image" as a Bitmap, "imageSelAssetFile" as an asset path, "id" as
 * an Integer and "text" as a String. At most one selected bitmap is held; the previous one is
 * recycled before the next is loaded, and dispose releases it and the adapter.
 */
package com.miribex.lib.resource.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.lib.bitmap.BitmapUtil;
import com.miribex.lib.resource.adapter.ResImageAdapter;

import java.util.Map;

/**
 * A row of a ResImageAdapter's items; a tap reports the item's "id" and "text" and shows its
 * selected image, the rest their own.
 */
public class ResImageLayout extends LinearLayout {

    public interface OnItemClickListener {
        void ItemClick(View view, int id, String text);
    }

    private ResImageAdapter adapter;
    private OnItemClickListener listener;
    private Bitmap selectedBitmap;

    public ResImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all children, and a null adapter leaves the row empty. Items are built only here,
     * so later adapter changes show only after another call.
     */
    public void setAdapter(ResImageAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Each item gets a fifth of the display width in pixels, whatever the item count; e.g.
        // 1080 px gives 216 px.
        int width = getResources().getDisplayMetrics().widthPixels / 5;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, this);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        Map<String, Object> data = ResImageLayout.this.adapter.getItem(position);
                        // Unboxing throws NullPointerException when the item has no "id", and a
                        // non-Integer id or non-String text throws ClassCastException.
                        listener.ItemClick(v, (Integer) data.get("id"), (String) data.get("text"));
                    }
                }
            });
            addView(item, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Assumes each child is a ViewGroup whose first child is an ImageView; any other layout throws
     * ClassCastException.
     */
    private ImageView imageOf(int position) {
        return (ImageView) ((ViewGroup) getChildAt(position)).getChildAt(0);
    }

    private void select(int position) {
        // Every item first gets its normal image back, so only the tapped one shows a selected
        // image.
        for (int i = 0; i < getChildCount(); i++) {
            imageOf(i).setImageBitmap((Bitmap) adapter.getItem(i).get("image"));
        }
        // The old selected bitmap is recycled only after the loop has replaced it on its view, so
        // no view still shows it once recycled.
        if (selectedBitmap != null) {
            selectedBitmap.recycle();
        }
        selectedBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
                (String) adapter.getItem(position).get("imageSelAssetFile"));
        imageOf(position).setImageBitmap(selectedBitmap);
    }

    /**
     * Views go first so no child draws the bitmap being recycled; with the adapter dropped,
     * setAdapter is needed before the row is used again.
     */
    public void dispose() {
        removeAllViews();
        if (selectedBitmap != null) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }
    }
}
