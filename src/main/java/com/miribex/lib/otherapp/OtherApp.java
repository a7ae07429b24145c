/*
 * Checks whether a package is installed and opens either an activity in it or its market page.
 * Every start adds NEW_TASK so that a non-activity context works, and failures to launch are
 * swallowed.
 */
package com.miribex.lib.otherapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OtherApp {

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // An unknown package makes getPackageInfo throw, which is caught and reported as
            // false.
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openInMarket(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the app's activity when the app is installed, else its market page.
     */
    public static void openIntentOrInMarket(Context context, String pkg, String activityName) {
        if (!isInstalled(context, pkg)) {
            openInMarket(context, pkg);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(pkg, activityName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // When the component can't be started, the market page is the fallback.
            openInMarket(context, pkg);
        }
    }
}
