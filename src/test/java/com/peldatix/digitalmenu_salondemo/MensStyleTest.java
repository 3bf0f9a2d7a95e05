/*
 * Tests the menu screen with a checked-in customer. The helpers write check-in values to the
 * shared preferences, open screens with the No_BackPress extra, and read the category grid's
 * adapter to list or tap items by name. Most tests wait on the grid or on a toast, because the
 * menu fills from backend replies. The server object is kept so that tests can hold its lock or
 * read its data afterwards.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The digital menu as check-in opens it: category tree, wizard hand-off, offer, appointment and checkout buttons. */
@RunWith(RobolectricTestRunner.class)
public class MensStyleTest {

    private BackendServer server;

    @Before
    public void checkedIn() throws Exception {
        server = BackendServer.start();
        checkIn("F");
    }

    /** The prefs check-in leaves for a registered customer without appointments (customer 104, check-in 501). */
    static SharedPreferences checkIn(String gender) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefs.edit().putString("Pref_CheckinID", "501").putString("pref_gender", gender).putString("Mobileno", "9000000004")
                .putString("pref_CustName", "Kavya Nair").commit();
        return prefs;
    }

    /**
     * Every screen opened here gets No_BackPress set to true; the appointment test checks that a
     * screen the menu starts gets it false.
     */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("No_BackPress", true);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the menu grid shows exactly these names, in order. */
    static boolean shows(Activity activity, String... names) {
        // The list comparison is order-sensitive, so the same names in another order keep the wait
        // going until it returns false.
        return Screens.waitFor(() -> names(activity).equals(Arrays.asList(names)));
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.Category_gridview)).getAdapter();
        // A null adapter, before the first reply, yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The grid holds either categories or attribute items; any other item type would throw
            // ClassCastException here.
            names.add(item instanceof detailOfServcCategory ? ((detailOfServcCategory) item).getServiceName()
                    : ((ApmntStatusattrs) item).getStrAttrName());
        }
        return names;
    }

    static void tap(Activity activity, String name) {
        GridView grid = activity.findViewById(R.id.Category_gridview);
        int position = names(activity).indexOf(name);
        // The position doubles as the item ID passed to the click listener.
        grid.performItemClick(null, position, position);
        Screens.waitFor(() -> true);
    }

    /** The name cell 1 shows when the grid hands it cell 0's view, as scrolling does. */
    static String recycledName(Activity activity) {
        GridView grid = activity.findViewById(R.id.Category_gridview);
        // Passing cell 0's view as the convertView makes the adapter reuse it, so a name left over
        // from cell 0 would show; the test expects cell 1's own name, Facial.
        View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        return ((TextView) cell.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void recycledCellShowsItsOwnService() {
        MensStyle menu = open(MensStyle.class);
        assertTrue(shows(menu, "Hair", "Facial"));
        assertEquals("Facial", recycledName(menu));
    }

    @Test
    public void afterCheckInShowsTopCategoriesDrillsDownAndBackGoesUp() {
        MensStyle menu = open(MensStyle.class);
        assertTrue(shows(menu, "Hair", "Facial"));
        tap(menu, "Hair");
        assertTrue(shows(menu, "Hair Colour", "Hair Spa"));
        menu.onBackPressed();
        assertTrue(shows(menu, "Hair", "Facial"));
        // At a subcategory level, back goes up one level instead of leaving the screen.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void replyAfterLeavingTheMenuIsDropped() {
        // With gender X, opening the menu below ends in the empty-category toast.
        checkIn("X");
        synchronized (server) { // the stand-in answers once the screen is gone
            Robolectric.buildActivity(MensStyle.class).setup().pause().stop().destroy();
        }
        open(MensStyle.class);
        assertTrue(Screens.waitFor(() -> "No services in this category".equals(ShadowToast.getTextOfLatestToast())));
        // A count of 1 shows that the destroyed screen's late reply raised no toast; only the
        // second screen's reply did.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void serviceWithoutAttributesOpensDetailAtOnce() {
        MensStyle menu = open(MensStyle.class);
        assertTrue(shows(menu, "Hair", "Facial"));
        tap(menu, "Facial");
        // Facial has no attributes to choose, so tapping it starts the detail screen directly.
        assertEquals(MultipleSelected_Attribute_two.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // checkIn rewrites only its four keys and returns the same preferences, so it is reused
        // here to read what the tap saved.
        SharedPreferences prefs = checkIn("F");
        assertEquals("4", prefs.getString("Attribute_ServiceID", null));
        // An empty attribute map is saved because no attribute was chosen.
        assertEquals("", prefs.getString("ServiceID_detailed_Attribute", null));
    }

    @Test
    public void specialOfferOpensPromoDialogAndCloseClosesIt() {
        MensStyle menu = open(MensStyle.class);
        menu.findViewById(R.id.Special_Offer).performClick();
        Intent offer = shadowOf(menu).getNextStartedActivity();
        assertEquals(Offer_Screen.class.getName(), offer.getComponent().getClassName());
        Offer_Screen screen = Robolectric.buildActivity(Offer_Screen.class, offer).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button both dismisses the promo dialog and finishes the offer screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appointmentButtonOpensCurrentAppointmentUnlessFinished() {
        MensStyle menu = open(MensStyle.class);
        menu.findViewById(R.id.fab_Apmntdtls_lay).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(Cls_CurrentAppointment.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(next.getBooleanExtra("No_BackPress", true));
        checkIn("F").edit().putString("Apntmnt_status_finished", "Finished").commit();
        // Once the appointment is marked Finished, a newly opened menu removes the appointment
        // button altogether.
        assertEquals(View.GONE, open(MensStyle.class).findViewById(R.id.fab_Apmntdtls_lay).getVisibility());
    }

    @Test
    public void checkoutClosesCheckInThanksAndReturnsToCheckIn() throws Exception {
        MensStyle menu = open(MensStyle.class);
        menu.findViewById(R.id.fab_Checkout).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        SweetAlertDialog thanks = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hey, Thank You!", thanks.getTitleText());
        // Checkout closes check-in 501 in the server's data before the thank-you dialog is
        // dismissed.
        assertFalse(BackendServer.find(server.data.getJSONArray("checkins"), "CheckinId", "501").getBoolean("Open"));
        thanks.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(CustCheckIn.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP brings back the check-in screen already in the task and clears the screens
        // above it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void checkoutOfClosedCheckInShowsServerMessage() {
        // Check-in 999 is not open on the server, so checkout is refused.
        checkIn("F").edit().putString("Pref_CheckinID", "999").commit();
        Dialog before = ShadowDialog.getLatestDialog();
        open(MensStyle.class).findViewById(R.id.fab_Checkout).performClick();
        assertTrue(Screens.waitFor(() -> "No open check-in".equals(ShadowToast.getTextOfLatestToast())));
        // The refused checkout opens no dialog: the latest one is still whatever existed before.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
