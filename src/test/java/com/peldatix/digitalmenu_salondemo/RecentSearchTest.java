/*
 * Builds Recent_Search after a check-in and checks its menu, its offers button, its feedback
 * button and checkout. The screen is opened either plainly or with a CrossSellId extra that starts
 * it inside a category. Whether the feedback button shows follows whether stylists are stored
 * under pref_Stylistdtls. Checkout is checked both on the server record and on the screen it leads
 * to.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import salonserver.BackendServer;

import static com.peldatix.digitalmenu_salondemo.MensStyleTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recent_Search, started by an Intent with or without CrossSellId. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchTest {

    private BackendServer server;

    @Before
    public void checkedIn() throws Exception {
        server = BackendServer.start();
        MensStyleTest.checkIn("F");
    }

    @Test
    public void showsTheMenuAndOpensTheOffersList() {
        Recent_Search screen = MensStyleTest.open(Recent_Search.class);
        assertTrue(shows(screen, "Hair", "Facial"));
        // A plain check-in stores no stylists, so the feedback button is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_Feedback).getVisibility());
        screen.findViewById(R.id.Special_Offer).performClick();
        assertEquals(Cls_OfferListScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void crossSellIdOpensThatCategoryAndStoredStylistsShowFeedback() {
        // Checks in again and stores one stylist before the screen is built, so the button can be
        // checked as visible.
        MensStyleTest.checkIn("F").edit().putString("pref_Stylistdtls", "[{\"Name\":\"Anita Das\",\"EmpID\":\"12\",\"ServiceName\":\"Hair Spa\"}]").commit();
        // With CrossSellId 3 the screen opens straight into a category, whose list here shows the
        // Hair services.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Recent_Search.class).putExtra("CrossSellId", "3");
        Recent_Search screen = Robolectric.buildActivity(Recent_Search.class, intent).setup().get();
        assertTrue(shows(screen, "Hair Colour", "Hair Spa"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_Feedback).getVisibility());
    }

    @Test
    public void checksOut() throws Exception {
        Recent_Search screen = MensStyleTest.open(Recent_Search.class);
        screen.findViewById(R.id.fab_Checkout).performClick();
        // The dialog appears only after the checkout reply, so the check-in is already closed on
        // the server when this wait ends.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        assertFalse(BackendServer.find(server.data.getJSONArray("checkins"), "CheckinId", "501").getBoolean("Open"));
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the dialog returns to CustCheckIn and finishes this screen.
        assertEquals(CustCheckIn.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
