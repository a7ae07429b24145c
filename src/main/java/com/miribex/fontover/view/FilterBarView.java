/*
 * Hosts an inflated filter bar whose selector gets the source bitmap and whose resource-change
 * callbacks are passed on to an outer listener. iniView builds or rebuilds the bar, and dispose
 * tears down the selector. The listener can be set at any time, since it is read only when a
 * change arrives.
 */
package com.miribex.fontover.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.fontover.R;
import com.miribex.fontover.view.part.MenuFilterSelector;
import com.miribex.lib.resource.WBRes;
import com.miribex.lib.resource.view.WBOnResourceChangedListener;

public class FilterBarView extends FrameLayout {
    private MenuFilterSelector mSelector;
    /**
     * Source image handed to the selector on each iniView call; it stays null when the view is
     * built from XML attributes.
     */
    private Bitmap srcBitmap;

    public FilterBarView(Context context, Bitmap srcBitmap) {
        super(context);
        // Must be stored before iniView, which passes it to the selector right away.
        this.srcBitmap=srcBitmap;
        iniView();
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Inflates the filter bar into this view and wires the selector. If called again, it replaces
     * the earlier bar and disposes its selector before looking the new one up.
     */
    public void iniView() {
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_filter_bar, this, true);
        if (mSelector!=null){
            mSelector.dispose();
        }
        mSelector=findViewById(R.id.menu_filter_selector);
        mSelector.setSrcBitmap(srcBitmap);
        mSelector.initData();
        // The anonymous listener reads mListener at each change, so a listener set after iniView
        // still gets events; with none set, changes are dropped.
        mSelector.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {
            @Override
            public void resourceChanged(WBRes res, String category,int rpage,int rpos) {
                if (mListener!=null)
                    mListener.resourceFilterChanged(res,category,rpage,rpos);
            }
        });

    }

    /**
     * Releases the selector and clears the reference, so a later iniView call does not dispose it
     * a second time.
     */
    public void dispose(){
        if (mSelector!=null){
            mSelector.dispose();
        }
        mSelector=null;
    }

    private OnFilterBarViewListener mListener;

    public OnFilterBarViewListener getmListener() {
        return mListener;
    }

    public void setmListener(OnFilterBarViewListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives filter changes from the selector with the same resource, category, page and
     * position arguments.
     */
    public interface OnFilterBarViewListener {
        public void resourceFilterChanged(WBRes res, String category,int rpage,int rpos);
        public void onFilterBarDisappear();
    }

}
