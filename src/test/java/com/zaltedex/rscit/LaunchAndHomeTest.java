package com.zaltedex.rscit;

import static com.zaltedex.rscit.AppTestSupport.runStartedServices;
import static com.zaltedex.rscit.AppTestSupport.startApi;
import static com.zaltedex.rscit.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        runStartedServices();
        AppUtils utils = new AppUtils(splash);
        waitUntil(() -> utils.getBookmarkList("chaplist_18") != null
                && utils.getBookmarkList("paperlist_18") != null
                && utils.getPrefString("alertsadded").equals("yes"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, utils.getBookmarkList("chaplist_18").size());
    }
}
