package com.fenleren.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The chooser titled "E-mail" is always shown, even if only one app handles the intent.
 */
public class Email {
    /**
     * Creates an implicit intent to send an email
     *
     * @param context The context
     * @param subject The email subject
     * @param text    The email text
     * @param emails  The addressee
     */
    public static void send(Context context, String subject, String text, String[] emails) {
        // Create the intent
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Add subject and text
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        // Add recipients if any
        if (emails != null) {
            // EXTRA_EMAIL takes a String array; when null, the recipient field is left for the
            // user to fill in.
            sendIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        }

        // Set the type
        sendIntent.setType("vnd.android.cursor.dir/email");

        // Start the activity
        context.startActivity(Intent.createChooser(sendIntent, "E-mail"));
    }
}
