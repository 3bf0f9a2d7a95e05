/*
 * Checks the customer details screen, reached from the customer list's view-appointments button
 * with the intent the list started. The header shows name, wallet, mobile and loyalty points. The
 * grid lists one item per appointment, and tapping an appointment opens a dialog that lists its
 * services with prices.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustDtlsClsTest {

    @Test
    public void showsCustomerAppointmentsAndTappedAppointmentsServices() throws Exception {
        // The returned handle is not kept, since only the screen's output is checked.
        BackendServer.start();
        CustomerList list = Robolectric.buildActivity(CustomerList.class).setup().get();
        CustomerListTest.search(list, "Arjun", 1).findViewById(R.id.btnViewApmnts).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        CustDtlsCls activity = Robolectric.buildActivity(CustDtlsCls.class, intent).setup().get();

        assertEquals("Name : Arjun Rao", ((TextView) activity.findViewById(R.id.TvCustName)).getText().toString());
        assertEquals("Wallet Amount : 250", ((TextView) activity.findViewById(R.id.TvCustStatus)).getText().toString());
        assertEquals("Cell : 9000000001", ((TextView) activity.findViewById(R.id.TvCustMobNum)).getText().toString());
        assertEquals("Loyal Points : 40", ((TextView) activity.findViewById(R.id.TvCustLoyalPoints)).getText().toString());
        GridView grid = activity.findViewById(R.id.gridView);
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null));
        assertEquals(2, grid.getAdapter().getCount());
        // Each item is date and time separated by two spaces, then a newline and the status.
        assertEquals("10-12-2026  10:30 AM\nfinished", grid.getAdapter().getItem(0));
        assertEquals("11-12-2026  11:00 AM\ncancelled", grid.getAdapter().getItem(1));

        grid.performItemClick(null, 0, 0);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Services", dialog.getTitleView().getText().toString());
        // Each service line is its name, three spaces, then the rupee sign and the price.
        assertEquals(Arrays.asList("Classic Haircut   ₹ 300", "Beard Trim   ₹ 150"), dialog.getItems());
    }
}
