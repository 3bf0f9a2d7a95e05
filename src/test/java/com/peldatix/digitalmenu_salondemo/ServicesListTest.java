/*
 * Walks a female check-in from the MensStyle menu into the ServicesList attribute wizard: tapping
 * Hair and then Hair Colour starts the wizard, which shows the chosen style's name and picture and
 * then offers one attribute category at a time. Back returns to the previous category, and
 * recreating the activity keeps the current step. The last pick starts
 * MultipleSelected_Attribute_two and leaves the chosen variant and its attributes in preferences.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import salonserver.BackendServer;

import static com.peldatix.digitalmenu_salondemo.MensStyleTest.shows;
import static com.peldatix.digitalmenu_salondemo.MensStyleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attribute wizard as the menu opens it: one attribute per category, Back steps back, a recreated screen keeps its step, then the service detail. */
@RunWith(RobolectricTestRunner.class)
public class ServicesListTest {

    /**
     * Returned by checkIn and read at the end to check what the wizard stored.
     */
    private SharedPreferences prefs;

    @Before
    public void checkedIn() throws Exception {
        BackendServer.start();
        prefs = MensStyleTest.checkIn("F");
    }

    @Test
    public void picksOneAttributePerCategoryThenOpensDetailOfThatVariant() {
        MensStyle menu = MensStyleTest.open(MensStyle.class);
        assertTrue(shows(menu, "Hair", "Facial"));
        tap(menu, "Hair");
        assertTrue(shows(menu, "Hair Colour", "Hair Spa"));
        tap(menu, "Hair Colour");
        Intent wizard = shadowOf(menu).getNextStartedActivity();
        assertEquals(ServicesList.class.getName(), wizard.getComponent().getClassName());
        // The wizard is built from the menu's own Intent through a controller, so the test can
        // later recreate it.
        ActivityController<ServicesList> controller = Robolectric.buildActivity(ServicesList.class, wizard).setup();
        ServicesList list = controller.get();
        assertEquals("Hair Colour", ((TextView) list.findViewById(R.id.tv_Sel_Style)).getText().toString());
        // The picture's address travels as an Intent extra, and the wait below checks that it
        // actually loads.
        assertTrue(wizard.getStringExtra("intServicePic").endsWith("/images/colour.png"));
        ImageView picture = list.findViewById(R.id.Cat_Image);
        assertTrue(Screens.waitFor(() -> picture.getDrawable() != null));

        assertTrue(shows(list, "Brown", "Burgundy"));
        assertEquals("Burgundy", MensStyleTest.recycledName(list));
        tap(list, "Brown");
        assertTrue(shows(list, "Short", "Long"));
        // Back steps to the previous category inside the same activity instead of finishing it.
        list.onBackPressed();
        assertTrue(shows(list, "Brown", "Burgundy"));
        tap(list, "Burgundy");
        assertTrue(shows(list, "Short", "Long"));
        // recreate() destroys the instance and builds a new one, which must still show the second
        // category.
        list = controller.recreate().get();
        assertTrue(shows(list, "Short", "Long"));
        tap(list, "Long");

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MultipleSelected_Attribute_two.class.getName(), detail.getComponent().getClassName());
        // The stored values follow the final picks, Burgundy and then Long, not the Brown that was
        // picked first and undone with Back.
        assertEquals("31", prefs.getString("Attribute_ServiceID", ""));
        assertEquals("[{\"6\":\"62\",\"7\":\"72\"}]", prefs.getString("ServiceID_detailed_Attribute", ""));
    }
}
