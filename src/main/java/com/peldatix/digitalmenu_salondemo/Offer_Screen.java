/*
 * Shows a light-themed dialog over the activity's layout, with the offer_listview layout as its
 * body and one Close button. The screen is kept on while it runs. The dialog is made
 * non-cancelable after it is shown, so pressing back does not close it and Close is the only way
 * out.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class Offer_Screen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_screen_alert);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .titleColorRes(R.color.Black)
                .customView(R.layout.offer_listview, true)
                .theme(Theme.LIGHT)
                .positiveColor(getResources().getColor(R.color.black))
                .positiveText("Close")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Finishing right after the dismiss closes the activity too, so the bare
                        // layout behind the dialog is never left showing.
                        finish();
                    }

                })
                .show();
        dialog.setCancelable(false);
    }
}
