/*
 * Checks that visits through the Hair Colour flow are recorded and that History's rows reopen
 * them. Each test starts the backend and checks in, then walks menu, wizard and service detail in
 * order through next(), which both asserts the target and builds it. History's rows live in the
 * latest dialog, not in the activity, which is why list() reads them from there. The two database
 * helpers are also exercised directly, and an empty store must show no dialog. Windows are closed
 * after every test.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import salonserver.BackendServer;

import static com.peldatix.digitalmenu_salondemo.MensStyleTest.shows;
import static com.peldatix.digitalmenu_salondemo.MensStyleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recent searches: the wizard records Hair Colour (a menu row at its first step, a wizard row at its last); History reopens them. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchHistoryTest {

    private BackendServer server;
    /**
     * Preferences returned by the check-in; the wizard's stored choices are read back from them.
     */
    private SharedPreferences prefs;

    @Before
    public void checkedIn() throws Exception {
        server = BackendServer.start();
        prefs = MensStyleTest.checkIn("F");
    }

    @After
    public void closeWindows() {
        // These screens open dialogs that would outlive the test; see Screens.closeWindows.
        Screens.closeWindows();
    }

    /**
     * Consumes the next started intent, fails unless it targets the expected class, then builds
     * that activity and runs it up to resumed.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks Brown, Long for Hair Colour (among Hair's services, in the given order), then History from the service detail. */
    private static Recent_Search_History historyAfterWizard(String... hairServices) {
        // hairServices is the order the menu must list, so a test that reorders the server's
        // services passes the new order here.
        MensStyle menu = MensStyleTest.open(MensStyle.class);
        assertTrue(shows(menu, "Hair", "Facial"));
        tap(menu, "Hair");
        assertTrue(shows(menu, hairServices));
        tap(menu, "Hair Colour");
        ServicesList wizard = next(menu, ServicesList.class);
        assertTrue(shows(wizard, "Brown", "Burgundy"));
        tap(wizard, "Brown");
        tap(wizard, "Long");
        MultipleSelected_Attribute_two detail = next(wizard, MultipleSelected_Attribute_two.class);
        // History is clicked only once the pager has an adapter, that is, after the detail's reply
        // has arrived.
        assertTrue(Screens.waitFor(() -> ((ViewPager) detail.findViewById(R.id.viewpager_sidedown_background)).getAdapter() != null));
        detail.findViewById(R.id.fab_History).performClick();
        return next(detail, Recent_Search_History.class);
    }

    private static ListView list() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv);
    }

    @Test
    public void historyFromServiceDetailListsVisitsByName() {
        historyAfterWizard("Hair Colour", "Hair Spa");
        // Both rows carry the same name, so a repeated visit is stored as a new row rather than
        // merged.
        assertEquals(Arrays.asList("Hair Colour", "Hair Colour"), MultipleSelectedTest.rows(list(), R.id.recent_text));
    }

    @Test
    public void rowReopensWizardAtItsPlaceOrMenuAtItsCategory() {
        Recent_Search_History history = historyAfterWizard("Hair Colour", "Hair Spa");
        // The list is captured before another screen is built, so the clicks below still reach
        // History's dialog.
        ListView rows = list();
        assertTrue(shows(MensStyleTest.open(MensStyle.class), "Hair", "Facial")); // the menu again: its place is reset
        // Position 1 is the wizard row and position 0 the menu row, as the two clicks in this test
        // show.
        rows.performItemClick(null, 1, 1);
        // peek waits without consuming the intent, leaving it for next() to take.
        assertTrue(Screens.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null));
        // The service picture extra is a full URL that ends in the image path.
        assertTrue(shadowOf(history).peekNextStartedActivity().getStringExtra("intServicePic").endsWith("/images/colour.png"));
        ServicesList wizard = next(history, ServicesList.class);
        assertEquals("Hair Colour", ((TextView) wizard.findViewById(R.id.tv_Sel_Style)).getText().toString());
        assertTrue(shows(wizard, "Brown", "Burgundy"));
        // A different colour and length than the recorded run, so the two preferences asserted
        // below must hold this second run's choices.
        tap(wizard, "Burgundy");
        tap(wizard, "Short");
        next(wizard, MultipleSelected_Attribute_two.class);
        assertEquals("31", prefs.getString("Attribute_ServiceID", ""));
        assertEquals("[{\"6\":\"62\",\"7\":\"71\"}]", prefs.getString("ServiceID_detailed_Attribute", ""));

        // The menu row reopens the menu at the Hair category, which then lists that category's
        // services.
        rows.performItemClick(null, 0, 0);
        assertTrue(shows(next(history, MensStyle.class), "Hair Colour", "Hair Spa"));
    }

    @Test
    public void wizardRowOfALaterServiceReopensThatService() throws Exception {
        // Changing server.data before any screen opens changes what the screens receive.
        JSONArray services = server.data.getJSONArray("services");
        // Swaps the entries at 10 and 11, so the wizard row must still point to Hair Colour and
        // not to whichever service is listed first.
        Object colour = services.get(10);
        services.put(10, services.get(11)); // Hair Spa, without attributes, before Hair Colour
        services.put(11, colour);
        Recent_Search_History history = historyAfterWizard("Hair Spa", "Hair Colour");
        list().performItemClick(null, 1, 1);
        assertTrue(Screens.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null));
        ServicesList wizard = next(history, ServicesList.class);
        assertEquals("Hair Colour", ((TextView) wizard.findViewById(R.id.tv_Sel_Style)).getText().toString());
    }

    @Test
    public void databaseHelpersStoreAndUpdateTheirRows() {
        DB_hepler_Class helper = new DB_hepler_Class(RuntimeEnvironment.getApplication());
        // The three-argument insert fills ServiceName at once; the two-argument one leaves it to
        // the updateData below.
        helper.insert("9000000001", "Haircut", "MensStyle");
        assertTrue(helper.insert("7", "9000000002"));
        assertTrue(helper.updateData("7", "9000000002", "Hair Spa"));
        // Still two rows: updateData changed the existing row instead of adding one.
        assertEquals(2, helper.numberOfRows());
        // Reads the table directly, ordered by ID, so the cursor follows insertion order.
        Cursor rows = helper.getReadableDatabase().rawQuery("select ParentID, MobileNo, ServiceName from RecentFilesSearch order by ID", null);
        rows.moveToFirst();
        assertEquals("Haircut", rows.getString(2));
        rows.moveToNext();
        assertEquals(Arrays.asList("7", "9000000002", "Hair Spa"), Arrays.asList(rows.getString(0), rows.getString(1), rows.getString(2)));
        rows.close();

        // A second, separate store; getAllCotacts is expected to return the stored service names.
        SQlite_Database searches = new SQlite_Database(RuntimeEnvironment.getApplication());
        searches.insertData("Hair Colour", "9000000001", "{}", "1", "ServicesList");
        assertEquals(Arrays.asList("Hair Colour"), searches.getAllCotacts());
    }

    @Test
    public void noRowsShowNoList() {
        // With no stored rows no dialog is ever shown, so getLatestDialog stays null.
        Robolectric.buildActivity(Recent_Search_History.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
