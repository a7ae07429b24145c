/*
 * Builds one row view per resource on its first request and keeps it, so getView ignores
 * convertView and later calls return the same row. Each row is a vertical LinearLayout holding an
 * ImageView with the resource's icon bitmap and a single-line TextView with its name. Sizes and
 * text colour are read only while a row is being built, so setters affect only rows not built yet.
 * The selected row is tinted through setSelectPosition, which getView also calls, and dispose
 * recycles the icons the rows loaded.
 */
package com.miribex.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.lib.resource.WBRes;
import com.miribex.lib.sysutillib.ScreenInfoUtil;

/**
 * Rows of a resource's icon over its name; one row can be marked as selected.
 */
public class WBScrollBarArrayAdapter extends BaseAdapter {
    private Context context;
    private WBRes[] resArray;
    private Bitmap[] icons;
    /**
     * Cache of built rows by position; a non-null entry is returned as is.
     */
    private View[] rows;
    private int textColor = Color.WHITE;
    private int itemHeight = 70, imageWidth = 50, imageHeight = 0;
    /**
     * -1 means no row is selected, since no index matches it.
     */
    private int selectPosition = -1;

    public WBScrollBarArrayAdapter(Context context, WBRes[] resArray) {
        this.context = context;
        this.resArray = resArray;
        icons = new Bitmap[resArray.length];
        rows = new View[resArray.length];
    }

    @Override
    public int getCount() {
        return resArray.length;
    }

    @Override
    public WBRes getItem(int position) {
        return resArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setTextViewColor(int color) {
        textColor = color;
    }

    public void setImageBorderViewLayout(int itemHeight, int imageWidth) {
        setImageBorderViewLayout(itemHeight, imageWidth, 0);
    }

    /** The row's height and the image's width in dp and, when above 0, the image's largest height in px. */
    public void setImageBorderViewLayout(int itemHeight, int imageWidth, int imageHeight) {
        this.itemHeight = itemHeight;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Repaints only rows already built; a row built later picks up selectPosition when getView
     * calls this again.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null) {
                rows[i].setBackgroundColor(i == position ? Color.rgb(61, 220, 196) : Color.TRANSPARENT);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cached row keeps the colour and sizes it was built with.
        if (rows[position] != null) {
            return rows[position];
        }
        int w = ScreenInfoUtil.dip2px(context, imageWidth);
        // Image height is the image width in px, capped by imageHeight when set, then by the row
        // height less 24 dp; e.g. density 2 with the defaults gives w = 100 and h = min(100, 92) =
        // 92.
        int h = imageHeight > 0 ? Math.min(w, imageHeight) : w;
        h = Math.min(h, ScreenInfoUtil.dip2px(context, itemHeight - 24));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(4, 4, 4, 4);
        // Row width is the image width plus the 4 px padding on each side.
        row.setLayoutParams(new ViewGroup.LayoutParams(w + 8, ScreenInfoUtil.dip2px(context, itemHeight)));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icons[position] = resArray[position].getIconBitmap();
        image.setImageBitmap(icons[position]);
        row.addView(image, new LinearLayout.LayoutParams(w, h));
        TextView text = new TextView(context);
        text.setText(resArray[position].getName());
        text.setTextColor(textColor);
        text.setTextSize(11);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        row.addView(text, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        rows[position] = row;
        // Applies the current selection to the new row and repaints every other built row as well.
        setSelectPosition(selectPosition);
        return row;
    }

    /**
     * Clears each image before recycling its bitmap so no view draws a recycled bitmap; rows stay
     * cached, so getView after dispose returns rows with no image.
     */
    public void dispose() {
        for (int i = 0; i < icons.length; i++) {
            if (rows[i] != null) {
                ((ImageView) ((ViewGroup) rows[i]).getChildAt(0)).setImageBitmap(null);
            }
            if (icons[i] != null && !icons[i].isRecycled()) {
                icons[i].recycle();
            }
            icons[i] = null;
        }
    }
}
