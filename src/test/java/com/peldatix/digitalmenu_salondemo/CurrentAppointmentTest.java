/*
 * Drives the current-appointment screen under Robolectric against a backend started for each test,
 * with preferences set as after a check-in into appointment 302 on branch 1. Each test opens the
 * screen through open(), which waits until both the added-services grid and the category list have
 * adapters, then acts through views, dialogs and broadcasts. Actions that change the appointment
 * end with the screen finishing and starting a new copy of itself. reloaded() follows that started
 * intent to the new instance, so the grid and total can be checked after the change. The backend's
 * stored data is read back to confirm what a change wrote.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetBehavior;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;
import salonserver.BackendServer;

import static com.peldatix.digitalmenu_salondemo.MultipleSelectedTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cls_CurrentAppointment for appointment 302 (Vikram Iyer, in progress: Haircut Classic and Head Massage). */
@RunWith(RobolectricTestRunner.class)
public class CurrentAppointmentTest {

    /**
     * Backend handle for this test; tests swap its routes for custom replies and read its data to
     * check what the screen stored.
     */
    private BackendServer server;
    /**
     * The preference file returned by the check-in helper, which the screen both reads and writes.
     */
    private SharedPreferences prefs;

    @Before
    public void checkedIn() throws Exception {
        server = BackendServer.start();
        prefs = MensStyleTest.checkIn("M");
        // Overrides what checkIn stored so the screen loads appointment 302 on branch 1; commit()
        // writes synchronously, so the values are there before the activity reads them.
        prefs.edit().putString("Pref_ApmntID", "302").putString("pref_CustName", "Vikram Iyer").putString("PrefBranchID", "1").commit();
    }

    @After
    public void closeWindows() {
        // JUnit runs this after every test, a failing one included, so windows left open by one
        // test do not reach the next.
        Screens.closeWindows();
    }

    /** Opens the screen as the drawers do (no extras) and waits for the appointment and the categories. */
    static Cls_CurrentAppointment open(Intent intent) {
        // setup() takes the activity through create, start and resume, but the data arrives later,
        // so the wait polls until both adapters are set.
        Cls_CurrentAppointment screen = Robolectric.buildActivity(Cls_CurrentAppointment.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> ((GridView) screen.findViewById(R.id.AddedServicesgrid)).getAdapter() != null
                && ((ListView) screen.findViewById(R.id.Category_list)).getAdapter() != null));
        return screen;
    }

    static Cls_CurrentAppointment open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), Cls_CurrentAppointment.class));
    }

    private static String text(Cls_CurrentAppointment screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The screen reloads by finishing and starting its own next activity; the old instance must
     * already be finishing, and the started intent is opened through open() so the new instance
     * also waits for its data.
     */
    private static Cls_CurrentAppointment reloaded(Cls_CurrentAppointment screen) {
        assertTrue(screen.isFinishing());
        return open(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void showsCustomerStatusServicesAndTotal() {
        Cls_CurrentAppointment screen = open();
        assertEquals("Vikram Iyer", text(screen, R.id.TvCustame));
        assertEquals("Status: progress", text(screen, R.id.Servicelist));
        // The total is the sum of the two services: 300 for the classic haircut, as its detail
        // screen shows, plus 200 for the head massage, since removing it leaves 300.
        assertEquals("Total Price: \u20B9 500", text(screen, R.id.stylistdtls));
        GridView added = screen.findViewById(R.id.AddedServicesgrid);
        assertEquals(Arrays.asList("Haircut Classic", "Head Massage"), rows(added, R.id.TvStyleName));
        // The TvStylePrice cells carry each service's status in this grid: the first is in
        // progress, the second still pending.
        assertEquals(Arrays.asList("Progress", "Pending"), rows(added, R.id.TvStylePrice));
    }

    /** A success reply with no appointment in it ends in a notice. */
    @Test
    public void emptyAppointmentReplyShowsANotice() throws Exception {
        // route() returns the endpoint it replaces; here it becomes a success reply with an empty
        // Appointment array and a zero total, and the finally block puts the previous endpoint
        // back even when an assertion fails.
        BackendServer.Endpoint appointment = server.route("Appointments/get_appointment", (form, arg, s) -> BackendServer.reply(
                "Success", "Appointment", new JSONObject().put("Appointment", new JSONArray()).put("AppointmentTotal", "0")));
        try {
            // Built without open(), because open() would wait for adapters that this empty reply
            // never fills.
            Robolectric.buildActivity(Cls_CurrentAppointment.class).setup();
            assertTrue(Screens.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.route("Appointments/get_appointment", appointment);
        }
    }

    @Test
    public void addsLongPressedServiceFromTheSheet() throws Exception {
        Cls_CurrentAppointment screen = open();
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(screen.findViewById(R.id.bottom_sheet));
        // The add-services sheet starts hidden, and the FAB click must expand it before the
        // categories can be used.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        screen.findViewById(R.id.fab_AddServices).performClick();
        assertTrue(Screens.waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED));
        ListView categories = screen.findViewById(R.id.Category_list);
        assertEquals(Arrays.asList("Hair", "Beard Trim", "Hair", "Facial"), rows(categories, R.id.title));
        // Position 0 is the first "Hair" entry; its styles are listed in the grid below.
        categories.performItemClick(null, 0, 0);
        GridView styles = screen.findViewById(R.id.grid_allStyles);
        assertTrue(Screens.waitFor(() -> rows(styles, R.id.TvStyleName).equals(Arrays.asList("Haircut", "Head Massage"))));
        // Passes the row built for position 0 as the recycled view for position 1, proving the
        // adapter rewrites a reused row instead of keeping the old name.
        TextView recycled = styles.getAdapter().getView(1, styles.getAdapter().getView(0, null, styles), styles).findViewById(R.id.TvStyleName);
        assertEquals("Head Massage", recycled.getText().toString());
        // Long-pressing position 1 (the head massage) adds it to the appointment; the listener is
        // called directly with a null view.
        styles.getOnItemLongClickListener().onItemLongClick(styles, null, 1, 1);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        assertEquals("Service added to your appointment!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // Confirming the success dialog is what makes the screen restart with the updated
        // appointment.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Cls_CurrentAppointment again = reloaded(screen);
        assertEquals(Arrays.asList("Haircut Classic", "Head Massage", "Head Massage"), rows(again.findViewById(R.id.AddedServicesgrid), R.id.TvStyleName));
        // Adding a second head massage raises the total by 200: 500 + 200 = 700.
        assertEquals("Total Price: \u20B9 700", text(again, R.id.stylistdtls));
    }

    @Test
    public void removesLongPressedServiceOnConfirm() throws Exception {
        Cls_CurrentAppointment screen = open();
        GridView added = screen.findViewById(R.id.AddedServicesgrid);
        // A long press on an already added service asks for confirmation before removing it.
        added.getOnItemLongClickListener().onItemLongClick(added, null, 1, 1);
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Let me try another one!", confirm.getTitleText());
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(Screens.waitFor(() -> "Removed!".equals(confirm.getTitleText())));
        // Advances queued work by 500 so the screen has finished and started its reload before
        // reloaded() asserts it.
        CompletedAppointmentsTest.idle(500);
        Cls_CurrentAppointment again = reloaded(screen);
        assertEquals(Arrays.asList("Haircut Classic"), rows(again.findViewById(R.id.AddedServicesgrid), R.id.TvStyleName));
        // Removing the 200 head massage leaves 500 − 200 = 300.
        assertEquals("Total Price: \u20B9 300", text(again, R.id.stylistdtls));
        // The removal also has to reach the backend: appointment 302 keeps one service.
        JSONArray services = BackendServer.find(server.data.getJSONArray("appointments"), "ApntmntID", "302").getJSONArray("Services");
        assertEquals(1, services.length());
    }

    @Test
    public void tapOnAddedServiceOpensItsDetail() {
        Cls_CurrentAppointment screen = open();
        ((GridView) screen.findViewById(R.id.AddedServicesgrid)).performItemClick(null, 0, 0);
        assertEquals("511", prefs.getString("Attribute_ServiceID", ""));
        assertEquals("1", prefs.getString("Is_From_Crnt_Apmt", ""));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        MultipleSelected_Attribute_two shown = Robolectric.buildActivity(MultipleSelected_Attribute_two.class, detail).setup().get();
        assertTrue(Screens.waitFor(() -> "Haircut Classic".equals(((TextView) shown.findViewById(R.id.tv_StyleName)).getText().toString())));
        assertEquals("Price: \u20B9 300", ((TextView) shown.findViewById(R.id.tv_Price)).getText().toString());
    }

    @Test
    public void stylistsDialogAndDesignPicWithDraggedSticker() {
        Cls_CurrentAppointment screen = open();
        // The stylist FAB shows a dialog listing the stylists assigned to this appointment.
        screen.findViewById(R.id.fab_StylistDtls).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        MaterialDialog stylists = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Assigned Stylist", stylists.getTitleView().getText().toString());
        assertEquals(Arrays.asList("Ravi Kumar", "Anita Das"), rows(stylists.getCustomView().findViewById(R.id.lv), R.id.editText_StylistName));

        screen.findViewById(R.id.fab_DesignPic).performClick();
        // The design FAB opens the sticker screen, which at once asks for an image capture for its
        // result.
        Cls_ImageViewSticker design = Robolectric.buildActivity(Cls_ImageViewSticker.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Intent camera = shadowOf(design).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Feeds back a 40×30 bitmap under "data", as a capture thumbnail arrives, and the screen
        // must show that same bitmap.
        shadowOf(design).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(photo, ((BitmapDrawable) design.photoView.getDrawable()).getBitmap());
        float x = design.stickerView.getX(), y = design.stickerView.getY();
        long now = SystemClock.uptimeMillis();
        // Down at (10, 10) then move to (60, 80) is a drag of 50 across and 70 down, and the
        // sticker must shift by exactly that.
        design.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        design.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 80, 0));
        assertEquals(x + 50, design.stickerView.getX(), 0.01f);
        assertEquals(y + 70, design.stickerView.getY(), 0.01f);
    }

    @Test
    public void servicePushReloadsTheOpenScreen() {
        Cls_CurrentAppointment screen = open();
        // A push of this type makes the open screen restart itself; idle(0) runs the queued
        // delivery before the started intent is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(SampleAlertDialogBoxTest.push("SERVIC_ADDED", "Service added"));
        CompletedAppointmentsTest.idle(0);
        assertEquals(Cls_CurrentAppointment.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
