/*
 * Holds a list of resources of one type that subclasses fill, and reads its size and items by
 * index.
 */
package com.miribex.lib.resource.manager;

import com.miribex.lib.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

public abstract class WBManager<T extends WBRes> {
    protected List<T> resList = new ArrayList<T>();

    public int getCount() {
        return resList.size();
    }

    public T getRes(int i) {
        return resList.get(i);
    }
}
