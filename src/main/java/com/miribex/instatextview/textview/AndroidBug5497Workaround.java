/*
 * Watches each layout of the activity's content child. When the visible frame height changes, it
 * sizes that child to the visible height while the keyboard hides enough of the window, and
 * otherwise back to match parent.
 */
package com.miribex.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window the soft keyboard does not resize the content; this sets the content's
 * child to the visible frame height while the keyboard shows.
 */
public class AndroidBug5497Workaround {
    private View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // Call after setContentView, because the content must already have a child; the listener
        // it registers keeps the instance alive.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = child.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // The keyboard counts as shown when over a quarter of the root height is hidden: with
            // a 1920 root and 1100 visible, 820 exceeds 480, so the child gets 1100.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                params.height = usableHeightSansKeyboard - heightDifference;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            child.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
