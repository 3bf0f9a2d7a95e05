/*
 * Starts the backend and builds LoginActivity, then waits until the branch field gets an adapter
 * or a toast appears. It prints the texts of the first screen, every branch offered and the latest
 * toast, and draws the whole window into target/start.png. The NATIVE graphics mode makes the
 * drawing produce real pixels.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;

import salonserver.BackendServer;

/**
 * The README's start command: starts the backend stand-in and the launcher activity, prints the texts its first screen
 * shows and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AutoCompleteTextView branches = activity.findViewById(R.id.actvBrnch);
        // The result of waitFor is ignored, so a slow or failing backend still leads to a printout
        // and a screenshot of whatever is showing.
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null || branches.getAdapter() != null);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Screens.texts(screen, new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        // The loop condition checks the adapter again, so the loop prints no branches when the
        // field never got one.
        for (int i = 0; branches.getAdapter() != null && i < branches.getAdapter().getCount(); i++) {
            System.out.println("  Branch: " + branches.getAdapter().getItem(i));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // createBitmap throws when the width or height is 0, so this relies on setup() having laid
        // out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target folder does not exist; the quality value of 100 is
        // ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
