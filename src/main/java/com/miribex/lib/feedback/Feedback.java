/*
 * Opens a mail app addressed to the feedback address from resources. The subject is the app label
 * plus " Feedback", and the body lists the app version, device model and Android release. A
 * failure to read the version leaves it empty, and a failure to start a mail app is ignored.
 */
package com.miribex.lib.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.miribex.lib.sysutillib.R;

/**
 * Opens a mail to the feedback address with the app version and the device in the body.
 */
public class Feedback {
    private Context context;

    public Feedback(Context context) {
        this.context = context;
    }

    public void startFeedback() {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()) + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, "App version: " + version + "\nDevice: " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + "\n\n");
        // NEW_TASK lets a context that is not an activity start the mail app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
