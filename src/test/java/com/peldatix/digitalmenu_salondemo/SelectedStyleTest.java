/*
 * Robolectric tests of the Selected_Style activity in a landscape tablet configuration, each run
 * against a BackendServer started fresh with preferences for a checked-in customer who has an
 * appointment and both contacts permissions granted. Every test builds the activity from an Intent
 * carrying a "ServiceID" extra, waits until the style name has been filled in from the server's
 * reply, then taps buttons and checks texts, pager sizes, toasts, dialogs, started Intents or
 * contacts writes. The helpers build on each other: start builds and sets up the activity, open
 * also waits for the loaded name, and follow checks the next started Intent's target and builds
 * that activity from it. Tests that change a server route put the old one back in a finally block,
 * and Screens.closeWindows runs after every test.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import cn.pedant.SweetAlert.SweetAlertDialog;
import salonserver.BackendServer;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The style page, started by an Intent with "ServiceID", for check-in 501 with appointment 302 (Haircut: 21). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SelectedStyleTest {

    /**
     * Kept so tests can reroute endpoints, read the server's data after a tap and build expected
     * media addresses from address().
     */
    private BackendServer server;

    @Before
    public void checkedInWithAppointment() throws Exception {
        // The server is started and the preferences are written before any activity is built,
        // because the screens read both during setup.
        server = BackendServer.start();
        // commit() writes synchronously, so these keys (appointment, branch, stylist flags,
        // employee and mobile number) are stored before setup reads them; the mobile number is the
        // one the WhatsApp test looks up in contacts.
        MensStyleTest.checkIn("M").edit().putString("Pref_ApmntID", "302").putString("PrefBranchID", "1")
                .putBoolean("Pref_hasAppointments", true).putString("Pref_StylistAvlb", "Stylist will be assigned to you shortly")
                .putBoolean("pref_StylistCheck", true).putString("pref_EmpID", "11").putString("Pref_MobileNumber", "9000000004").commit();
        // With both permissions granted the screen has nothing to ask for on open; the
        // denied-permission test overrides this with denyPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_CONTACTS, READ_CONTACTS);
    }

    @After
    public void closeWindows() {
        Screens.closeWindows();
    }

    /**
     * Robolectric's setup() drives the activity through create, start and resume; the controller
     * is returned so a test can later pause, stop and destroy the same instance.
     */
    private static ActivityController<Selected_Style> start(String serviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Selected_Style.class).putExtra("ServiceID", serviceId);
        return Robolectric.buildActivity(Selected_Style.class, intent).setup();
    }

    /**
     * assertTrue fails the test if waitFor gives up before the name arrives, so the callers never
     * act on a half-loaded screen.
     */
    private static Selected_Style open(String serviceId) {
        Selected_Style screen = start(serviceId).get();
        assertTrue(Screens.waitFor(() -> text(screen, R.id.tv_StyleName).length() > 0));
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int pages(Activity screen, int id) {
        return ((ViewPager) screen.findViewById(id)).getAdapter().getCount();
    }

    /**
     * getNextStartedActivity takes the Intent off the shadow's queue, and the new activity is
     * built from that same Intent so its extras carry over; if nothing was started, the Intent is
     * null and the call throws.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    @Test
    public void showsStyleSlidersAndTestimonialsAndSiblingTapReloads() {
        // This snapshot lets the later checks count only the timer threads that this screen
        // starts.
        Set<Thread> before = MultipleSelectedTest.timerThreads();
        ActivityController<Selected_Style> controller = start("21");
        Selected_Style screen = controller.get();
        assertTrue(Screens.waitFor(() -> text(screen, R.id.tv_StyleName).length() > 0));
        assertEquals("Haircut", text(screen, R.id.tv_StyleName));
        assertEquals("Cut and style by our stylists.", text(screen, R.id.tv_Descp));
        // Service 21 fills the three pagers with 1, 2 and 3 pages.
        assertEquals(1, pages(screen, R.id.pager));
        assertEquals(2, pages(screen, R.id.Latest_pager));
        assertEquals(3, pages(screen, R.id.VP_CustRating));
        // findViewById on the pager returns the first R.id.image inside its pages; clicking it
        // must reload the screen with the sibling service, whose Latest_pager is empty.
        View sibling = screen.findViewById(R.id.pager).findViewById(R.id.image);
        sibling.performClick();
        assertTrue(Screens.waitFor(() -> text(screen, R.id.tv_StyleName).equals("Head Massage")));
        assertEquals(1, pages(screen, R.id.pager));
        assertEquals(0, pages(screen, R.id.Latest_pager));
        // After the reload exactly one new timer thread must exist, so reloading replaces the
        // screen's timer instead of adding a second one.
        assertTrue(Screens.waitFor(() -> MultipleSelectedTest.timerThreads().stream().filter(t -> !before.contains(t)).count() == 1));
        // Tearing the activity down must end its timer, so the thread set shrinks back to a subset
        // of the snapshot.
        controller.pause().stop().destroy();
        assertTrue(Screens.waitFor(() -> before.containsAll(MultipleSelectedTest.timerThreads())));
    }

    @Test
    public void successWithoutServiceDetailsToastsStyleNotFound() throws Exception {
        // A one-element array lets the lambda call the endpoint that route returns, which is only
        // known after the lambda has been created; the same element is routed back in finally.
        BackendServer.Endpoint[] style = new BackendServer.Endpoint[1];
        style[0] = server.route("MenuServices", (form, arg, s) -> {
            JSONObject reply = style[0].answer(form, arg, s);
            // The normal reply is kept but its ServiceDetails list is emptied, so the reply
            // succeeds with no details to show.
            reply.getJSONObject("data").getJSONObject("MenuService").put("ServiceDetails", new JSONArray());
            return reply;
        });
        try {
            start("21");
            assertTrue(Screens.waitFor(() -> "Style details not found".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // The old route is restored even when the wait fails.
            server.route("MenuServices", style[0]);
        }
    }

    @Test
    public void confirmAddsStyleAndButtonsOpenTheirScreens() throws Exception {
        Selected_Style screen = open("21");
        screen.findViewById(R.id.ConfirmService).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        // The confirm is checked on the server side: appointment 302's last service must now be
        // 21.
        JSONArray services = BackendServer.find(server.data.getJSONArray("appointments"), "ApntmntID", "302").getJSONArray("Services");
        assertEquals("21", services.getJSONObject(services.length() - 1).getString("ServiceID"));
        // Each getNextStartedActivity call consumes one Intent, so every button is checked against
        // the Intent it started itself.
        screen.findViewById(R.id.Special_Offer).performClick();
        assertEquals(Cls_OfferListScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.fab_Apmntdtls).performClick();
        assertEquals(Cls_CurrentAppointment.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.stylistdtls).performClick();
        ClsStylistdetails stylist = follow(screen, ClsStylistdetails.class);
        // The stylist screen loads its name asynchronously, hence the wait.
        assertTrue(Screens.waitFor(() -> text(stylist, R.id.textView_StylistName).equals("Ravi Kumar")));
    }

    /**
     * Builds an event with one pointer per x value, with ids 0, 1 and so on and every pointer at y
     * = 100, so that two values make a two-finger gesture.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        // The remaining obtain arguments are metaState 0, buttonState 0, precision 1 in x and y,
        // then device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void imageGalleryPagesThroughZoomableImagesAndWithoutImagesToasts() {
        open("21").findViewById(R.id.btnImageGallery).performClick();
        ViewPager gallery = ShadowDialog.getLatestDialog().findViewById(R.id.ImageSlide_pager);
        assertEquals(2, gallery.getAdapter().getCount());
        gallery.setCurrentItem(1);
        // With both pages added as children, child 1 is taken to be the second page.
        assertTrue(Screens.waitFor(() -> gallery.getCurrentItem() == 1 && gallery.getChildCount() == 2));
        TouchImageView image = gallery.getChildAt(1).findViewById(R.id.image);
        assertTrue(Screens.waitFor(() -> image.getDrawable() != null));
        float mid = image.getWidth() / 2f;
        // At the image's starting scale there is nothing to scroll to the left.
        assertFalse(image.canScrollHorizontallyFroyo(-1));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, mid - 100));
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits reports the second
        // finger landing.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, mid - 100, mid + 100));
        // The fingers spread from 200 px apart (mid ± 100) to 300 px and then to 900 px, a 4.5
        // times spread, which zooms the image in so it can now scroll left.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, mid - 150, mid + 150));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, mid - 450, mid + 450));
        assertTrue(image.canScrollHorizontallyFroyo(-1));

        // Service 22 has no images, so the gallery shows a toast instead of a dialog.
        open("22").findViewById(R.id.btnImageGallery).performClick();
        assertEquals("Images not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoGalleryPlaysPickedVideoAndWithoutVideosToasts() {
        Selected_Style screen = open("21");
        screen.findViewById(R.id.btnVideoGallery).performClick();
        // The content view's first child is the activity's layout; by these casts, child 0 is the
        // VideoView and child 1 the ListView of videos.
        ViewGroup layout = (ViewGroup) ((ViewGroup) follow(screen, Video_Activity.class).findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) layout.getChildAt(1)).performItemClick(null, 1, 1);
        ShadowVideoView player = shadowOf((VideoView) layout.getChildAt(0));
        assertEquals(server.address() + "/videos/haircut-2.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Service 22 has no videos, so a toast is shown instead.
        open("22").findViewById(R.id.btnVideoGallery).performClick();
        assertEquals("Videos not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youtubeListLoadsThumbnailsAndPlayOpensThePlayer() {
        Selected_Style screen = open("21");
        screen.findViewById(R.id.btnYoutube_VideoGallery).performClick();
        // ViewApmntFragment is built here as an activity from the followed Intent.
        ViewApmntFragment youtube = follow(screen, ViewApmntFragment.class);
        RecyclerView list = youtube.findViewById(R.id.list);
        // The list must show three rows, each with its thumbnail and the overlay over it visible.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 3));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.relativeLayout_over_youtube_thumbnail).getVisibility());
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.youtube_thumbnail).getVisibility());
        }
        list.getChildAt(1).findViewById(R.id.btnYoutube_player).performClick();
        // The play button in row 1 starts an Intent whose data is that item's YouTube watch
        // address.
        assertEquals("https://www.youtube.com/watch?v=TbliHS_5GhM", shadowOf(youtube).getNextStartedActivity().getDataString());
    }

    @Test
    public void whatsappAddsMissingCustomerToContactsAndSharesMaintenance() {
        ShadowContentResolver contacts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // An empty cursor for the phone lookup of the customer's mobile number makes the number
        // look absent, so the click must add the customer to contacts first.
        contacts.setCursor(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "9000000004"), new RoboCursor());
        Selected_Style screen = open("21");
        screen.findViewById(R.id.whatsapp).performClick();
        List<ContentProviderOperation> added = contacts.getContentProviderOperations(ContactsContract.AUTHORITY);
        // Adding the contact takes three batched operations.
        assertEquals(3, added.size());
        // The phone-row operation refers back to the first operation's result, so a made-up raw
        // contact result is supplied to resolve it before DATA1 is read.
        ContentProviderResult[] rawContact = {new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/7"))};
        assertEquals("9000000004", added.get(2).resolveValueBackReferences(rawContact, 1).getAsString(ContactsContract.Data.DATA1));
        // The share Intent targets WhatsApp directly, with the jid built from the mobile number
        // and the text taken from the style's maintenance field.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("919000000004@s.whatsapp.net", share.getStringExtra("jid"));
        assertEquals("Trim every four weeks.", share.getStringExtra(Intent.EXTRA_TEXT));
        // With no cursor set for the lookup, a second click must still start a WhatsApp share.
        contacts.setCursor(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "9000000004"), null);
        screen.findViewById(R.id.whatsapp).performClick();
        assertEquals("com.whatsapp", shadowOf(screen).getNextStartedActivity().getPackage());
    }

    @Test
    public void deniedContactsPermissionShowsSnackbarAndShareAsksAgain() {
        // Overrides the grant made in @Before, so open() ends with a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_CONTACTS, READ_CONTACTS);
        Selected_Style screen = open("21");
        // The names the activity asked for are reused; the result array has two entries to match
        // the two contacts permissions.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(Selected_Style.PERMISSIONS_MULTIPLE_REQUEST, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        View content = screen.findViewById(android.R.id.content);
        // The snackbar's text is searched for among all texts under the content view.
        assertTrue(Screens.waitFor(() -> Screens.texts(content, new ArrayList<String>()).contains("Please Grant Permissions to upload profile photo")));
        // The WhatsApp button must make a new permission request instead of writing to contacts,
        // so the request object changes and no contacts operations are recorded.
        Object request = shadowOf(screen).getLastRequestedPermission();
        screen.findViewById(R.id.whatsapp).performClick();
        assertNotSame(request, shadowOf(screen).getLastRequestedPermission());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());
    }
}
