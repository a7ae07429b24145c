/*
 * Builds the home screen's pop-up menu from a layout and wires its two rows. Feedback starts the
 * feedback screen, saves a preference entry marking it opened and hides the new mark; Rate shows
 * the rating dialog. Either click closes the window.
 */
package com.miribex.fontover.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.miribex.fontover.R;
import com.miribex.lib.feedback.Feedback;
import com.miribex.lib.rate.RateAgent;
import com.miribex.lib.sysutillib.PreferencesUtil;

/**
 * The home screen's drop-down menu: Feedback (marked "new" until first used) and Rate.
 */
public class MenuPopWindow extends PopupWindow {

    public MenuPopWindow(final Activity activity, final Feedback feedback, boolean hasOpenFeedbackAlready) {
        super(LayoutInflater.from(activity).inflate(R.layout.view_menu_pop, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A PopupWindow reacts to outside touches only when it has a background; colour 0 is fully
        // transparent, so nothing shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View content = getContentView();
        final View newMark = content.findViewById(R.id.menu_feedback_new);
        // The flag is read only when the window is built, so the click below hides the mark itself
        // for the rest of this window's life.
        newMark.setVisibility(hasOpenFeedbackAlready ? View.GONE : View.VISIBLE);
        content.findViewById(R.id.menu_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback.startFeedback();
                PreferencesUtil.save(activity, "feedback_time", "saveValue", "Opend");
                newMark.setVisibility(View.GONE);
                dismiss();
            }
        });
        content.findViewById(R.id.menu_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateAgent.showDialog(activity, feedback);
                dismiss();
            }
        });
    }
}
