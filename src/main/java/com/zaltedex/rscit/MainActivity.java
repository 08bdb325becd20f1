/*
 * Home screen: four cards lead to chapter notes, papers, alerts and contact, with navigation
 * handled by AppUtils. The chapters card first shows a preloaded interstitial ad if one is held,
 * and the ad's callbacks open the chapters once it closes or fails to show. onCreate wires a
 * banner, topic subscription, rate dialog and the card listeners, then starts the interstitial
 * load and a consent request. Back is routed to a separate exit screen.
 */
package com.zaltedex.rscit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zaltedex.rscit.notes.noteslessons.ChaptersNotesListActivity;
import com.zaltedex.rscit.papers.PapersListActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.core.ConsentHelper;
import app.core.AppUtils;


public class MainActivity extends AppCompatActivity {
    AppUtils adManager;
    /**
     * Bound in onCreate from the ids card1 to card4, in that order.
     */
    CardView chaptersCard, papersCard, alertsCard, contactCard;
    // admob interstitial ad
    InterstitialAd interstitialAd;
    private FrameLayout adViewContainer;

    private void onChaptersClicked(View view) {
        showAdThenChapters();
    }

    private void onPapersClicked(View view) {
        adManager.navigateTo(this, new PapersListActivity(), Boolean.FALSE);
    }

    private void onAlertsClicked(View view) {
        adManager.openAlerts(this);
    }

    private void onContactClicked(View view) {
        adManager.openContact(this);
    }


    public void openExit() {

        Intent i = new Intent(this, ExitActivity.class);
        // Clear activity stack & make Exit activity new root
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK with CLEAR_TASK makes the exit screen the only activity of a fresh task, so
        // this screen is finished and back from the exit screen cannot return here.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

    public void handleBack() {
        openExit();

    }

    //Admob Interstitial Ads

    public void showAdThenChapters() {
        // The field is non-null only between a successful load and the moment the ad shows, so a
        // second tap after the ad was shown goes straight to the chapters.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openChapters();
        }// end if
    }


    public void openChapters() {
        adManager.navigateTo(this, new ChaptersNotesListActivity(), Boolean.FALSE);
    }

    public void requestConsent() {

        // Any exception from the consent helper is swallowed so a consent failure does not stop
        // the home screen from starting.
        try {

            ConsentHelper consentHelper=new ConsentHelper(this);
            consentHelper.requestConsent();
        }
        catch (Exception ignored){

        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // initialize manager
        adManager = new AppUtils(this);
        // References for banner ad container
        adViewContainer = findViewById(R.id.ad_view_container);
        adManager.showBannerAd(this, adViewContainer);

        adManager.subscribeToTopic(this);

        adManager.showRateDialog(this);

        // Bind Cards
        chaptersCard = findViewById(R.id.card1);
        papersCard = findViewById(R.id.card2);
        alertsCard = findViewById(R.id.card3);
        contactCard = findViewById(R.id.card4);

        //Listeners
        chaptersCard.setOnClickListener(view -> onChaptersClicked(view));
        papersCard.setOnClickListener(view -> onPapersClicked(view));
        alertsCard.setOnClickListener(view -> onAlertsClicked(view));
        contactCard.setOnClickListener(view -> onContactClicked(view));


        //AdMob Interstitial ad
        String interstitialADUnitId = getResources().getString(R.string.int_ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial loads whenever the stored "adfree" string is anything other than
        // "false"; with "false" the field stays null and the chapters open directly.
        if (!adManager.getPrefString("adfree").equals("false")) {
            InterstitialAd.load(this, interstitialADUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing here keeps showAdThenChapters on its direct path to the chapters.
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The outer field is set through MainActivity.this because the parameter
                    // shadows it.
                    MainActivity.this.interstitialAd = interstitialAd;

                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            openChapters();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError error) {
                            // Falling through to the chapters here means the tap still navigates
                            // when the ad cannot show.
                            openChapters();
                        }

                        // Nulling the field once the ad shows means each loaded ad is shown at
                        // most once.
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            MainActivity.this.interstitialAd = null;
                        }

                    });

                }
            });
        } // end if(adfree)


        requestConsent();
    }//end OnCreate

    @Override
    public void onDestroy() {
        // Releases the context held by AppUtils before the activity is torn down.
        adManager.clearContext();
        super.onDestroy();
    }
}
