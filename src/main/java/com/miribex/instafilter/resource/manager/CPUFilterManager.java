/*
 * Package-private base for the effect tab lists. Each subclass constructor calls add once for each
 * filter, and the list keeps that call order.
 */
package com.miribex.instafilter.resource.manager;

import android.content.Context;

import com.miribex.instafilter.GPUFilterType;
import com.miribex.instafilter.resource.CPUFilterRes;
import com.miribex.lib.resource.manager.WBManager;

/**
 * The effect selector's filters of one tab.
 */
abstract class CPUFilterManager extends WBManager<CPUFilterRes> {

    protected void add(Context context, String name, GPUFilterType type) {
        CPUFilterRes res = new CPUFilterRes();
        res.setContext(context);
        res.setName(name);
        res.setFilterType(type);
        resList.add(res);
    }
}
