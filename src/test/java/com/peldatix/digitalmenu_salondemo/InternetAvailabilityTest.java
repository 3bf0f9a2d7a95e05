/*
 * Checks how the app reacts when the network is lost. With no active network, two connectivity
 * broadcasts must start the warning screen exactly once, and that screen must show its alert. The
 * alert's button must then close both the alert and the screen, leaving the connectivity flag in
 * the shared preferences set to false.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InternetAvailabilityTest {

    @Test
    public void networkDropWarnsOnceAndTheButtonClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadowed ConnectivityManager reports being offline; the
        // broadcasts only announce the change.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The assertions below rely on both broadcasts having been handled by the time this wait,
        // whose condition is always true, returns.
        Screens.waitFor(() -> true);

        Intent warning = shadowOf(app).getNextStartedActivity();
        assertEquals(InternetAvailability.class.getName(), warning.getComponent().getClassName());
        // The second broadcast must not queue a second warning, so the queue is empty after the
        // one intent.
        assertNull(shadowOf(app).getNextStartedActivity());
        InternetAvailability screen = Robolectric.buildActivity(InternetAvailability.class, warning).setup().get();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hey, No Internet Connection!", dialog.getTitleText());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
        // The default passed is true, so a missing key would fail here just as a stored true
        // would.
        assertFalse(app.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("NetWork_Connectivity", true));
    }
}
