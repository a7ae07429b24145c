/*
 * Wraps a resource image row in a horizontal scroll view. loadAdapter fills it with the crop
 * items, setItemClickListener passes clicks on, and clearAdapter disposes the row.
 */
package com.miribex.fontover.view.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.miribex.fontover.view.part.CropBottomAdapter;
import com.miribex.lib.resource.view.ResImageLayout;

/**
 * The crop screen's scrolling row of ratio items.
 */
public class CropBottomBar extends HorizontalScrollView {
    private ResImageLayout layout;

    public CropBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Wrapping the row's width lets the scroll view scroll it, while the row fills the height.
        layout = new ResImageLayout(context, null);
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void loadAdapter() {
        layout.setAdapter(new CropBottomAdapter(getContext()));
    }

    public void setItemClickListener(ResImageLayout.OnItemClickListener listener) {
        layout.setOnItemClickListener(listener);
    }

    public void clearAdapter() {
        layout.dispose();
    }
}
