/*
 * A named filter resource whose icon is drawn on each request by running its filter over the
 * source bitmap given with setSRC.
 */
package com.miribex.instafilter.resource;

import android.graphics.Bitmap;

import com.miribex.instafilter.GPUFilter;
import com.miribex.instafilter.GPUFilterType;
import com.miribex.lib.resource.WBImageRes;

/**
 * A filter; its icon is the source bitmap through that filter.
 */
public class GPUFilterRes extends WBImageRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSRC(Bitmap src) {
        this.src = src;
    }

    @Override
    public Bitmap getIconBitmap() {
        // Builds a new bitmap on each call and returns null when the source is null or recycled.
        return GPUFilter.filterForType(context, src, filterType);
    }
}
