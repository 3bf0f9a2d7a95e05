/*
 * Exercises the PIN screen opened for a chosen branch. Digits are typed through the on-screen
 * keypad one click at a time and read back from the four digit fields. Each outcome is checked
 * through started activities, toasts and the shared preferences. The backend is started before
 * each test so that PIN checks get a reply.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Login2ActivityTest {

    private Login2Activity activity;

    @Before
    public void openPinScreen() throws Exception {
        BackendServer.start();
        // The branch ID and name arrive as extras, and the right-PIN test expects exactly these
        // values to be saved to preferences.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login2Activity.class)
                .putExtra("type", 0).putExtra("PrefBranchID", "2").putExtra("PrefBranchName", "Jubilee Hills");
        activity = Robolectric.buildActivity(Login2Activity.class, intent).setup().get();
    }

    private void type(String digits) {
        NumericKeyboard keyboard = activity.findViewById(R.id.nk);
        for (char digit : digits.toCharArray()) {
            // Keys are found by an Integer tag: a digit char minus '0' gives its value, for
            // example '5' - '0' = 5, boxed to Integer 5, so a key tagged with a String or char
            // would not match.
            keyboard.findViewWithTag(digit - '0').performClick();
            Screens.waitFor(() -> true);
        }
    }

    private String entered() {
        StringBuilder digits = new StringBuilder();
        // There is one field per PIN position; joined in order they give the PIN typed so far,
        // which is empty once the fields are cleared.
        for (int id : new int[]{R.id.et_pwd1, R.id.et_pwd2, R.id.et_pwd3, R.id.et_pwd4}) {
            digits.append(((PasswordTextView) activity.findViewById(id)).getTextContent());
        }
        return digits.toString();
    }

    @Test
    public void showsTheBranch() {
        assertEquals("Jubilee Hills", ((TextView) activity.findViewById(R.id.tv_change_user)).getText().toString());
    }

    @Test
    public void rightPinSavesBranchAndOpensCheckIn() {
        type("5678");
        // The check-in screen starts only after the backend answers, hence the wait instead of an
        // immediate read.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(CustCheckIn.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = activity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        assertEquals("2", prefs.getString("PrefBranchID", ""));
        assertEquals("Jubilee Hills", prefs.getString("PrefBranchName", ""));
    }

    @Test
    public void wrongPinShowsServerMessageAndClears() {
        type("1111");
        // The toast carries the server's message, and the four fields must then empty out.
        assertTrue(Screens.waitFor(() -> "Wrong PIN".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Screens.waitFor(() -> entered().isEmpty()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteKeyAndBackRemoveLastDigit() {
        type("567");
        View delete = activity.findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("56", entered());
        // Back removes a digit instead of leaving the screen: the delete key turns "567" into "56"
        // and back turns that into "5".
        activity.onBackPressed();
        assertEquals("5", entered());
    }

    @Test
    public void changeUserGoesBackToBranchPicker() {
        // Called directly with no view. The ChangeUser extra makes the picker stay open rather
        // than go straight to a saved branch's PIN screen, as LoginActivityTest checks.
        activity.ChangeUser(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ChangeUser", false));
    }

    @Test
    public void offlinePinIsNotSent() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a complete PIN is refused on the device with a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type("5678");
        assertEquals("Sorry! Not connected to internet", ShadowToast.getTextOfLatestToast());
    }
}
