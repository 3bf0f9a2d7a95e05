/*
 * Drives the offers flow against the local backend. Each test checks in a customer, opens the
 * offers grid, taps the first offer and builds its detail screen from the intent the grid started,
 * then taps Apply Now. The check-in record fetched in setup is the one the tests read results
 * from, and the one they change before the screens run. Success must set the record's OfferId and
 * hide the button. A closed check-in must keep the button and show the server's message.
 */
package com.peldatix.digitalmenu_salondemo;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offers list (as the style page opens it) and an offer's detail with Apply Now, for check-in 501. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /**
     * The tests rely on this being the record the server itself holds: OfferId written by the
     * server is read from it, and the Open flag set on it changes the server's reply.
     */
    private JSONObject checkin;

    @Before
    public void checkedIn() throws Exception {
        BackendServer server = BackendServer.start();
        // Runs after start() so that check-in 501 exists when find looks it up.
        MensStyleTest.checkIn("F");
        checkin = BackendServer.find(server.data.getJSONArray("checkins"), "CheckinId", "501");
    }

    /** Opens the list, checks it shows the active offers and opens the first one's detail. */
    private static Cls_OfferDesc firstOffer() {
        Cls_OfferListScreen list = Robolectric.buildActivity(Cls_OfferListScreen.class).setup().get();
        GridView grid = list.findViewById(R.id.gridview);
        // The adapter is set only after the HTTP reply reaches the main looper, so the rows can
        // only be read after this wait.
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null));
        assertEquals(Arrays.asList("Monsoon Offer", "Spa Weekend"), MultipleSelectedTest.rows(grid, R.id.textview_book_name));
        // Clicks position 0, the first offer, with no view; the detail is then built from the
        // intent the list started.
        grid.performItemClick(null, 0, 0);
        Cls_OfferDesc offer = Robolectric.buildActivity(Cls_OfferDesc.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The name is filled in by a later reply, so the test waits for it before checking the
        // code text.
        assertTrue(Screens.waitFor(() -> ((TextView) offer.findViewById(R.id.textView_OfferName)).getText().toString().equals("Monsoon Offer")));
        assertEquals("Offer Code MONSOON20", ((TextView) offer.findViewById(R.id.textView_OfferCode)).getText().toString());
        return offer;
    }

    @Test
    public void listOpensTappedOfferAndApplyNowAppliesItToTheCheckIn() throws Exception {
        Cls_OfferDesc offer = firstOffer();
        offer.findViewById(R.id.btn_ApplyNow).performClick();
        assertTrue(Screens.waitFor(() -> "Offer applied to your visit".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.INVISIBLE, offer.findViewById(R.id.btn_ApplyNow).getVisibility());
        assertEquals("601", checkin.getString("OfferId"));
    }

    @Test
    public void applyingToAClosedCheckInShowsServerMessageAndKeepsTheButton() throws Exception {
        // Closing the check-in before any screen is built makes the server refuse the apply; the
        // visible button then shows it is hidden only on success.
        checkin.put("Open", false);
        Cls_OfferDesc offer = firstOffer();
        offer.findViewById(R.id.btn_ApplyNow).performClick();
        assertTrue(Screens.waitFor(() -> "No open check-in".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_ApplyNow).getVisibility());
    }
}
