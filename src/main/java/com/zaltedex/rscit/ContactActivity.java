/*
 * Contact screen: the toolbar gets an Up arrow, and each of the three buttons passes this activity
 * to one AppUtils method, for the feedback email, sharing the app or rating it.
 */
package com.zaltedex.rscit;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.AppUtils;

/**
 * Shows the contact email and offers feedback by email, sharing the app and rating it.
 */
public class ContactActivity extends AppCompatActivity {

    AppUtils helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        helper = new AppUtils(this);
        // The lambdas read the helper field only when tapped, so it is set first; findViewById
        // finds these buttons only after setContentView has inflated the layout.
        findViewById(R.id.feedback).setOnClickListener(v -> helper.sendFeedbackEmail(this));
        findViewById(R.id.shareapp).setOnClickListener(v -> helper.shareApp(this));
        findViewById(R.id.rateapp).setOnClickListener(v -> helper.rateApp(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow finishes this activity and reports the event as handled; every
        // other menu item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
