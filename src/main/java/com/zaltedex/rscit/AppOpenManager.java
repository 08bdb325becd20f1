package com.zaltedex.rscit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import g3.f_2;
import g3.k_2;

import i3.a_2;

import java.util.Date;

/**
 * Holds at most one app-open ad and tries to show it whenever the app returns to the foreground.
 * The lifecycle callbacks track which activity it shows on.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks{

    private a_2 appOpenAd = null;
    /**
     * Static, so every instance shares the flag.
     */
    private static boolean isShowingAd = false;
    private Activity currentActivity;
    private MyApplication application;


    /** Request an ad. */
    public void loadAd() {
        // Do not load an ad while a fresh one is available.
        if (isAdAvailable()) {
            return;
        }

        // On failure nothing is stored. appOpenAd stays null, so the next foreground event asks
        // for a new ad.
        a_2.a_3 loadCallback =
                new a_2.a_3() {
                    @Override
                    public void b(a_2 ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void a(g3.l_2 loadAdError) {
                    }
                };
        f_2 request = createAdRequest();
        a_2.b(
                application,
                currentActivity.getString(R.string.end_ad_unit_id),
                request,
                1,
                loadCallback);
    }

    private f_2 createAdRequest() {
        return new f_2.a_2().c();
    }

    private long loadTime = 0;

    /** Check if the ad was loaded less than four hours ago. */
    private boolean isAdFresh() {
        // 14400000 ms = 4 h × 3600 s × 1000. While loadTime is still 0 the difference is far
        // larger, so nothing counts as fresh.
        return (new Date()).getTime() - this.loadTime < 14400000L;
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh();
    }


public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
        k_2 fullScreenContentCallback =
        new k_2() {
@Override
public void b() {
        // Set the reference to null so isAdAvailable() returns false.
        appOpenAd = null;
        // appOpenAd is cleared first because loadAd returns early while an ad is still available.
        isShowingAd = false;
        loadAd();
        }

@Override
public void c(g3.a_2 adError) {}

@Override
public void e() {
        // Called when fullscreen content is shown.
        isShowingAd = true;
        }
        };

        appOpenAd.c(fullScreenContentCallback);
        appOpenAd.d(currentActivity);
        } else {
        // When no ad can be shown, a load is started so one may be ready next time.
        loadAd();
        }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
public void onStart() {
        showAdIfAvailable();
        Log.d("MIK", "onStart");
        }

/** ActivityLifecycleCallback methods. */
@Override
public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

@Override
public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        }

@Override
public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        }

@Override
public void onActivityStopped(Activity activity) {}

@Override
public void onActivityPaused(Activity activity) {}

@Override
public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

@Override
public void onActivityDestroyed(Activity activity) {
        // Restored on the next start or resume of any activity.
        currentActivity = null;
        }
}
