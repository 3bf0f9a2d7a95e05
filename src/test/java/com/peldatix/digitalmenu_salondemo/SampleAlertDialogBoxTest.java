/*
 * Sends push broadcasts through the application, lets the receiver handle them, and builds the
 * SampleAlertDialogBox the receiver starts. Appointment 302 is stored as the current one, and the
 * rating results are expected on that appointment. rateAndSubmit walks the whole rating flow: the
 * SweetAlert prompt, the MaterialDialog list of stylists, the server's stored feedback, and the
 * emptied stylist preference. The last test runs the same flow from two other screens' feedback
 * buttons, resetting the server on each pass.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;
import salonserver.BackendServer;

import static com.peldatix.digitalmenu_salondemo.MultipleSelectedTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (PushMessageReceiver) into SampleAlertDialogBox, and the stylist rating dialog it shares with the feedback buttons. */
@RunWith(RobolectricTestRunner.class)
public class SampleAlertDialogBoxTest {

    /**
     * Two stylists, either sent as the push extra or stored under pref_Stylistdtls; the dialog
     * rows and the submitted ratings follow this order.
     */
    private static final String STYLISTS = "[{\"Name\":\"Ravi Kumar\",\"EmpID\":\"11\",\"ServiceName\":\"Haircut Classic\"},"
            + "{\"Name\":\"Anita Das\",\"EmpID\":\"12\",\"ServiceName\":\"Head Massage\"}]";

    private BackendServer server;
    private SharedPreferences prefs;

    @Before
    public void checkedIn() throws Exception {
        server = BackendServer.start();
        prefs = MensStyleTest.checkIn("M");
        // Feedback and the appointment push are both checked against appointment 302, so it is
        // stored as the current appointment.
        prefs.edit().putString("Pref_ApmntID", "302").commit();
    }

    @After
    public void closeWindows() {
        Screens.closeWindows();
    }

    /** The broadcast the push service delivers. */
    static Intent push(String code, String text) {
        // The action is the C2DM receive action. message carries the code the receiver acts on,
        // and title carries the text shown.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", code).putExtra("title", text);
    }

    /** Opens the screen the receiver started for a push. */
    private static SampleAlertDialogBox pushed(Intent push) {
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Lets queued work run so that the receiver has handled the broadcast before the started
        // intent is read.
        CompletedAppointmentsTest.idle(0);
        // The receiver starts the screen from the application, so the intent is read from the
        // application's shadow, not from an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SampleAlertDialogBox.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SampleAlertDialogBox.class, next).setup().get();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Gives Ratings in the feedback prompt, rates the first stylist 5 (the second keeps 4), submits; checks the stand-in. */
    private void rateAndSubmit() throws Exception {
        assertEquals("Please give us your valuable feedback", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        confirm();
        MaterialDialog rating = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Our Stylist", rating.getTitleView().getText().toString());
        ListView stylists = rating.getCustomView().findViewById(R.id.lv);
        assertEquals(Arrays.asList("Ravi Kumar", "Anita Das"), rows(stylists, R.id.md_title));
        ((RatingBar) stylists.getAdapter().getView(0, null, stylists).findViewById(R.id.md_Ratingbar)).setRating(5);
        rating.getActionButton(DialogAction.POSITIVE).performClick();
        // The thank-you dialog appears only after the submit reply.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        assertEquals("Thank You Please go to digital menu", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // Feedback lands on appointment 302 as EmpID and RatingVal pairs, in list order.
        assertEquals("[{\"EmpID\":\"11\",\"RatingVal\":5},{\"EmpID\":\"12\",\"RatingVal\":4}]",
                BackendServer.find(server.data.getJSONArray("appointments"), "ApntmntID", "302").getJSONArray("Feedback").toString());
        // The default is null, so this passes only if the key was emptied rather than removed.
        assertEquals("", prefs.getString("pref_Stylistdtls", null));
    }

    @Test
    public void appointmentCreatedPushOffersTheCurrentAppointment() {
        SampleAlertDialogBox screen = pushed(push("APOMNT_CRE", "Your appointment is created"));
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your appointment is created", prompt.getTitleText());
        assertEquals("Do you want me to show it?", prompt.getContentText());
        confirm();
        // Confirming finishes the box and starts the current appointment screen, which shows the
        // progress status of 302.
        assertTrue(screen.isFinishing());
        Cls_CurrentAppointment appointment = CurrentAppointmentTest.open(shadowOf(screen).getNextStartedActivity());
        assertEquals("Status: progress", ((TextView) appointment.findViewById(R.id.Servicelist)).getText().toString());
    }

    @Test
    public void welcomePushIsStoredAndOpensNothing() {
        // Sent directly rather than through pushed(), because this code starts no screen and
        // pushed() would fail on the null intent.
        RuntimeEnvironment.getApplication().sendBroadcast(push("WELCOME", "Welcome to the salon"));
        CompletedAppointmentsTest.idle(0);
        assertEquals("WELCOME", prefs.getString("Pref_SendMessage", ""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void finishedPushAsksForRatingsAndStoresThem() throws Exception {
        // The Finished push carries the stylists as an extra; the status is stored before the
        // rating prompt runs.
        pushed(push("Finished", "Thank you for visiting").putExtra("stylists", STYLISTS));
        assertEquals("Finished", prefs.getString("Apntmnt_status_finished", ""));
        rateAndSubmit();
    }

    @Test
    public void feedbackButtonsOfStyleAndRecentSearchRateTheStylists() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(Selected_Style.class, Recent_Search.class)) {
            // Reset before each pass, so the second pass's feedback check does not see the first
            // pass's result.
            server.reset();
            // Stored again on every pass, because each submit empties them.
            prefs.edit().putString("pref_Stylistdtls", STYLISTS).commit();
            MensStyleTest.open(screen).findViewById(R.id.btn_Feedback).performClick();
            rateAndSubmit();
        }
    }
}
