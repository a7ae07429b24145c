package com.miribex.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Remembers its top from the first layout, so a window shrunk by the keyboard doesn't move it.
 */
public class ConstRelativeLayout extends RelativeLayout {
    private int topView = -1;

    public ConstRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first top is kept, so later layouts in a shrunk window leave it unchanged.
        // getTopView returns -1 before the first layout.
        if (topView < 0) {
            topView = t;
        }
    }

    public int getTopView() {
        return topView;
    }
}
