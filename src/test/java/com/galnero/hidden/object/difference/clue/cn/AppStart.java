/*
 * Resolves the launcher activity from the package manager's launch intent and drives it through
 * create, start and resume. It then runs pending main-thread work and prints every window's
 * visible text, window by window, in depth-first order.
 */
package com.galnero.hidden.object.difference.clue.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as the Android host does it: launches the launcher activity that the manifest names,
 * lets the main looper run and prints the texts on screen. Run by the README's start command, kept
 * out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest names no launcher activity; the
        // next line then throws a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        // idle runs tasks that are due now, such as a popup posted during onCreate, so they are on
        // screen before the windows are listed; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Each root is a separate window, such as the activity or a popup, printed under its
        // bracketed name.
        for (String name : windows.getViewRootNames()) {
            System.out.println("[" + name + "]");
            print(windows.getRootView(name));
        }
    }

    private static void print(View view) {
        // An INVISIBLE or GONE view ends the walk for its whole subtree, since its children are
        // not on screen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels add no lines to the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
