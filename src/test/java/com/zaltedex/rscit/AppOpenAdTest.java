package com.zaltedex.rscit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs in a JVM of its own (pom.xml): ProcessLifecycleOwner is one per process, and the
 * AppOpenManagers of earlier tests' applications would stay registered with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    @Test
    public void appOpenAd() {
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.buildActivity(ExitActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("MIK").stream().anyMatch(log -> log.msg.equals("onStart")));
    }
}
