/*
 * Helpers for screens that fill in asynchronously. waitFor pumps the main looper in a loop,
 * because replies are posted to it from another thread. closeWindows cleans up after tests, and
 * showWindow gives an activity the visibility and focus that dropdowns need. texts gathers the
 * visible text of a view tree.
 */
package com.peldatix.digitalmenu_salondemo;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: wait for the app's HTTP replies and read what a screen shows. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds (replies come from HttpHandler's thread). */
    static boolean waitFor(BooleanSupplier condition) {
        // A ten-second limit; on timeout the method returns false, so callers that wrap it in
        // assertTrue fail instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Idling first runs posted tasks, so a condition that already holds returns without
            // any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping until the deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * Closes the windows a test left open. The screens' timers go on after the test; a change they
     * make to a window still open lays it out while the next test's environment is set up, which
     * fails there.
     */
    static void closeWindows() {
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        // Idling runs the window removals and whatever they post, before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the activity's window shown and focused, as dropdowns need. */
    static void showWindow(ActivityController<?> controller) {
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        controller.windowFocusChanged(true);
    }

    /** Adds the texts of the shown TextViews (and hints of empty fields) under the view. */
    static List<String> texts(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The hint is used only when the text is empty: an empty field with hint "Name" adds
            // "Name", and a view with neither adds nothing.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        // Children are visited depth-first, so the texts come in layout order; the same list is
        // returned so calls can be nested.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
