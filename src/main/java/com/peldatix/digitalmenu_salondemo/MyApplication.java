/*
 * Runs once per process, before any screen. It records the instance for getInstance(), registers
 * the connectivity receiver for the life of the process, and saves the secure Android ID into
 * "mypref" the first time only.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, then set exactly once.
     */
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // connectivity changes reach only receivers registered at run time
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // the check-in screens post this device's id as DeviceId
        SharedPreferences preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The contains check keeps the first stored value, so later launches never overwrite it.
        if (!preferences.contains("Android_DeviceID")) {
            preferences.edit().putString("Android_DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).commit();
        }
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
}
