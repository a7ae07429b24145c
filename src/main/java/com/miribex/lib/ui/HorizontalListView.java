/*
 * Lays out every adapter view in one horizontal LinearLayout inside the scroll view, with no
 * recycling of views off screen. A DataSetObserver rebuilds the row whenever the adapter reports a
 * change, and setAdapter moves that observer to the new adapter. Each rebuild offers the view at
 * the same index as convertView and swaps it only when the adapter returns a different view.
 */
package com.miribex.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A scrolling row of all the adapter's views; a tap on row i reports position i.
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Registered only with the current adapter, so a replaced adapter's changes no longer rebuild
     * the row.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Clearing first means the new adapter is never offered the old adapter's views as
        // convertView.
        row.removeAllViews();
        build();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Rebuilds the row, handing each old row view back to the adapter for reuse. */
    private void build() {
        if (adapter == null) {
            row.removeAllViews();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View child = adapter.getView(i, old, row);
            if (child != old) {
                // Removing at i and then adding at i keeps every other child at its index.
                if (old != null) row.removeViewAt(i);
                row.addView(child, i);
            }
            final int position = i;
            // Listeners are set on every pass, so a reused view reports its current position.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The AdapterView argument is null, and the position doubles as the id.
                        onItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }
        // Drops views left over when the count shrank; e.g. 5 children and a count of 3 removes
        // indexes 3 and 4.
        while (row.getChildCount() > count) {
            row.removeViewAt(count);
        }
    }
}
