/*
 * Counts how often the host app calls active() and, once the count reaches a limit, shows a
 * RateDialog asking whether the user likes the app. The count and each answer are saved with
 * StoreUtil under the "rate" group as the strings "true"/"false" or a decimal number. The dialog's
 * buttons call back into like, notLike, rate, feedback and later, which store the answer and then
 * close the dialog through the one static rateDialog reference. The color setters only forward to
 * RateDialog's static fields, so they must run before a dialog is created.
 */
package com.miribex.lib.rate;

import android.content.Context;

import com.miribex.lib.feedback.Feedback;
import com.miribex.lib.otherapp.OtherApp;
import com.miribex.lib.rate.dialog.RateDialog;
import com.miribex.lib.store.StoreUtil;

public class RateAgent {
    /**
     * Use count at which the prompt may first appear; the check is >=, so with the default 5 the
     * fifth call to active() is the first that can show it. It lives only in a static field, so a
     * setLimit value lasts only while the process runs.
     */
    private static int keyLimit = 5;

    public static void setLimit(int limit){
        keyLimit = limit;
    }
    public static void setDialogBackgroundColor(int color){
        RateDialog.setDialogBackground(color);
    }
    /**
     * RateDialog.setDialogTextColor also overwrites the split color, so a distinct split color
     * must be set after this call.
     */
    public static void setDialogTextColor(int color){
        RateDialog.setDialogTextColor(color);
    }
    public static void setDialogSplitColor(int color){
        RateDialog.setDialogSplitColor(color);
    }

    /**
     * Shows the dialog whatever the count or stored answers are, and replaces the static reference
     * so that later cancelRateDialog calls close this one.
     */
    public static void showDialog(final Context context, final Feedback feedback) {
        rateDialog = new RateDialog(context, RateDialog.Mode.Like, feedback);
        rateDialog.show();
    }

    public static boolean active(final Context context, final Feedback feedback) {
        boolean showDialog = false;
        // A stored value that does not parse leaves the count at 0, so it is saved back as "1"; a
        // stored "4" becomes 5 and reaches the default limit.
        String strvalue = StoreUtil.get(context, "rate", "keyusecount");
        if (strvalue == null) strvalue = "0";
        int keyuseCount = 0;
        try {
            keyuseCount = Integer.valueOf(strvalue);
        } catch (Exception e) {
        }
        keyuseCount++;
        StoreUtil.save(context, "rate", "keyusecount", String.valueOf(keyuseCount));

        // The dialog is built only when neither notLiked nor liked is stored as true; once either
        // answer is saved, nothing is shown, whatever the rated flag holds.
        if (keyuseCount >= keyLimit) {
            if (notLikeAlready(context)) {
                rateDialog = null;
            } else {
                if (!likeAlready(context)) {
                    rateDialog = new RateDialog(context, RateDialog.Mode.Like, feedback);
                } else {
                    if (!rateAlready(context)) {
                        rateDialog = null;
                    } else {
                        rateDialog = null;
                    }
                }
                if (rateDialog != null) {
                    showDialog = true;
                    rateDialog.show();
                }
            }
        }
        return showDialog;
    }

    private static RateDialog rateDialog;

    public static void cancelRateDialog() {
        if (rateDialog != null) rateDialog.cancel();
    }

    /**
     * A missing key is written back as "false" on first read, and Boolean.valueOf gives true only
     * for "true" in any letter case; the other ...Already readers follow the same pattern.
     */
    public static boolean likeAlready(Context context) {
        String strvalue = StoreUtil.get(context, "rate", "liked");
        if (strvalue == null) {
            strvalue = "false";
            StoreUtil.save(context, "rate", "liked", "false");
        }
        return Boolean.valueOf(strvalue);
    }

    public static void like(Context context) {
        StoreUtil.save(context, "rate", "liked", "true");
    }

    public static boolean notLikeAlready(Context context) {
        String strvalue = StoreUtil.get(context, "rate", "notLiked");
        if (strvalue == null) {
            strvalue = "false";
            StoreUtil.save(context, "rate", "notLiked", "false");
        }
        return Boolean.valueOf(strvalue);
    }

    public static void notLike(Context context) {
        StoreUtil.save(context, "rate", "notLiked", "true");
    }

    public static boolean rateAlready(Context context) {
        String strvalue = StoreUtil.get(context, "rate", "rated");
        if (strvalue == null) {
            strvalue = "false";
            StoreUtil.save(context, "rate", "rated", "false");
        }
        return Boolean.valueOf(strvalue);
    }

    /**
     * The flag is saved before the store page for this app's own package opens, and the dialog is
     * closed last.
     */
    public static void rate(Context context) {
        StoreUtil.save(context, "rate", "rated", "true");
        OtherApp.openInMarket(context, context.getPackageName());
        cancelRateDialog();
    }

    public static boolean feedbackAlready(Context context) {
        String strvalue = StoreUtil.get(context, "rate", "feedbacked");
        if (strvalue == null) {
            strvalue = "false";
            StoreUtil.save(context, "rate", "feedbacked", "false");
        }
        return Boolean.valueOf(strvalue);
    }

    /**
     * The feedback argument must be non-null, since startFeedback is called on it directly.
     */
    public static void feedback(Context context, Feedback feedback) {
        StoreUtil.save(context, "rate", "feedbacked", "true");
        feedback.startFeedback();
        cancelRateDialog();
    }

    public static boolean lateredAlready(Context context) {
        String strvalue = StoreUtil.get(context, "rate", "latered");
        if (strvalue == null) {
            strvalue = "false";
            StoreUtil.save(context, "rate", "latered", "false");
        }
        return Boolean.valueOf(strvalue);
    }

    public static void later(Context context) {
        StoreUtil.save(context, "rate", "latered", "true");
        cancelRateDialog();
    }
    public static void notLater(Context context) {
        StoreUtil.save(context, "rate", "latered", "false");
    }
}
