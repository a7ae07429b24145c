/*
 * Callback taking a chosen resource with its category, count and position.
 */
package com.miribex.lib.resource.view;

import com.miribex.lib.resource.WBRes;

public interface WBOnResourceChangedListener {
    void resourceChanged(WBRes res, String category, int count, int pos);
}
