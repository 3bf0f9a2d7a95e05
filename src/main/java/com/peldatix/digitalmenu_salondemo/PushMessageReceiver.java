/*
 * Every push is first written into "mypref" with commit(), which writes synchronously, so the
 * dialog or the refreshed screens read the new values when they start. Messages with codes other
 * than the ones listed are only stored.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Receives the push messages (com.google.android.c2dm.intent.RECEIVE): stores the message code
 * ("message"), its text ("title") and the stylists to rate ("stylists") for SampleAlertDialogBox,
 * opens it for the codes it shows (APOMNT_CRE and Finished), and tells the open screens to reload
 * ("refresh_activity") for the SERVIC_ codes.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        SharedPreferences.Editor editor = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
        editor.putString("Pref_SendMessage", message);
        editor.putString("pref_ShowMessage", intent.getStringExtra("title"));
        // A push without this extra leaves the stylist list from an earlier message in place.
        if (intent.hasExtra("stylists")) {
            editor.putString("pref_Stylistdtls", intent.getStringExtra("stylists"));
        }
        editor.commit();
        // Calling equals on the literal means a push without a "message" extra does not throw;
        // such a push matches neither branch.
        if ("APOMNT_CRE".equals(message) || "Finished".equals(message)) {
            Intent dialog = new Intent(context, SampleAlertDialogBox.class);
            // A receiver has no task of its own, so starting an activity from it needs this flag.
            dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialog);
        } else if (message != null && message.startsWith("SERVIC_")) {
            context.sendBroadcast(new Intent("refresh_activity").putExtra("message", message));
        }
    }
}
