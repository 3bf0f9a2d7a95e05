/*
 * Drives the launcher's branch picker against the backend. Branches load into an auto-complete
 * field, and a picked or fully typed name opens the PIN screen with that branch's ID and name; any
 * other text is refused. A branch saved in the shared preferences skips the picker when online,
 * unless the picker was reopened through ChangeUser. When offline, the picker shows instead, with
 * a toast.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import salonserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private LoginActivity startWithBranches() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AutoCompleteTextView branch = activity.findViewById(R.id.actvBrnch);
        // The picker is ready only when its adapter holds all three branches the backend returns;
        // until then the adapter may be null.
        assertTrue(Screens.waitFor(() -> branch.getAdapter() != null && branch.getAdapter().getCount() == 3));
        return activity;
    }

    @Test
    public void launcherShowsBranchPicker() {
        LoginActivity activity = startWithBranches();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actvBrnch).getVisibility());
    }

    @Test
    public void pickedBranchOpensItsPinScreen() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Only this test shows the window, since it is the one that waits for the dropdown popup
        // to open.
        Screens.showWindow(controller);
        LoginActivity activity = controller.get();
        AutoCompleteTextView branch = activity.findViewById(R.id.actvBrnch);
        assertTrue(Screens.waitFor(() -> branch.getAdapter() != null));
        branch.requestFocus();
        // Typing a prefix filters the list, and the popup must be open before a row can be
        // selected.
        branch.setText("Jub");
        assertTrue(Screens.waitFor(branch::isPopupShowing));
        branch.setListSelection(0);
        // Row 0 of the filtered list is taken as if tapped, which is the branch with ID 2.
        branch.performCompletion();
        // The PIN screen is started within this call, so its intent can be read straight after
        // without waiting.
        activity.SignIn(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("PrefBranchID"));
        assertEquals("Jubilee Hills", next.getStringExtra("PrefBranchName"));
    }

    @Test
    public void fullyTypedNameOpensThatBranchAfterChangeUser() {
        saveBranch();
        Intent changeUser = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("ChangeUser", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, changeUser).setup().get();
        AutoCompleteTextView branch = activity.findViewById(R.id.actvBrnch);
        // With ChangeUser the saved branch is not followed to its PIN screen; instead, once
        // branches load, the field is filled with its name, Madhapur.
        assertTrue(Screens.waitFor(() -> "Madhapur".equals(branch.getText().toString())));
        // A name typed in full counts like a picked row, so branch 2 wins over the saved branch 3.
        branch.setText("Jubilee Hills");
        activity.SignIn(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("PrefBranchID"));
        assertEquals("Jubilee Hills", next.getStringExtra("PrefBranchName"));
    }

    @Test
    public void nameNotInListIsRefused() {
        LoginActivity activity = startWithBranches();
        AutoCompleteTextView branch = activity.findViewById(R.id.actvBrnch);
        branch.setText("Nowhere");
        activity.SignIn(null);
        assertEquals("Please Select Branch from Dropdown only", ShadowToast.getTextOfLatestToast());
        // A refused name is also cleared from the field, and no screen is started.
        assertEquals("", branch.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedBranchGoesStraightToPin() {
        saveBranch();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a saved branch no tap is needed: the PIN screen is started during setup with the
        // saved ID 3.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("PrefBranchID"));
    }

    @Test
    public void savedBranchOfflineShowsPickerAndToast() {
        saveBranch();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Offline, the saved branch is not followed: the toast shows and the picker stays visible.
        assertEquals("Sorry! Not connected to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actvBrnch).getVisibility());
    }

    @Test
    public void linksOpenTheirAddresses() {
        LoginActivity activity = startWithBranches();
        // Each link starts a view intent whose data string is that link's address.
        activity.findViewById(R.id.callsalon).performClick();
        Intent salon = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, salon.getAction());
        assertEquals("http://www.booking.example/", salon.getDataString());
        activity.findViewById(R.id.nextpage).performClick();
        assertEquals("https://www.vendor.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Writes branch 3, Madhapur, under the keys the picker reads. Commit writes synchronously, so
     * the activity built next already sees the values.
     */
    static void saveBranch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putString("PrefBranchID", "3").putString("PrefBranchName", "Madhapur").commit();
    }
}
