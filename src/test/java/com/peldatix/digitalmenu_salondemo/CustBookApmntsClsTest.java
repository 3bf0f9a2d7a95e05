/*
 * Books an appointment through the booking screen as it is reached from the customer list. Setup
 * starts the backend, stores branch 1, searches for one customer and presses that cell's create
 * button. It opens the booking screen with the intent the list started, so the screen gets its
 * customer the same way it does in the app, then waits for the service list and the stylist
 * spinner to load. tick() and confirm() act on a service checkbox and the confirm button. One test
 * books and checks the stored record; the other checks that every refusal leaves the backend's
 * appointments unchanged.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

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

import java.time.Duration;

import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustBookApmntsClsTest {

    private BackendServer server;
    private CustBookApmntsCls activity;

    /** Opens the booking screen from Kavya's "create" button, with branch 1 logged in. */
    @Before
    public void openBooking() throws Exception {
        server = BackendServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putString("PrefBranchID", "1").commit();
        CustomerList list = Robolectric.buildActivity(CustomerList.class).setup().get();
        CustomerListTest.search(list, "Kavya", 1).findViewById(R.id.btnCreateApmnts).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        activity = Robolectric.buildActivity(CustBookApmntsCls.class, intent).setup().get();
        ListView services = activity.findViewById(R.id.listView_AvlbStyles);
        MaterialSpinner stylists = activity.findViewById(R.id.SpnrStySlctd);
        assertTrue(Screens.waitFor(() -> services.getAdapter() != null && stylists.getItems() != null));
        // Every service in the backend's data must appear in the list.
        assertEquals(server.data.getJSONArray("services").length(), services.getAdapter().getCount());
    }

    /**
     * Builds a fresh row view for the position and clicks its checkbox, so the tick has to be
     * recorded by the adapter, not kept only in an attached view; positions 0 and 2 later show up
     * as services 201 and 203.
     */
    private void tick(int position) {
        ListView services = activity.findViewById(R.id.listView_AvlbStyles);
        ((CheckBox) services.getAdapter().getView(position, null, services).findViewById(R.id.StyleCheckBox)).performClick();
    }

    private void confirm() {
        activity.findViewById(R.id.btnConfirmBooking).performClick();
    }

    @Test
    public void bookingStoresTheAppointmentAndReturnsToCustomerList() throws Exception {
        assertEquals("Name : Kavya Nair", ((TextView) activity.findViewById(R.id.TvCustName)).getText().toString());
        tick(0);
        tick(2);
        MaterialSpinner stylists = activity.findViewById(R.id.SpnrStySlctd);
        // Picking list position 1 shows "Anita", whose employee id 12 is later stored on the
        // booked services.
        assertEquals(3, stylists.getItems().size());
        stylists.getListView().performItemClick(null, 1, 1);
        assertEquals("Anita", stylists.getText().toString());
        activity.findViewById(R.id.ApmntDateSelect).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 11 is shown as month 12 in the date text.
        date.updateDate(2026, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the dialog's set callback runs before the next picker opens.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ApmntTimeSlct).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 is shown in 12-hour form as "2:05 PM".
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20-12-2026", ((TextView) activity.findViewById(R.id.tvSlctdDate)).getText().toString());
        assertEquals("2:05 PM", ((TextView) activity.findViewById(R.id.tvSlctdTime)).getText().toString());

        int before = server.data.getJSONArray("appointments").length();
        confirm();
        // Confirm is pressed twice, yet only one appointment may be added, as the before + 1 check
        // below shows.
        confirm();
        assertTrue(Screens.waitFor(() -> "Appointment booked".equals(ShadowToast.getTextOfLatestToast())));
        // The return to the customer list is started only after a delay, so 500 ms of main-looper
        // time are run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerList.class.getName(), next.getComponent().getClassName());
        JSONArray appointments = server.data.getJSONArray("appointments");
        assertEquals(before + 1, appointments.length());
        JSONObject booked = appointments.getJSONObject(appointments.length() - 1);
        // 104 is the customer chosen in setup; both picked services carry the chosen stylist.
        assertEquals("104", booked.getString("CustomerID"));
        assertEquals("1", booked.getString("BranchID"));
        assertEquals("20-12-2026", booked.getString("ApntmntDate"));
        assertEquals("2:05 PM", booked.getString("ApntmntTime"));
        JSONArray services = booked.getJSONArray("Services");
        assertEquals(2, services.length());
        assertEquals("201", services.getJSONObject(0).getString("ServiceID"));
        assertEquals("203", services.getJSONObject(1).getString("ServiceID"));
        assertEquals("12", services.getJSONObject(0).getString("EmpID"));
    }

    @Test
    public void noServiceOrNoStylistIsRefused() throws Exception {
        // Baseline count, used to prove that no refused attempt reaches the backend.
        int before = server.data.getJSONArray("appointments").length();
        confirm();
        assertEquals("Please select Services", ShadowToast.getTextOfLatestToast());
        tick(1);
        confirm();
        assertEquals("Please select Stylist", ShadowToast.getTextOfLatestToast());
        MaterialSpinner stylists = activity.findViewById(R.id.SpnrStySlctd);
        // Clicking position 0 twice leaves the spinner on its "Select Stylist" placeholder, which
        // still counts as no stylist.
        stylists.getListView().performItemClick(null, 0, 0);
        stylists.getListView().performItemClick(null, 0, 0);
        assertEquals("Select Stylist", stylists.getText().toString());
        confirm();
        assertEquals("Please select Stylist", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.data.getJSONArray("appointments").length());
        // No screen is started after any of the refusals.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
