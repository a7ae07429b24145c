/*
 * Effect tab list of Original, Warm and Cool, in that order, with the unfiltered picture first.
 */
package com.miribex.instafilter.resource.manager;

import android.content.Context;

import com.miribex.instafilter.GPUFilterType;

public class CurveManager extends CPUFilterManager {

    public CurveManager(Context context) {
        add(context, "Original", GPUFilterType.NOFILTER);
        add(context, "Warm", GPUFilterType.WARM);
        add(context, "Cool", GPUFilterType.COOL);
    }
}
