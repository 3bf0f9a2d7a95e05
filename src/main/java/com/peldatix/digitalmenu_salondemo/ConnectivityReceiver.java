/*
 * Reacts to connectivity broadcasts. It tells the static listener whether the device is online,
 * opens InternetAvailability when the connection drops, and toasts when it returns. The
 * NetWork_Connectivity flag in the shared "mypref" store records that the offline screen was
 * already opened. Repeated offline broadcasts therefore do not launch it again until a connected
 * broadcast resets the flag. isConnected applies the same online test on demand.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * The field is static, so whichever listener was set last is notified; when it is null, no one
     * is told.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;
    SharedPreferences preferences;
    public static final String mypreference = "mypref";

    @Override
    public void onReceive(Context context, Intent intent) {

        preferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        boolean NetWork_Connectivity = preferences.getBoolean("NetWork_Connectivity", false);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline; a network that is still connecting counts as
        // online.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }

        if (!isConnected) {

            if (!NetWork_Connectivity) {

                SharedPreferences.Editor editor = preferences.edit();

                editor.putBoolean("NetWork_Connectivity",true);

                editor.commit();

                Intent newIntent = new Intent(context, InternetAvailability.class);

                // This flag is needed because the receiver's context is not an Activity.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(newIntent);
            }
        }else {

            Toast.makeText(context, "Hey, Connected to Internet.", Toast.LENGTH_SHORT).show();

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean("NetWork_Connectivity", false);

            editor.commit();

        }

    }

    public static boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Applies the same rule as onReceive, using the application context from
        // MyApplication.getInstance().
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        public void onNetworkConnectionChanged(boolean isConnected);
    }
}
