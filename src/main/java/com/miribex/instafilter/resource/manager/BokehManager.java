/*
 * Effect tab list of Fade, Vivid and Invert, in that order; Vivid is also in ArtManager.
 */
package com.miribex.instafilter.resource.manager;

import android.content.Context;

import com.miribex.instafilter.GPUFilterType;

public class BokehManager extends CPUFilterManager {

    public BokehManager(Context context) {
        add(context, "Fade", GPUFilterType.FADE);
        add(context, "Vivid", GPUFilterType.VIVID);
        add(context, "Invert", GPUFilterType.INVERT);
    }
}
