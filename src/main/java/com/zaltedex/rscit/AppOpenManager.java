package com.zaltedex.rscit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Holds at most one app-open ad and tries to show it whenever the app returns to the foreground.
 * The lifecycle callbacks track which activity it shows on.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks{

    private AppOpenAd appOpenAd = null;
    /**
     * Static, so every instance shares the flag.
     */
    private static boolean isShowingAd = false;
    private Activity currentActivity;
    private MyApplication application;

    public AppOpenManager(MyApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    /** Request an ad. */
    public void loadAd() {
        // Do not load an ad while a fresh one is available.
        if (isAdAvailable()) {
            return;
        }

        // On failure nothing is stored. appOpenAd stays null, so the next foreground event asks
        // for a new ad.
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                application,
                currentActivity.getString(R.string.end_ad_unit_id),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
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
        FullScreenContentCallback fullScreenContentCallback =
        new FullScreenContentCallback() {
@Override
public void onAdDismissedFullScreenContent() {
        // Set the reference to null so isAdAvailable() returns false.
        appOpenAd = null;
        // appOpenAd is cleared first because loadAd returns early while an ad is still available.
        isShowingAd = false;
        loadAd();
        }

@Override
public void onAdFailedToShowFullScreenContent(AdError adError) {}

@Override
public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        isShowingAd = true;
        }
        };

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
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
        // Only the current one is forgotten; restored on the next start or resume of any activity.
        if (currentActivity == activity) currentActivity = null;
        }
}
