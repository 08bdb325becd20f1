/*
 * Lists chapters in a single-column RecyclerView, first from a cached list keyed by topic version
 * and then from the LiveData of ChapterViewModel. A non-empty cache is drawn at once. Every list
 * the LiveData emits is saved back under the same key and replaces the adapter, so the fresh copy
 * overwrites the cached one. The incoming "position" extra is the scroll target for both. Back and
 * the up arrow both restart MainActivity as the root of a fresh task instead of returning to the
 * previous screen.
 */
package com.zaltedex.rscit.notes.noteslessons;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chapter.ChapterAdapter;
import app.chapter.ChapterViewModel;
import app.chapter.Lesson;
import app.core.AppUtils;

import com.zaltedex.rscit.AboutActivity;
import com.zaltedex.rscit.MainActivity;
import com.zaltedex.rscit.R;
import com.zaltedex.rscit.alerts.AlertListActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class ChaptersNotesListActivity extends AppCompatActivity
{
    FrameLayout adContainer;
    List<Lesson> chapters = null;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ChapterAdapter adapter;
    ProgressBar progressBar;
    AppUtils helper;
    int position;

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task before MainActivity
     * starts, so back from the home screen does not return here.
     */
    public Intent createHomeIntent() {
        Intent intent = new Intent(this, MainActivity.class);

        // Set flags to clear the activity stack and create a new task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }


    public void goHome() {
        Intent intent = createHomeIntent();
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        goHome ();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.pageslist);

        toolbar = findViewById (R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        }
        helper = new AppUtils(this);
        Bundle extras = getIntent ().getExtras();
        // Sent by NotesListActivity and PracticeQuestionActivity when they return here; 0 scrolls
        // to the top.
        position = (extras != null && getIntent ().hasExtra ("position")) ? extras.getInt ("position"):0;
        adContainer = findViewById (R.id.ad_view_container);
        helper.showBannerAd (this,adContainer);
        RelativeLayout rootLayout = findViewById (R.id.r2);
        progressBar = findViewById (R.id.progressBar2);

        recyclerView = findViewById (R.id.recyclerview);
        recyclerView.setHasFixedSize (true);
        recyclerView.setLayoutManager (new GridLayoutManager (this, 1));

        ChapterViewModel mainViewModel = new ChapterViewModel();
        chapters = helper.getLessonList ("chaplist_"+helper.getTopicVersion ());
            // An empty cached list is not drawn and leaves the spinner showing until the LiveData
            // delivers.
            if (chapters != null && chapters.size()  >0 ) {
                    progressBar.setVisibility (View.GONE);
                    adapter = new ChapterAdapter (this, chapters);
                    recyclerView.setAdapter (adapter);
                    recyclerView.scrollToPosition (position);
            }
        // Observed after the cache is drawn and tied to this activity's lifecycle; each emission
        // goes to showChapters.
        mainViewModel.getChapters().observe (this, this::showChapters);

            // The offline message appears only when no cached list exists at all; an empty cached
            // list shows no message even without a network.
            if (!helper.isNetworkConnected() && chapters == null)
                Snackbar.make (rootLayout, "Check Internet Connectivity and Refresh Page!", Snackbar.LENGTH_INDEFINITE).show ();
    }

    /**
     * Saves the received list before drawing it, so the next onCreate finds it under "chaplist_"
     * plus the topic version; the scroll position is reapplied because the adapter is replaced.
     */
    private void showChapters(final List<Lesson> list) {
        chapters = list;
        helper.saveLessonList(list, "chaplist_"+helper.getTopicVersion ());
        progressBar.setVisibility (View.GONE);
        adapter = new ChapterAdapter (this,list);
        recyclerView.setAdapter (adapter);
        recyclerView.scrollToPosition (position);
    }
    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater ().inflate (R.menu.menu_main, menu);
        return true;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // The up arrow goes home like back; the other items use the AppUtils helpers.
        switch (item.getItemId ())
        {

                case android.R.id.home:
                    goHome();
                    return true;

                case R.id.about:
                    helper.navigateTo (this,new AboutActivity (), false);
                    return true;
                case R.id.alert:
                    helper.navigateTo (this,new AlertListActivity (), false);
                    return true;

                case R.id.apps:
                    helper.rateApp (this);
                    return true;
                case R.id.contact:
                    helper.sendFeedbackEmail (this);
                    return true;


                default:
                    return super.onOptionsItemSelected (item);
            }
        }

    @Override
    public void onDestroy() {
        helper.clearContext ();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
