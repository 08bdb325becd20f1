/*
 * Lists the available papers in a one-column grid. The copy cached under "paperlist_" plus the
 * topic version is shown first, then each list the PapersViewModel delivers replaces the adapter
 * and is written back to the same key. Both paths scroll to the position passed in by the
 * launching screen, so returning from a paper keeps the list where it was. With no network and no
 * cache, an indefinite Snackbar asks the user to refresh. Back and the up arrow both start
 * MainActivity in a fresh task.
 */
package com.zaltedex.rscit.papers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chapter.Lesson;
import app.core.AppUtils;

import com.zaltedex.rscit.AboutActivity;
import com.zaltedex.rscit.MainActivity;
import com.zaltedex.rscit.R;
import com.zaltedex.rscit.alerts.AlertListActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import paperlist.PapersAdapter;
import paperlist.PapersViewModel;

public class PapersListActivity extends AppCompatActivity {
    PapersAdapter adapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    AppUtils helper;
    Toolbar toolbar;
    FrameLayout adContainer;
    List<Lesson> lessons = new ArrayList<>();
    /**
     * Row to scroll to, taken from the launching intent and defaulting to 0.
     */
    int position;

    /**
     * Back skips the default behaviour and goes to the home screen instead.
     */
    @Override
    public void onBackPressed() {
        goHome();
    }

    public Intent createHomeIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Start MainActivity in a fresh task, clearing the existing one
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;

    }

    public void goHome() {
        Intent intent = createHomeIntent();
        startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes home just as back does; the other items are handed to AppUtils.
        switch (item.getItemId()) {
            case R.id.apps -> {
                helper.rateApp(this);
                return true;
            }
            case R.id.contact -> {
                helper.sendFeedbackEmail(this);
                return true;
            }
            case R.id.about -> {
                helper.navigateTo(this, new AboutActivity(), false);
                return true;
            }
            case R.id.alert -> {
                helper.navigateTo(this, new AlertListActivity(), false);
                return true;
            }
            case android.R.id.home -> {
                goHome();
                return true;
            }
            default -> {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pageslist);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        helper = new AppUtils(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        position = (getIntent().hasExtra("position") && extras != null) ? extras.getInt("position") : 0;
        adContainer = findViewById(R.id.ad_view_container);
        helper.showBannerAd(this, adContainer);

        RelativeLayout rLayout = findViewById(R.id.r2);
        progressBar = findViewById(R.id.progressBar2);
        recyclerView = findViewById(R.id.recyclerview);
        // A fixed size and a one-column grid give a plain vertical list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        PapersViewModel papersViewModel = new PapersViewModel();

        // A null result means nothing is cached yet; the progress bar then stays visible until the
        // view model delivers a list.
        lessons = helper.getLessonList("paperlist_" + helper.getTopicVersion());

        if (lessons != null) {
            progressBar.setVisibility(View.GONE);
            adapter = new PapersAdapter(this, lessons);
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(position);
        }

        try {
            // Each list the view model delivers goes to showPapers, which replaces whatever the
            // cache showed.
            papersViewModel.getPapers().observe(this, this::showPapers);
        } catch (Exception e) {
        }
        // This check uses the cache read above, not the view model's list, which may not have
        // arrived yet.
        if (helper.isNetworkConnected() || lessons != null) {
            // Online, or cached papers are already shown
        } else {
            // Offline with nothing cached
            Snackbar.make(rLayout, "Check Internet Connectivity and Refresh Page!", Snackbar.LENGTH_INDEFINITE)
                    .show();
        }
    }

    /**
     * Overwrites the cache with the new list so the next visit can show it at once, then builds a
     * new adapter rather than updating the old one.
     */
    private void showPapers(List<Lesson> list) {
        lessons = list;
        helper.saveLessonList(list, "paperlist_" + helper.getTopicVersion());
        progressBar.setVisibility(View.GONE);
        adapter = new PapersAdapter(this, list);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {

        helper.clearContext();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
}
