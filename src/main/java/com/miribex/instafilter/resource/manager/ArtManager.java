/*
 * Effect tab list of three filters: Gray, Sepia and Vivid, in that order.
 */
package com.miribex.instafilter.resource.manager;

import android.content.Context;

import com.miribex.instafilter.GPUFilterType;

public class ArtManager extends CPUFilterManager {

    public ArtManager(Context context) {
        add(context, "Gray", GPUFilterType.GRAY);
        add(context, "Sepia", GPUFilterType.SEPIA);
        add(context, "Vivid", GPUFilterType.VIVID);
    }
}
