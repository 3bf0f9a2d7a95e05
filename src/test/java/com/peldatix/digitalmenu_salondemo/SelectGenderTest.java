/*
 * Covers SelectGender, both when reached from check-in with a new number and when opened directly
 * with the extras No_BackPress, MobileNumber and pswrd. Setup starts the backend and stores branch
 * 1 in the mypref preferences the tests read. pick taps a picture and waits for the screen the
 * reply starts. The tests then check both the server's customers and check-ins and the stored
 * preferences.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test builds SelectGender against a freshly started backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectGenderTest {

    private BackendServer server;
    private SharedPreferences prefs;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Stored before any screen is built, so every flow below runs with branch 1.
        prefs.edit().putString("PrefBranchID", "1").commit();
    }

    /** Taps the picture and returns the screen the reply starts. */
    private static Intent pick(SelectGender activity, int picture) {
        activity.findViewById(picture).performClick();
        // peek waits without consuming; taking the intent after that lets later checks of
        // getNextStartedActivity see only newer starts.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newNumberPicksGenderAndOpensTheMenu() throws Exception {
        CustCheckIn checkIn = Robolectric.buildActivity(CustCheckIn.class).setup().get();
        ((EditText) checkIn.findViewById(R.id.password)).setText("9000000099");
        // Called directly with a null view; for a number the server does not know, the reply
        // starts SelectGender.
        checkIn.Submit(null);
        assertTrue(Screens.waitFor(() -> shadowOf(checkIn).peekNextStartedActivity() != null));
        SelectGender activity = Robolectric.buildActivity(SelectGender.class, shadowOf(checkIn).getNextStartedActivity()).setup().get();
        // Choosing Women must create the customer with F, store F as pref_gender, and link the new
        // check-in to that customer.
        Intent next = pick(activity, R.id.Women);
        assertEquals(MensStyle.class.getName(), next.getComponent().getClassName());
        JSONObject customer = BackendServer.find(server.data.getJSONArray("customers"), "MobileNo", "9000000099");
        assertEquals("F", customer.getString("Gender"));
        assertEquals("F", prefs.getString("pref_gender", ""));
        // The check-in is found by the id the app stored, so this also checks that the stored id
        // is the server's.
        assertEquals(customer.getString("CustomerID"),
                BackendServer.find(server.data.getJSONArray("checkins"), "CheckinId", prefs.getString("Pref_CheckinID", "")).getString("CustomerID"));
    }

    @Test
    public void progressAppointmentWithoutServicesStartsTheMenuOnce() throws Exception {
        // The appointment's services are emptied before the screen is built.
        BackendServer.find(server.data.getJSONArray("appointments"), "ApntmntID", "302").put("Services", new JSONArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectGender.class)
                .putExtra("No_BackPress", true).putExtra("MobileNumber", "9000000003").putExtra("pswrd", "9000000003");
        SelectGender activity = Robolectric.buildActivity(SelectGender.class, intent).setup().get();
        assertEquals(MensStyle.class.getName(), pick(activity, R.id.Men).getComponent().getClassName());
        // The number's progress appointment is 302, and it is stored as the current one.
        assertEquals("302", prefs.getString("Pref_ApmntID", ""));
        // Nothing else was started after the menu, which is the "once" in the test name.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void movedCheckInOfACustomerWithoutGenderAsksAgainForTheSameNumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectGender.class)
                .putExtra("No_BackPress", true).putExtra("MobileNumber", "9000000004");
        SelectGender activity = Robolectric.buildActivity(SelectGender.class, intent).setup().get();
        activity.findViewById(R.id.Men).performClick();
        // The dialog appears after the reply. Gender is removed between the dialog and its
        // confirmation, so confirming finds a customer without gender and starts SelectGender
        // again.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        BackendServer.find(server.data.getJSONArray("customers"), "MobileNo", "9000000004").remove("Gender");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectGender.class.getName(), again.getComponent().getClassName());
        // The restarted screen carries the same number forward.
        assertEquals("9000000004", again.getStringExtra("MobileNumber"));
    }

    @Test
    public void openedWithoutExtrasLetsBackLeave() {
        // An intent with no extras, so No_BackPress is absent and back finishes the screen.
        SelectGender activity = Robolectric.buildActivity(SelectGender.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectGender.class)).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
