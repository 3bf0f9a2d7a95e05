/*
 * Shows a blocking "no internet" error dialog; when the user confirms, it records in the shared
 * preferences that there is no connectivity and closes the activity.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class InternetAvailability extends Activity {
    SharedPreferences preferences;
    public static final String mypreference = "mypref";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_alert_dialog_box);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//keep the screen on

        preferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        SweetAlertDialog sweetAlertDialog=   new SweetAlertDialog(InternetAvailability.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Hey, No Internet Connection!")
                .setContentText("Please Connect to internet.");
        // Not cancelable, so Back or an outside tap cannot close the dialog; only the confirm
        // button can.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {

                SharedPreferences.Editor editor = preferences.edit();
                // The false flag is committed synchronously before the dialog is dismissed and the
                // activity finishes.
                editor.putBoolean("NetWork_Connectivity", false);
                editor.commit();
                sDialog.dismiss();
                finish();
            }
        });

        sweetAlertDialog.show();


    }
}
