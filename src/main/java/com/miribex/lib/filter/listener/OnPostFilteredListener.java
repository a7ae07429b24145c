/*
 * Callback that receives the result bitmap of a filter step.
 */
package com.miribex.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap result);
}
