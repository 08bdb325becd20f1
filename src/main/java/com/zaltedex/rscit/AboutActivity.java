package com.zaltedex.rscit;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import core.AdConsent;

import com.zaltedex.rscit.alerts.AlertListActivity;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * Screen with the about layout, a banner ad and the shared overflow menu. Back and Up both start a
 * fresh MainActivity task instead of returning to the previous screen.
 */
public class AboutActivity extends AppCompatActivity{

    Toolbar toolbar;
    private AdView adView;

    Boolean showAds=false;

    AdConsent adConsent;

/**
 * Callback handed to MobileAds at startup. It does nothing, so nothing on this screen waits for
 * the SDK to finish initializing.
 */
private static void onAdsInitialized(InitializationStatus status) {
        }


/**
 * No flags are set, so choosing About from this screen stacks another copy of it.
 */
public void openAbout() {
        Intent i = new Intent(this, AboutActivity.class);
        startActivity(i);
        }

        public void openAlerts() {
        Intent i = new Intent(this, AlertListActivity.class);
        startActivity(i);
        }

/**
 * Opens a store search through the market: URI scheme; a toast tells when no app handles it.
 */
public void openPublisherPage() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://search?q=pub:example_publisher"));
        try {
        startActivity(i);
        } catch (ActivityNotFoundException ex) {
        Toast.makeText(this, "There is no store app installed.", Toast.LENGTH_SHORT).show();
        }
        }

public void openHome() {
        Intent i = new Intent(this, MainActivity.class);
        // Clear activity stack & make Home activity new root
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are needed to make
        // MainActivity the only activity in the task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        }

/**
 * The message/rfc822 type narrows the chooser to apps that accept email.
 */
public void sendFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // set the type to 'email'
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email)});

        // the mail subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from " + getString(R.string.app_name));
        // the mail body
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Please write your feedback here.......");

        try {
        // The catch covers devices with no app for this type; the user sees a toast instead.
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
        Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

        }


//Handling key event

@Override
public void onBackPressed() {
    // Back works like Up. The task is cleared and MainActivity becomes its root rather than the
    // previous screen reappearing.
    Intent i = new Intent(this, MainActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
}



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);


        // Set a Toolbar to replace the ActionBar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is nullable, so the call is guarded.
        if(getSupportActionBar()!=null)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


      // Initialize the Mobile Ads SDK.
    MobileAds.initialize(this, status -> onAdsInitialized(status));


        // ADS


        LinearLayout mainLayout=findViewById(R.id.lone);

        // Consent is read once per creation. A change made while this screen is open only applies
        // after it is recreated.
        adConsent = new AdConsent(getApplicationContext());
        showAds = adConsent.canShowAds();

        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        adView.setAdSize(AdSize.BANNER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

        // Add the ad view to your activity layout.
        mainLayout.addView(adView, layoutParams);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();


        // Start loading the ad in the background, only when ads are allowed.
        if (showAds) adView.loadAd(adRequest);
        // Show the ad container only when ads are allowed
        mainLayout.setVisibility(showAds ? View.VISIBLE : View.GONE);


        // get display height and width
        final Display display = getWindowManager().getDefaultDisplay();

        // make the image as wide as the screen
        ImageView imageView ;
        imageView = findViewById(R.id.imageView2);
        // The width is fixed in pixels from the default display at creation time.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams1);


        }//end OnCreate


        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.menu_main, menu);
                return true;
                }


                /**
                 * adView is created in onCreate, and this method and the lifecycle methods below
                 * assume it is non-null.
                 */
                @Override
                protected void onDestroy() {
                // Destroy the AdView.
                adView.destroy();

                super.onDestroy();
                }


                /** Called when leaving the activity */
                @Override
                protected void onPause() {
                // The ad is paused before super.onPause and resumed after super.onResume,
                // mirroring the lifecycle order.
                adView.pause();
                super.onPause();
                }

                /** Called when returning to the activity */
                @Override
                protected void onResume() {
                super.onResume();
                adView.resume();
                }


                /**
                 * The suppression allows resource ids to be used as switch labels.
                 */
                @SuppressLint("NonConstantResourceId")
                @Override
                public boolean onOptionsItemSelected(MenuItem item) {
                // Handle action items.
                switch (item.getItemId()) {
                // Respond to the action bar's Up/Home button
                case android.R.id.home:
                openHome();
                return true;
                case R.id.about:
                openAbout();
                return true;
                case R.id.alert:
                openAlerts();
                return true;
                case R.id.apps:
                openPublisherPage();
                return true;
                case R.id.contact:
                sendFeedback();
                return true;
                default:
                // Items not handled above go to the superclass.
                return super.onOptionsItemSelected(item);
                }

                }
            }
