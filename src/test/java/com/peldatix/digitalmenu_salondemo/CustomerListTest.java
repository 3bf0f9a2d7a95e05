/*
 * Checks the customer list screen: search by name or mobile number, the notices for bad input or
 * data, and the side drawer's navigation. Setup starts the backend and builds the activity.
 * search() is shared with the booking and details tests, which use it to reach a customer cell.
 * drawer() clicks a side-menu entry by its label and returns whatever screen it started.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    private BackendServer server;
    private CustomerList activity;

    @Before
    public void openCustomerList() throws Exception {
        server = BackendServer.start();
        activity = Robolectric.buildActivity(CustomerList.class).setup().get();
    }

    /** Searches and waits for the grid; returns the cell of the first customer found. */
    static View search(CustomerList activity, String keyword, int expected) {
        GridView grid = activity.findViewById(R.id.Cstmr_GV);
        Object before = grid.getAdapter();
        ((EditText) activity.findViewById(R.id.etSearch)).setText(keyword);
        activity.findViewById(R.id.buttonsearch).performClick();
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != before && grid.getAdapter().getCount() == expected));
        return grid.getAdapter().getView(0, null, grid);
    }

    @Test
    public void searchShowsMatchingCustomersByNameOrMobile() {
        View cell = search(activity, "meera", 1);
        assertEquals("Meera Shah", ((TextView) cell.findViewById(R.id.TvCustName)).getText().toString());
        assertEquals("9000000002", ((TextView) cell.findViewById(R.id.TvCustMobNum)).getText().toString());
        // A partial mobile number also matches.
        cell = search(activity, "0003", 1);
        assertEquals("Vikram Iyer", ((TextView) cell.findViewById(R.id.TvCustName)).getText().toString());
        // The loading indicator is hidden again once results are shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void customerWithoutAFieldEndsTheWaitWithANotice() throws Exception {
        // A matching customer with no PhoneNo field ends in the notice instead of a grid, and the
        // indicator is still hidden.
        BackendServer.find(server.data.getJSONArray("customers"), "CustomerID", "102").remove("PhoneNo");
        ((EditText) activity.findViewById(R.id.etSearch)).setText("meera");
        activity.findViewById(R.id.buttonsearch).performClick();
        assertTrue(Screens.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void shortKeywordIsNotSent() {
        ((EditText) activity.findViewById(R.id.etSearch)).setText("Mee");
        activity.findViewById(R.id.buttonsearch).performClick();
        assertEquals("Please Enter atleast 5 digits", ShadowToast.getTextOfLatestToast());
        // A three-character keyword is refused before any request, so the grid never gets an
        // adapter.
        assertNull(((GridView) activity.findViewById(R.id.Cstmr_GV)).getAdapter());
    }

    /**
     * Looks up the label's position in the sideMenu array and clicks that row; returns null when
     * nothing was started, and clicks every row if a label appears more than once.
     */
    private Intent drawer(String label) {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        String[] labels = activity.getResources().getStringArray(R.array.sideMenu);
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                drawer.performItemClick(null, i, i);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerOpensItsScreensAndLogOutGoesToBranchPicker() {
        assertEquals(Cls_CurrentAppointment.class.getName(), drawer("Appointments").getComponent().getClassName());
        assertEquals(SelectGender.class.getName(), drawer("Digital Menu").getComponent().getClassName());
        assertEquals(Completed_Appointments.class.getName(), drawer("Completed Appointment").getComponent().getClassName());
        assertEquals(Cancelld_Appointments.class.getName(), drawer("Cancelled Appointment").getComponent().getClassName());
        // Offers starts nothing and only shows a notice.
        assertNull(drawer("Offers"));
        assertEquals("We are building it", ShadowToast.getTextOfLatestToast());
        Intent logOut = drawer("LogOut");
        assertEquals(LoginActivity.class.getName(), logOut.getComponent().getClassName());
        // Log out uses exactly new-task plus clear-task, so the existing back stack is dropped and
        // the login screen starts a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, logOut.getFlags());
    }
}
