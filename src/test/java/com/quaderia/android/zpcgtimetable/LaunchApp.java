/*
 * Asks the package manager for the launch intent, builds and sets up the activity that intent
 * names, lets its startup requests finish, then walks the window's view tree and prints each
 * visible widget.
 */
package com.quaderia.android.zpcgtimetable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (mvn test -Dtest=LaunchApp; the test run leaves it out): Robolectric hosts the
 * app, which is launched as Android does it, against the stand-in server, and what its first
 * screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names whatever activity the manifest marks as launcher, so no activity
        // class is fixed here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // The activity's startup requests run on background threads; this waits for them and runs
        // their answers on the main looper, so suggestions are in place before printing.
        stub.finishRequests();
        System.out.println("== " + launch.getComponent().getShortClassName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * A hidden view skips its whole subtree. Button is tested before TextView because Button
     * extends TextView and would otherwise print as a plain field.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof Button) {
            System.out.println("[ " + ((Button) view).getText() + " ]");
        } else if (view instanceof TextView) {
            TextView field = (TextView) view;
            // An empty field prints its hint in parentheses; a field with neither text nor hint
            // prints "(null)".
            String shown = field.getText().length() > 0 ? field.getText().toString() : "(" + field.getHint() + ")";
            if (field instanceof AutoCompleteTextView && ((AutoCompleteTextView) field).getAdapter() != null) {
                shown += "  - " + ((AutoCompleteTextView) field).getAdapter().getCount() + " station suggestions";
            }
            System.out.println(shown);
        }
    }
}
