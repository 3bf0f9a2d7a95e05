/*
 * Tests the service detail screen against the backend. Setup stores a checked-in customer with
 * gender M, branch 1, service 21 and an attribute map, and each screen counts as open only once
 * its cross-sell pager has an adapter. Tests read texts, pagers, tabs and dialogs, follow started
 * intents into the next screen, and check the server's data for effects. Two tests hold the
 * server's lock while the screen goes away, to show that late replies and the auto-slide Timer
 * threads do not outlive it. Windows are closed after every test.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.pedant.SweetAlert.SweetAlertDialog;
import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service detail as the menu opens it (Haircut, Style "Classic", appointment 302 in progress). */
@RunWith(RobolectricTestRunner.class)
public class MultipleSelectedTest {

    private BackendServer server;
    private SharedPreferences prefs;

    @Before
    public void chosenFromMenu() throws Exception {
        server = BackendServer.start();
        prefs = MensStyleTest.checkIn("M");
        // The attribute map is a JSON array holding one object that maps an attribute category ID
        // to the chosen attribute ID: here category 5 maps to attribute 51, which the screen shows
        // as Style Classic.
        prefs.edit().putString("Pref_ApmntID", "302").putString("PrefBranchID", "1").putString("Attribute_ServiceID", "21")
                .putString("ServiceID_detailed_Attribute", "[{\"5\":\"51\"}]").commit();
    }

    @After
    public void closeWindows() {
        Screens.closeWindows();
    }

    private static MultipleSelected_Attribute_two open(Intent intent) {
        MultipleSelected_Attribute_two screen = Robolectric.buildActivity(MultipleSelected_Attribute_two.class, intent).setup().get();
        // An adapter on the cross-sell pager is the readiness signal that every test waits for
        // before reading the screen.
        assertTrue(Screens.waitFor(() -> ((ViewPager) screen.findViewById(R.id.viewpager_sidedown_background)).getAdapter() != null));
        return screen;
    }

    private static MultipleSelected_Attribute_two open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MultipleSelected_Attribute_two.class));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity screen, int id) {
        return Screens.texts(screen.findViewById(id), new ArrayList<String>());
    }

    /** The text of view id in each row an adapter makes. */
    static List<String> rows(AdapterView<?> list, int id) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is made fresh with no convertView, so its text comes from binding that row
            // alone.
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return rows;
    }

    @Test
    public void showsChosenVariantWithImagesCrossSellAndOffers() {
        MultipleSelected_Attribute_two screen = open();
        assertEquals("Haircut Classic", text(screen, R.id.tv_StyleName));
        assertEquals("Price: \u20B9 300", text(screen, R.id.tv_Price));
        assertEquals("Cut and style by our stylists.", text(screen, R.id.tv_Descp));
        // The attribute strip lists each category name followed by its chosen value.
        assertEquals(Arrays.asList("Style", "Classic"), texts(screen, R.id.LinearLayoutAttrKeep));
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager_unselected_background)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager_sidedown_background)).getAdapter().getCount());
        // The offer text changes over time, so the test waits for this offer before reading its
        // description.
        assertTrue(Screens.waitFor(() -> text(screen, R.id.textswitcher).equals("Monsoon Offer")));
        assertEquals("20% off every haircut", text(screen, R.id.textswitcher_Descp));
    }

    @Test
    public void marketingImagesWrapAtTheirCount() {
        ViewPager images = open().findViewById(R.id.viewpager_unselected_background);
        // With two images the auto-slide goes 0, 1 and back to 0, so the index wraps at the count
        // instead of running past it.
        assertTrue(Screens.waitFor(() -> images.getCurrentItem() == 1));
        assertTrue(Screens.waitFor(() -> images.getCurrentItem() == 0));
    }

    @Test
    public void changingAttributeReloadsWithNewVariant() {
        MultipleSelected_Attribute_two screen = open();
        ((ViewGroup) screen.findViewById(R.id.LinearLayoutAttrKeep)).getChildAt(0).performClick();
        // Child 0 of the strip, clicked above, is the Style category, and its dialog lists that
        // category's attributes in order.
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Classic", "Fade"), choice.getItems());
        choice.setSelectedIndex(1);
        choice.getActionButton(DialogAction.POSITIVE).performClick();
        // The reload is delayed, so the main looper is advanced 500 ms before checking that the
        // screen finished and started itself again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
        // Index 1 is Fade, attribute 52, which replaces 51 under category 5.
        assertEquals("[{\"5\":\"52\"}]", prefs.getString("ServiceID_detailed_Attribute", ""));
        // The new instance is built from the intent the old one started, and it shows the Fade
        // variant and its price.
        MultipleSelected_Attribute_two reloaded = open(shadowOf(screen).getNextStartedActivity());
        assertEquals("Haircut Fade", text(reloaded, R.id.tv_StyleName));
        assertEquals("Price: \u20B9 350", text(reloaded, R.id.tv_Price));
    }

    @Test
    public void choiceInCategoryWithoutSelectedAttributeIsSaved() throws Exception {
        // Adds a Finish category, ID 8, with two attributes to service 21; the saved map has no
        // entry for category 8.
        BackendServer.find(server.data.getJSONArray("services"), "ServiceID", "21").getJSONArray("MainCategoryAttributes").put(new JSONObject(
                "{\"Category\":\"Finish\",\"Attributes\":[{\"AttrId\":\"81\",\"AttrName\":\"Matte\",\"AttrCatgId\":\"8\"},"
                        + "{\"AttrId\":\"82\",\"AttrName\":\"Gloss\",\"AttrCatgId\":\"8\"}]}"));
        MultipleSelected_Attribute_two screen = open();
        ((ViewGroup) screen.findViewById(R.id.LinearLayoutAttrKeep)).getChildAt(1).performClick();
        // Child 1 of the strip is the added category, after Style.
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Matte", "Gloss"), choice.getItems());
        choice.setSelectedIndex(1);
        choice.getActionButton(DialogAction.POSITIVE).performClick();
        // Choosing Gloss adds 8 mapped to 82 to the same object and keeps 5 mapped to 51, rather
        // than replacing the map.
        assertEquals("[{\"5\":\"51\",\"8\":\"82\"}]", prefs.getString("ServiceID_detailed_Attribute", ""));
    }

    /** The live threads of java.util.Timer, which the screens' auto-slides run on. */
    static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a serial number, which is how they
            // are told apart from other threads.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** The reply held back (the stand-in answers under its lock) until the screen is left or stopped. */
    @Test
    public void screenLeftOrStoppedBeforeItsReplyKeepsNoTimersAndDoesNotCrash() throws Exception {
        Set<Thread> before = timerThreads();
        // The wait below for this key to become empty is how the test knows the destroyed screen's
        // held reply has been handled.
        prefs.edit().putString("str_ParentId_group", "21").commit();
        synchronized (server) {
            Robolectric.buildActivity(MultipleSelected_Attribute_two.class).setup().pause().stop().destroy();
        }
        assertTrue(Screens.waitFor(() -> prefs.getString("str_ParentId_group", "").isEmpty()));
        // Threads present before may have ended, but no new Timer thread may remain after the late
        // reply.
        assertTrue(before.containsAll(timerThreads()));

        ActivityController<MultipleSelected_Attribute_two> controller;
        synchronized (server) {
            // This time the screen is only stopped, with its state saved, while the reply is held,
            // so the reply arrives while the screen is stopped.
            controller = Robolectric.buildActivity(MultipleSelected_Attribute_two.class).setup().pause().saveInstanceState(new Bundle()).stop();
        }
        MultipleSelected_Attribute_two screen = controller.get();
        // The detail text is filled even though the screen is stopped.
        assertTrue(Screens.waitFor(() -> text(screen, R.id.tv_StyleName).equals("Haircut Classic")));
        controller.restart().resume();
        assertTrue(Screens.waitFor(() -> texts(screen, R.id.frame_container).equals(Arrays.asList("Arjun Rao", "Vikram Iyer"))));
        Set<Thread> timers = timerThreads();
        timers.removeAll(before);
        // Exactly two new Timer threads run while the screen is resumed; destroying it must end
        // both within the 2 s join each one gets below.
        assertEquals(2, timers.size());
        controller.pause().stop().destroy();
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void confirmAddsServiceToAppointmentAndHidesButton() throws Exception {
        MultipleSelected_Attribute_two screen = open();
        screen.findViewById(R.id.ConfirmService).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        assertEquals("Service Added.", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ConfirmService).getVisibility());
        JSONArray services = BackendServer.find(server.data.getJSONArray("appointments"), "ApntmntID", "302").getJSONArray("Services");
        // The appointment held two services before, so the added one is third, at index 2, with ID
        // 511.
        assertEquals(3, services.length());
        assertEquals("511", services.getJSONObject(2).getString("ServiceID"));
    }

    @Test
    public void confirmWithoutAppointmentShowsServerMessage() {
        // Without an appointment ID the server refuses: its message is toasted and the confirm
        // button stays visible.
        prefs.edit().remove("Pref_ApmntID").commit();
        MultipleSelected_Attribute_two screen = open();
        screen.findViewById(R.id.ConfirmService).performClick();
        assertTrue(Screens.waitFor(() -> "Unknown appointment or service".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ConfirmService).getVisibility());
    }

    @Test
    public void finishedAppointmentHidesConfirmAndAppointmentButtons() {
        prefs.edit().putString("Apntmnt_status_finished", "Finished").commit();
        MultipleSelected_Attribute_two screen = open();
        // A finished appointment makes confirm INVISIBLE and the appointment button GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ConfirmService).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fab_Apmntdtls_lay).getVisibility());
    }

    @Test
    public void ratingsAndReviewsTabsListEachName() {
        MultipleSelected_Attribute_two screen = open();
        assertTrue(Screens.waitFor(() -> texts(screen, R.id.frame_container).equals(Arrays.asList("Arjun Rao", "Vikram Iyer"))));
        List<Float> stars = new ArrayList<>();
        ViewGroup rows = screen.findViewById(R.id.LinearLayoutfragment);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each ratings row holds the name at child 0 and its RatingBar at child 1; the
            // expected stars are 4.5 and 3, in row order.
            stars.add(((RatingBar) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).getRating());
        }
        assertEquals(Arrays.asList(4.5f, 3f), stars);
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Review rows list a name and then its review text, so the texts alternate.
        assertTrue(Screens.waitFor(() -> texts(screen, R.id.frame_container).equals(Arrays.asList("Arjun Rao", "Sharp cut, quick service."))));
        View review = ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.LinearLayoutfragment)).getChildAt(0)).getChildAt(1);
        // A positive width shows that the review was laid out, not merely added.
        assertTrue(review.getWidth() > 0);
    }

    /** On the kiosk's tablet size the tab pane has a height for the rows to share. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void everyReviewRowHasItsHeight() throws Exception {
        BackendServer.find(server.data.getJSONArray("services"), "ServiceID", "21").getJSONArray("Reviews")
                .put(new JSONObject().put("CustName", "Vikram Iyer").put("CustReview", "Neat fade."));
        MultipleSelected_Attribute_two screen = open();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Two reviews give four texts, a name and a review for each.
        assertTrue(Screens.waitFor(() -> texts(screen, R.id.frame_container).size() == 4));
        // The second row must get a share of the pane's height too, not only the first.
        assertTrue(((ViewGroup) screen.findViewById(R.id.LinearLayoutfragment)).getChildAt(1).getHeight() > 0);
    }

    @Test
    public void emptyRatingsAndReviewsShowTheirNotes() {
        // Service 2 with an empty attribute map has neither ratings nor reviews, so each tab shows
        // its empty note.
        prefs.edit().putString("Attribute_ServiceID", "2").putString("ServiceID_detailed_Attribute", "").commit();
        MultipleSelected_Attribute_two screen = open();
        assertEquals("Beard Trim", text(screen, R.id.tv_StyleName));
        assertTrue(Screens.waitFor(() -> texts(screen, R.id.frame_container).equals(Arrays.asList("No Rating Values"))));
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Screens.waitFor(() -> texts(screen, R.id.frame_container).equals(Arrays.asList("No Review"))));
    }

    @Test
    public void stylistsListOpensProfileWhoseSkillOpensItsDetail() {
        MultipleSelected_Attribute_two screen = open();
        screen.findViewById(R.id.fab_StylistDtls).performClick();
        // The wait is for the list inside the dialog, not for any MaterialDialog, because the list
        // is what gets read next.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.lv) != null));
        ListView stylists = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.lv);
        assertEquals(Arrays.asList("Ravi Kumar", "Anita Das"), rows(stylists, R.id.editText_StylistName));
        // The row's own view is clicked, not an item click on the list; that click saves employee
        // 11 and starts the profile.
        stylists.getAdapter().getView(0, null, stylists).performClick();
        assertEquals("11", prefs.getString("pref_EmpID", ""));
        Intent profile = shadowOf(screen).getNextStartedActivity();
        ClsStylistdetails stylist = Robolectric.buildActivity(ClsStylistdetails.class, profile).setup().get();
        AdapterView<?> skills = stylist.findViewById(R.id.Girdiew_StylistSkills);
        assertTrue(Screens.waitFor(() -> skills.getAdapter() != null));
        assertEquals("Ravi Kumar", text(stylist, R.id.textView_StylistName));
        assertEquals("9100000011", text(stylist, R.id.textView_StylistMobNumber));
        assertEquals("ravi@salon.example", text(stylist, R.id.textView_stylistEmail));
        assertEquals("6 year experience", text(stylist, R.id.textView_StylistExperience));
        assertEquals("Trained Professional", text(stylist, R.id.textView_StylistTrained));
        // Ratings are floats, so they are compared within 0.01.
        assertEquals(4.5f, ((RatingBar) stylist.findViewById(R.id.simpleRatingBar)).getRating(), 0.01f);
        assertEquals(Arrays.asList("Vikram Iyer", "Arjun Rao"), rows(stylist.findViewById(R.id.ListViewCustRating), R.id.textView_CustName));
        assertEquals(Arrays.asList("Haircut Classic", "Haircut Fade", "Beard Trim"), rows(skills, R.id.title));
        assertEquals(1, ((ViewPager) stylist.findViewById(R.id.viewpager_StylistGallery)).getAdapter().getCount());

        // Position 1 is Haircut Fade, and its detail opens with Style set to Fade.
        skills.performItemClick(null, 1, 1);
        Intent detail = shadowOf(stylist).getNextStartedActivity();
        assertEquals(MultipleSelected_Attribute_two.class.getName(), detail.getComponent().getClassName());
        MultipleSelected_Attribute_two skill = open(detail);
        assertEquals("Haircut Fade", text(skill, R.id.tv_StyleName));
        assertEquals(Arrays.asList("Style", "Fade"), texts(skill, R.id.LinearLayoutAttrKeep));
    }

    @Test
    public void stylistWithoutAverageRatingShowsNoStars() throws Exception {
        // Employee 13 is given an empty average rating; the profile must still load and show zero
        // stars.
        BackendServer.find(server.data.getJSONArray("employees"), "EmpID", "13").put("AvgRating", "");
        prefs.edit().putString("pref_EmpID", "13").commit();
        ClsStylistdetails stylist = Robolectric.buildActivity(ClsStylistdetails.class).setup().get();
        assertTrue(Screens.waitFor(() -> ((AdapterView<?>) stylist.findViewById(R.id.Girdiew_StylistSkills)).getAdapter() != null));
        assertEquals("Sameer Khan", text(stylist, R.id.textView_StylistName));
        assertEquals(0f, ((RatingBar) stylist.findViewById(R.id.simpleRatingBar)).getRating(), 0.01f);
    }

    @Test
    public void noStylistsShowsNoStylistDialog() {
        // Appointment 301 has no assigned stylist, so the stylists button shows a note instead of
        // a list.
        prefs.edit().putString("Pref_ApmntID", "301").commit();
        open().findViewById(R.id.fab_StylistDtls).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("No stylist is assigned to this appointment yet."), Screens.texts(dialog.getCustomView(), new ArrayList<String>()));
    }

    @Test
    public void crossSellPictureOpensMenuAtItsCategory() {
        MultipleSelected_Attribute_two screen = open();
        ViewPager crossSell = screen.findViewById(R.id.viewpager_sidedown_background);
        // Both cross-sell pages must exist as child views before they can be searched.
        assertTrue(Screens.waitFor(() -> crossSell.getChildCount() == 2));
        for (int i = 0; i < crossSell.getChildCount(); i++) {
            // Each page holds its title at child 0 and its picture at child 1; only the Head
            // Massage picture is clicked.
            ViewGroup page = (ViewGroup) crossSell.getChildAt(i);
            if (((TextView) page.getChildAt(0)).getText().toString().equals("Head Massage")) {
                ((ImageView) page.getChildAt(1)).performClick();
            }
        }
        Intent menu = shadowOf(screen).getNextStartedActivity();
        // The menu receives the cross-sell ID as a string extra and opens on that category's
        // items.
        assertEquals("1", menu.getStringExtra("CrossSellId"));
        assertTrue(MensStyleTest.shows(Robolectric.buildActivity(MensStyle.class, menu).setup().get(), "Haircut", "Head Massage"));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MultipleSelected_Attribute_two screen = open();
        // Each button starts its screen within the click, so each started intent is read right
        // after its click.
        screen.findViewById(R.id.fab_Apmntdtls_lay).performClick();
        assertEquals(Cls_CurrentAppointment.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.Special_Offer).performClick();
        assertEquals(Offer_Screen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.fab_DigitalMenu).performClick();
        assertEquals(MensStyle.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
