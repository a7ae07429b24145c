/*
 * Keeps at most one progress dialog per activity. Showing again while one is up does nothing, and
 * dismissing clears the reference whether or not a dialog was open.
 */
package com.miribex.lib.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.miribex.lib.sysutillib.R;

/**
 * Base activity with one shared, non-cancelable progress dialog.
 */
public class FragmentActivityTemplate extends FragmentActivity {
    private ProgressDialog processDialog;

    public void showProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            return;
        }
        processDialog = ProgressDialog.show(this, "", getResources().getString(R.string.processing));
        processDialog.setCancelable(false);
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            try {
                // Errors from dismiss are swallowed, so the reference below is still cleared.
                processDialog.dismiss();
            } catch (Exception e) {
            }
        }
        processDialog = null;
    }
}
