/*
 * Adds nothing to HorizontalListView; it only passes the context and layout attributes through.
 */
package com.miribex.lib.resource.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.miribex.lib.ui.HorizontalListView;

public class WBHorizontalListView extends HorizontalListView {
    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
