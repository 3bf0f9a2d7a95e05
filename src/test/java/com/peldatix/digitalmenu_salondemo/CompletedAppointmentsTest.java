/*
 * Robolectric tests of the completed-appointments screen, plus static helpers shared with
 * CancelldAppointmentsTest. The screens are answered by a BackendServer started before each test.
 * Their replies arrive as tasks on the main looper, so the helpers keep advancing its clock while
 * polling with Screens.waitFor. open() stores the day and waits for the data, tapShowsDetails
 * walks the detail panel there and back, pickDate returns the Intent a date change restarts with,
 * and logOutSendsCheckout checks the drawer's LogOut against the server's data.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give every test a large landscape configuration, so the screen's landscape
 * resources are used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CompletedAppointmentsTest {

    /**
     * Kept so that logOutSendsCheckout can read the server's data after LogOut.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due in that time,
        // such as delayed posts and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Opens the screen (on the date stored under prefKey, unless null) and waits for its circles, or for the "no
     * appointments" panel; checks that it shows the date.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent, String prefKey, String date, int circles) {
        // Written before the activity is built, so the value is already in place when setup() runs
        // onCreate.
        if (prefKey != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                    .putString(prefKey, date).commit();
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ViewGroup header = activity.findViewById(R.id.headerLayout);
        View none = activity.findViewById(R.id.ll_NoApmnts);
        // Each poll advances the clock by 200 ms so posted replies get delivered. A circle count
        // of zero means waiting for the empty panel instead of a header count.
        assertTrue(Screens.waitFor(() -> {
            idle(200);
            return circles == 0 ? none.getVisibility() == View.VISIBLE : header.getChildCount() == circles;
        }));
        // The date label must show the same string that was stored or carried over.
        assertEquals(date, ((TextView) activity.findViewById(R.id.tvSeletedTime)).getText().toString());
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the circle, checks the animation, the details and the services, then Btn16. */
    static void tapShowsDetails(Activity activity, int tag, String[] details, String... services) {
        View header = activity.findViewById(R.id.headerLayout);
        header.findViewWithTag(tag).performClick();
        GridView grid = activity.findViewById(R.id.grid);
        // Services come as name and price pairs, so the grid should hold half as many cells as
        // strings; four strings mean two cells.
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == services.length / 2));
        // Lets the panel's transition finish before the visibilities are checked.
        idle(1600);
        assertEquals(View.INVISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(Arrays.asList(details), Arrays.asList(text(activity, R.id.TvName), text(activity, R.id.BookStatus),
                text(activity, R.id.TvCell), text(activity, R.id.TvApmntOn)));
        for (int i = 0; i < services.length / 2; i++) {
            // Each cell is built straight from the adapter, so the check does not depend on what
            // the grid has laid out.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(services[2 * i], ((TextView) cell.findViewById(R.id.TvStyleName)).getText().toString());
            assertEquals(services[2 * i + 1], ((TextView) cell.findViewById(R.id.TvStylePrice)).getText().toString());
        }
        activity.findViewById(R.id.Btn16).performClick();
        // ButterKnife's click listener ignores further clicks until its posted re-enable runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Closing swaps the visibilities back: the header becomes visible and the content
        // invisible.
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.content).getVisibility());
    }

    /** Picks the date in the dialog; returns the Intent the screen restarts itself with. */
    static Intent pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.btnDateSelect).performClick();
        // The latest dialog is the picker that the button has just opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // The positive click followed by idle runs the date callback; the extra 200 ms covers
        // anything it posts with a delay.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        idle(200);
        // The screen finishes itself and starts a new copy of itself instead of reloading in
        // place.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** LogOut checks out the stored check-in (501): the stand-in closes it and the screen returns to check-in. */
    static void logOutSendsCheckout(BackendServer server, Activity activity) throws Exception {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // The position is looked up by its label, so the test does not depend on the menu order.
        drawer.performItemClick(null, Arrays.asList(activity.getResources().getStringArray(R.array.sideMenu)).indexOf("LogOut"), 0);
        // Polls until the screen starts its next activity, which happens only after the checkout
        // completes.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(CustCheckIn.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Check-in 501 must now be marked as not open in the server's data.
        assertFalse(BackendServer.find(server.data.getJSONArray("checkins"), "CheckinId", "501").getBoolean("Open"));
    }

    @Test
    public void daysAppointmentsShowAndTapShowsDetailsAndServices() {
        Completed_Appointments activity = open(Completed_Appointments.class, null, "Completed_SelDate", "10-12-2026", 2);
        assertEquals("Completed Appointment", text(activity, R.id.titleText));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_NoApmnts).getVisibility());
        // This appointment has two services: four strings, two grid cells.
        tapShowsDetails(activity, 1, new String[]{"Name : Arjun Rao", "Status : finished", "CELL : 9000000001", "App On : 10:30 AM"},
                "Classic Haircut", "300", "Beard Trim", "150");
    }

    @Test
    public void pickedDateReloadsAndADayWithoutAppointmentsShowsThePanel() {
        Completed_Appointments activity = open(Completed_Appointments.class, null, "Completed_SelDate", "10-12-2026", 2);
        // Month 11 in the zero-based picker.
        Intent restart = pickDate(activity, 2026, 11, 11);
        assertEquals(Completed_Appointments.class.getName(), restart.getComponent().getClassName());
        Completed_Appointments reloaded = open(Completed_Appointments.class, restart, null, "11-12-2026", 0);
        // A confirmed empty header once the panel has shown.
        assertEquals(0, ((ViewGroup) reloaded.findViewById(R.id.headerLayout)).getChildCount());
    }

    @Test
    public void logOutChecksOut() throws Exception {
        // Stores a check-in first so that LogOut has one to close.
        MensStyleTest.checkIn("M");
        logOutSendsCheckout(server, open(Completed_Appointments.class, null, "Completed_SelDate", "10-12-2026", 2));
    }
}
