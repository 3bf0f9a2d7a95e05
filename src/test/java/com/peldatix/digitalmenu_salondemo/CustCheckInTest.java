/*
 * Drives the check-in screen. Each test types a mobile number, submits it, and checks which screen
 * the backend's reply leads to and what the screen wrote to shared preferences. Setup starts the
 * backend and stores the branch id and name before building the activity. submit() waits until a
 * next activity has been started, because the reply comes back asynchronously. assertOpens checks
 * both the target class and the No_BackPress extra that these check-in paths set. The numbers
 * stand for backend customers who are registered, booked, in progress, checked in elsewhere, or
 * unknown.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustCheckInTest {

    private BackendServer server;
    private CustCheckIn activity;
    /**
     * The same "mypref" file the screen writes, so tests read its results from here.
     */
    private SharedPreferences prefs;

    @Before
    public void openCheckIn() throws Exception {
        server = BackendServer.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Committed before the activity is built, so its onCreate already sees the branch.
        prefs.edit().putString("PrefBranchID", "1").putString("PrefBranchName", "Banjara Hills").commit();
        activity = Robolectric.buildActivity(CustCheckIn.class).setup().get();
    }

    /** Types the number, presses Submit and returns the screen the reply starts. */
    private Intent submit(String number) {
        ((EditText) activity.findViewById(R.id.password)).setText(number);
        activity.findViewById(R.id.submit).performClick();
        // peek leaves the intent queued while waiting; the get below then takes it off the queue
        // and returns it.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The default false makes a missing extra fail the check.
        assertTrue(intent.getBooleanExtra("No_BackPress", false));
    }

    @Test
    public void registeredCustomerOpensTheMenu() throws Exception {
        assertOpens(MensStyle.class, submit("9000000001"));
        assertTrue(activity.isFinishing());
        JSONObject checkin = BackendServer.find(server.data.getJSONArray("checkins"), "CustomerID", "101");
        // The preference must hold the check-in id that the backend created for customer 101.
        assertEquals(checkin.getString("CheckinId"), prefs.getString("Pref_CheckinID", ""));
        assertEquals("9000000001", prefs.getString("Pref_MobileNumber", ""));
        // The number is stored under two keys, and both must match.
        assertEquals("9000000001", prefs.getString("Mobileno", ""));
        assertEquals("Arjun Rao", prefs.getString("pref_CustName", ""));
        assertEquals("M", prefs.getString("pref_gender", ""));
    }

    @Test
    public void checkInCarriesTheDeviceIdTheAppStoredAtItsStart() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "kiosk-a");
        // Removing the stored id and rerunning the application's onCreate makes the app read
        // ANDROID_ID again, so the check-in must carry the newly stored value, not an old one.
        prefs.edit().remove("Android_DeviceID").commit();
        RuntimeEnvironment.getApplication().onCreate();
        activity = Robolectric.buildActivity(CustCheckIn.class).setup().get();
        submit("9000000001");
        assertEquals("kiosk-a", BackendServer.find(server.data.getJSONArray("checkins"), "CustomerID", "101").getString("DeviceId"));
    }

    @Test
    public void bookedAppointmentOpensIt() {
        assertOpens(Cls_CurrentAppointment.class, submit("9000000002"));
        assertEquals("301", prefs.getString("Pref_ApmntID", ""));
        assertEquals("Meera Shah", prefs.getString("pref_CustName", ""));
        // Defaults are the opposite of the expected values, so these pass only if the screen wrote
        // both keys: no stylist yet for a booked appointment.
        assertFalse(prefs.getBoolean("pref_StylistCheck", true));
        assertTrue(prefs.getBoolean("Pref_hasAppointments", false));
    }

    @Test
    public void serviceInProgressOpensTheAppointmentWithItsStylist() {
        assertOpens(Cls_CurrentAppointment.class, submit("9000000003"));
        assertEquals("302", prefs.getString("Pref_ApmntID", ""));
        // An in-progress appointment also stores its stylist's employee id 11 and the status
        // "progress".
        assertEquals("11", prefs.getString("pref_EmpID", ""));
        assertEquals("progress", prefs.getString("Apntmnt_status_finished", ""));
        assertTrue(prefs.getBoolean("pref_StylistCheck", false));
        assertTrue(prefs.getBoolean("Pref_hasAppointments", false));
    }

    @Test
    public void progressAppointmentWithoutServicesStartsTheMenuOnce() throws Exception {
        // Emptying appointment 302's services makes the same customer go to the menu instead; the
        // appointment id is still stored and only one screen is started.
        BackendServer.find(server.data.getJSONArray("appointments"), "ApntmntID", "302").put("Services", new JSONArray());
        assertEquals(MensStyle.class.getName(), submit("9000000003").getComponent().getClassName());
        assertEquals("302", prefs.getString("Pref_ApmntID", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newNumberAsksForTheGender() {
        // An unknown number leads to gender selection, and the typed number is passed on as an
        // extra.
        Intent next = submit("9000000099");
        assertOpens(SelectGender.class, next);
        assertEquals("9000000099", next.getStringExtra("MobileNumber"));
    }

    @Test
    public void customerWithoutGenderIsSentWithTheNumber() throws Exception {
        // A registered customer with no Gender field is also sent to gender selection.
        BackendServer.find(server.data.getJSONArray("customers"), "CustomerID", "101").remove("Gender");
        Intent next = submit("9000000001");
        assertOpens(SelectGender.class, next);
        assertEquals("9000000001", next.getStringExtra("MobileNumber"));
    }

    @Test
    public void checkedInElsewhereMovesTheCheckInHere() throws Exception {
        ((EditText) activity.findViewById(R.id.password)).setText("9000000004");
        // Calls the click handler directly with a null view instead of clicking the button.
        activity.Submit(null);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You are already checked in another seat!", dialog.getContentText());
        // Confirming moves the check-in: the old check-in 501 is closed and a new open one is made
        // for customer 104 at branch 1.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertOpens(MensStyle.class, shadowOf(activity).getNextStartedActivity());
        assertFalse(BackendServer.find(server.data.getJSONArray("checkins"), "CheckinId", "501").getBoolean("Open"));
        JSONObject here = BackendServer.find(server.data.getJSONArray("checkins"), "CheckinId", prefs.getString("Pref_CheckinID", ""));
        assertEquals("104", here.getString("CustomerID"));
        assertEquals("1", here.getString("BranchId"));
        assertTrue(here.getBoolean("Open"));
    }

    @Test
    public void emptyOrShortNumberIsRefused() {
        // An empty field and a five-digit number each give their own notice, and neither starts a
        // screen.
        activity.Submit(null);
        assertEquals("Enter Mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.password)).setText("90000");
        activity.Submit(null);
        assertEquals("Enter 10 digits", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backTwiceGoesHome() {
        // The first back press only shows the notice; the second starts the home screen.
        activity.onBackPressed();
        assertEquals("Please click Back again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void changeBranchOpensTheBranchPicker() {
        // Change branch opens the login screen with its branch field visible, and that screen does
        // not move on by itself.
        activity.findViewById(R.id.changeBranch).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity picker = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.actvBrnch).getVisibility());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
