/*
 * Base for a filter picker, a frame meant to hold a horizontal list and its adapter. A subclass
 * fills these fields and builds the adapter from a manager in setDataAdapter.
 */
package com.miribex.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.lib.resource.manager.WBManager;
import com.miribex.lib.resource.view.WBOnResourceChangedListener;
import com.miribex.lib.resource.widget.WBHorizontalListView;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;

/**
 * A scrolling row of filters that reports the picked one to its listener.
 */
public abstract class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {
    protected WBHorizontalListView scrollView;
    protected WBScrollBarArrayAdapter scrollDataAdapter;
    /**
     * Null until set; the code here only stores it.
     */
    protected WBOnResourceChangedListener mResListener;

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWBOnResourceChangedListener(WBOnResourceChangedListener listener) {
        mResListener = listener;
    }

    @SuppressWarnings("rawtypes")
    public abstract void setDataAdapter(WBManager manager);
}
