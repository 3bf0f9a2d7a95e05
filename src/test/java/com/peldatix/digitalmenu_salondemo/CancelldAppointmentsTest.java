/*
 * Robolectric tests of the cancelled-appointments screen that reuse the helpers of
 * CompletedAppointmentsTest. Each test first stores the day under "Cancelled_SelDate", then opens
 * the screen and waits for its circles or its empty panel. A BackendServer started before each
 * test answers the screen's requests, and that same server's data is checked after LogOut.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import salonserver.BackendServer;

import static com.peldatix.digitalmenu_salondemo.CompletedAppointmentsTest.open;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CancelldAppointmentsTest {

    /**
     * Kept so the LogOut test can read the server's data afterwards.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @Test
    public void daysAppointmentsShowAndTapShowsDetailsAndServices() {
        // Expects one circle, tag 1, whose details show a cancelled booking with a single service
        // and its price.
        Cancelld_Appointments activity = open(Cancelld_Appointments.class, null, "Cancelled_SelDate", "10-12-2026", 1);
        CompletedAppointmentsTest.tapShowsDetails(activity, 1,
                new String[]{"Name : Vikram Iyer", "Status : cancelled", "CELL : 9000000003", "App On : 4:00 PM"}, "Head Massage", "400");
    }

    @Test
    public void pickedDateReloadsWithThatDaysAppointments() {
        Cancelld_Appointments activity = open(Cancelld_Appointments.class, null, "Cancelled_SelDate", "10-12-2026", 1);
        // DatePickerDialog months count from zero, which is why the month passed here is one below
        // the month in the expected date string.
        Intent restart = CompletedAppointmentsTest.pickDate(activity, 2026, 11, 11);
        assertEquals(Cancelld_Appointments.class.getName(), restart.getComponent().getClassName());
        // prefKey is null, so nothing is written before the restart; the day must come from what
        // the pick left behind.
        Cancelld_Appointments reloaded = open(Cancelld_Appointments.class, restart, null, "11-12-2026", 1);
        assertEquals(View.GONE, reloaded.findViewById(R.id.ll_NoApmnts).getVisibility());
        // The header is expected to hold exactly one booking's name, phone and time.
        assertEquals(Arrays.asList("Arjun Rao", "9000000001", "11:00 AM"),
                Screens.texts(reloaded.findViewById(R.id.headerLayout), new ArrayList<String>()));
    }

    @Test
    public void dayWithoutAppointmentsShowsThePanel() {
        // All the assertions are inside open(): with zero circles it waits for the no-appointments
        // panel and checks the shown date.
        open(Cancelld_Appointments.class, null, "Cancelled_SelDate", "15-12-2026", 0);
    }

    @Test
    public void logOutChecksOut() throws Exception {
        // Stores a check-in first so that LogOut has one to close.
        MensStyleTest.checkIn("M");
        CompletedAppointmentsTest.logOutSendsCheckout(server, open(Cancelld_Appointments.class, null, "Cancelled_SelDate", "10-12-2026", 1));
    }
}
