/*
 * Opens a chooser for a feedback email whose body carries app, OS and device details plus both
 * AppSession tokens.
 */
package com.selsatix.pkk.entities;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.selsatix.pkk.PkkApplication;

public class Emailer {

    /**
     * subjectStringId is a string resource resolved through the activity; feedbackCode appears in
     * brackets after the device model.
     */
    public void sendFeedbackEmail(FragmentActivity activity, int subjectStringId, int feedbackCode, AppSession session) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(subjectStringId));
        emailIntent.setType("plain/text");

        emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                buildFeedbackBody(feedbackCode, session));
        activity.startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
    }

    /**
     * The body opens with two blank lines before the --- separator. The last two lines are the
     * session token and then the client token, with no labels.
     */
    private String buildFeedbackBody(int feedbackCode, AppSession session) {
        return "\n\n" +
                "---" + "\n" +
                "App Version: " + PkkApplication.getAppVersionName() + "\n" +
                "OS  Version: " + Build.VERSION.SDK_INT + " " + Build.VERSION.RELEASE + " " + "\n" +
                "Device : " + Build.MODEL + " [" + feedbackCode + "]" + "\n" +
                session.getSessionToken() + "\n" +
                session.getClientToken();
    }

}
