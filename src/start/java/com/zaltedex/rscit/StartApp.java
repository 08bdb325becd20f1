/*
 * Runs the app from launch in one Robolectric test. It starts the API the app calls, installs the
 * startup content provider, launches SplashActivity and runs the services it started. It then
 * alternates real sleeps with advancing the main looper until the splash starts another activity.
 * That activity is built from the captured intent, the looper is drained, and the activity's name
 * and every visible non-empty text in its view tree are printed.
 */
package com.zaltedex.rscit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: the stand-in API server, the launcher activity,
 * the services it starts, the splash delay in real time, then prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startApi();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.runStartedServices();
        Intent next = null;
        // There are at most 100 rounds of 100 ms, about ten seconds. The real sleep lets
        // background network replies arrive, and idleFor runs the main-thread callbacks and
        // delayed posts that are due; if nothing starts, next stays null and the build below
        // throws.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
