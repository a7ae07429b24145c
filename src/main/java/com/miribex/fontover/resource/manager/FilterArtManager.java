/*
 * Builds one filter resource for each filter type, in the enum's declared order, to fill a filter
 * list.
 */
package com.miribex.fontover.resource.manager;

import android.content.Context;

import com.miribex.instafilter.GPUFilterType;
import com.miribex.instafilter.resource.GPUFilterRes;
import com.miribex.lib.resource.manager.WBManager;

/**
 * Every filter, named after it, the original first.
 */
public class FilterArtManager extends WBManager<GPUFilterRes> {

    public FilterArtManager(Context context) {
        for (GPUFilterType type : GPUFilterType.values()) {
            GPUFilterRes res = new GPUFilterRes();
            res.setContext(context);
            // The display name is the constant in lower case with its first letter raised, so
            // SEPIA shows as Sepia; NOFILTER is named Original instead.
            String name = type.name().toLowerCase();
            res.setName(type == GPUFilterType.NOFILTER ? "Original"
                    : Character.toUpperCase(name.charAt(0)) + name.substring(1));
            res.setFilterType(type);
            resList.add(res);
        }
    }
}
