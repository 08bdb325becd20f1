package com.zaltedex.rscit;

import androidx.appcompat.app.AppCompatDelegate;

import c5.a_2;

import g4.i_2;
import g4.j_2;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import n0.b_2;

public class MyApplication extends b_2 {

    static {
        // Runs once when the class loads, before any activity, so vector drawables can be used
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Failures are only printed, and startup continues either way.
        try {
            a_2.a(getApplicationContext());

            // Set up a TLSv1.2 context and create an engine from it.
            SSLContext instance = SSLContext.getInstance("TLSv1.2");
            // Null arguments select the default key managers, trust managers and random source.
            instance.init(null, null, null);
            instance.createSSLEngine();

        } catch (j_2 | i_2 | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }


    }


}
