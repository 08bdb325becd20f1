/*
 * Checks the splash screen's start-up path and the home screen's navigation under Robolectric,
 * with the API server started before each test. launch runs the services the splash screen starts
 * and waits until chapters, papers and alerts are stored. It then moves the clock forward so the
 * splash screen goes on to MainActivity. home checks the banner ad and the topic preference, then
 * clicks each card and the exit flow. Each started activity is read from the shadow's queue in
 * click order.
 */
package com.zaltedex.rscit;

import static com.zaltedex.rscit.AppTestSupport.runStartedServices;
import static com.zaltedex.rscit.AppTestSupport.startApi;
import static com.zaltedex.rscit.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.zaltedex.rscit.alerts.AlertListActivity;
import com.zaltedex.rscit.notes.noteslessons.ChaptersNotesListActivity;
import com.zaltedex.rscit.papers.PapersListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.core.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndHomeTest {

    @Before
    public void setUp() throws Exception {
        startApi();
    }

    @Test
    public void launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric only records startService calls, so the services the splash screen started
        // are run here by hand.
        runStartedServices();
        AppUtils utils = new AppUtils(splash);
        // Waits for all three downloads: the chapter list, the paper list and the "alertsadded"
        // flag.
        waitUntil(() -> utils.getLessonList("chaplist_18") != null
                && utils.getLessonList("paperlist_18") != null
                && utils.getPrefString("alertsadded").equals("yes"));
        // Moves the main looper's clock on seven seconds so that delayed work the splash screen
        // posted has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The chapter list from the API server holds three chapters.
        assertEquals(3, utils.getLessonList("chaplist_18").size());
    }

    @Test
    public void home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup adContainer = home.findViewById(R.id.ad_view_container);
        // The banner AdView is added as the first child of the ad container.
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        assertEquals("alerts18", new AppUtils(home).getPrefString("fcmtopic"));
        // cards and screens are parallel arrays: card1 opens chapter notes, card2 papers, card3
        // alerts and card4 contact.
        int[] cards = {R.id.card1, R.id.card2, R.id.card3, R.id.card4};
        Class<?>[] screens = {ChaptersNotesListActivity.class, PapersListActivity.class,
                AlertListActivity.class, ContactActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // activity started by that card's click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Back on the home screen opens ExitActivity rather than closing the app.
        home.onBackPressed();
        Intent exitIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.no).performClick();
        // "No" goes back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        exit.findViewById(R.id.yes).performClick();
        // A second "yes" right after the first must not crash, and the screen is left finishing.
        exit.findViewById(R.id.yes).performClick(); // a quick second tap
        assertTrue(exit.isFinishing());
    }
}
