package com.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents that leave the app: share, store pages, links and e-mail.
 */
public class CommonIntent {

    public static final String CONTACT_EMAIL = "support@ledger-app.example";

    /**
     * Shares this app's store link as plain text through the chooser.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens this app's store page.
     */
    public static void playStoreIntent(Context context) {
        playStoreIntent1(context, context.getPackageName());
    }

    /**
     * Opens the store page of the given package in the store app, or in the browser when no store
     * app is installed.
     */
    public static void playStoreIntent1(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens an e-mail to the Contact Us address.
     */
    public static void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONTACT_EMAIL));
        context.startActivity(Intent.createChooser(intent, "Send email"));
    }

    /**
     * Opens an e-mail with the file at filePath attached.
     */
    public static void sendEmail(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_SUBJECT, new File(filePath).getName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        context.startActivity(Intent.createChooser(intent, "Send email"));
    }
}
