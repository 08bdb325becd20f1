/*
 * Application start-up: keeps an app-open ad manager running for the process, installs the Play
 * services security provider and prepares a TLSv1.2 context, printing any failure and carrying on
 * with start-up.
 */
package com.zaltedex.rscit;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;


public class MyApplication extends MultiDexApplication {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is not stored; its constructor registers it for activity and process
        // lifecycle callbacks, which keep it reachable.
        new AppOpenManager(this);

        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());

            // Set up a TLSv1.2 context and create an engine from it.
            SSLContext instance = SSLContext.getInstance("TLSv1.2");
            // Null arguments select the default key managers, trust managers and source of
            // randomness.
            instance.init(null, null, null);
            instance.createSSLEngine();

        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }


    }


}
