/*
 * Shows the note pages of one category in a single-column list, reading them from a local cache
 * keyed by category and topic version. onCreate chooses between drawing that cache and starting
 * MyNotesService. With no cache it starts the service when online, or shows an offline message.
 * With a cache it draws it only if the "headerimgtime" preference is under ten minutes old. A
 * local broadcast with action "data_action", received only between onResume and onPause, makes
 * loadNotes re-read the cache and rebuild the adapter. Back and the up arrow both open the chapter
 * list, passing the incoming position so that list can scroll back to it.
 */
package com.zaltedex.rscit.notes;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.core.AppUtils;
import notes.NoteEntry;
import notes.NoteAdapter;

import com.zaltedex.rscit.AboutActivity;
import com.zaltedex.rscit.R;
import com.zaltedex.rscit.alerts.AlertListActivity;
import com.zaltedex.rscit.notes.noteslessons.ChaptersNotesListActivity;
import com.zaltedex.rscit.services.MyNotesService;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotesListActivity extends AppCompatActivity
{

    FrameLayout adContainer;
    List<NoteEntry> pages;
    ArrayList<String> savedNotes;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    int position,listPosition;
    AppUtils helper;
    RelativeLayout rootLayout;

    String catId;
    String lessonName;
    NoteAdapter adapter;



    /**
     * Converts the string category id to the int extra "catid"; Integer.parseInt throws
     * NumberFormatException when catId is not a plain integer, such as the "" default set in
     * onCreate.
     */
    public void startNotesService(String catId)
    {
        Intent mIntent = new Intent(NotesListActivity.this, MyNotesService.class);
        mIntent.putExtra("catid", Integer.parseInt(catId));
        startService(mIntent);
    }


    /**
     * Kept in a field so the same instance is registered in onResume and unregistered in onPause;
     * each broadcast redraws from the cache and reads nothing from the intent itself.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            loadNotes();
        }
    };

    /**
     * Hides the spinner, then reloads both the pages and the saved-notes list, so the adapter
     * reflects the cache as it is now whether called from onCreate or from the receiver.
     */
    void loadNotes(){
        progressBar.setVisibility(View.GONE);
        pages = helper.getNoteEntryList("s_notes_" + catId+"_"+helper.getTopicVersion());

         savedNotes = new ArrayList<>();
        ArrayList<String> refreshList = helper.getNoteList("savenotes_" + catId);
        // When no "savenotes_" list exists, savedNotes stays the empty list just created and is
        // passed to saveNotePlaceholders with the page count; otherwise the stored list replaces
        // it.
        if (refreshList == null) {
            // no saved list yet: store placeholders for every page
            helper.saveNotePlaceholders(savedNotes, pages.size(), catId);
         } else {
            savedNotes = refreshList;
        }
        // The adapter gets the chapter position and category id besides the data; scrolling to
        // listPosition restores the offset passed in as "listposition".
        adapter = new NoteAdapter(this, pages, catId, position, savedNotes);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(listPosition);
    }
    /**
     * ChaptersNotesListActivity reads "position" to scroll its list back to the chapter the user
     * came from.
     */
    public void openChapters(){
        Intent intent = new Intent(this, ChaptersNotesListActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }



    /**
     * Back starts the chapter list instead of simply finishing this screen.
     */
    @Override
    public void onBackPressed() {
        openChapters();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.pageslist);

        toolbar = findViewById (R.id.toolbar);
        setSupportActionBar(toolbar);
        rootLayout = findViewById (R.id.r2);

        helper = new AppUtils(this);
        adContainer = findViewById (R.id.ad_view_container);
        helper.showBannerAd (this, adContainer);
        Bundle extras = getIntent ().getExtras ();
        // Missing extras fall back to "" or 0, so catId may be empty from here on.
        catId = (extras != null && getIntent ().hasExtra ("catid")) ? extras.getString ("catid"):"";
        position = (extras != null && getIntent ().hasExtra ("position")) ? extras.getInt ("position") :0;
        listPosition = (extras != null && getIntent ().hasExtra ("listposition")) ? extras.getInt ("listposition"):0;
        lessonName = (extras != null && getIntent ().hasExtra ("lessonname")) ? extras.getString ("lessonname"):"";
        if(getSupportActionBar () != null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar ().setTitle (lessonName);
        }


        progressBar = findViewById (R.id.progressBar2);

        recyclerView = findViewById (R.id.recyclerview);
        recyclerView.setHasFixedSize (true);
        recyclerView.setLayoutManager (new GridLayoutManager (this, 1));
        // timeLeft is the milliseconds since the stored "headerimgtime" value; with nothing stored
        // timeDiff is 0, so timeLeft is the whole epoch time and far over the limit. Example: a
        // value stored five minutes ago gives 300000, under 600000, so the cache is drawn.
        Long newTime = new Date ().getTime ();
        String time = helper.getPrefString ("headerimgtime");
        Long timeDiff = (time != null && !time.equals ("")) ? Long.parseLong (time) : 0L;
        Long timeLeft = (newTime - timeDiff);
        pages = helper.getNoteEntryList ("s_notes_" + catId+"_"+helper.getTopicVersion());
        // With no cache the spinner stays until the receiver triggers loadNotes; offline, an
        // indefinite Snackbar asks for a refresh and nothing is fetched.
        if(pages == null){
            progressBar.setVisibility (View.VISIBLE);
            if(!helper.isNetworkConnected())
                Snackbar.make (rootLayout, "Check Internet Connectivity and Refresh Page.", Snackbar.LENGTH_INDEFINITE).show ();
            else
                startNotesService (catId);

        }else{

            // cached notes are reused for ten minutes, otherwise refreshed
            if(timeLeft < 600000)
           loadNotes ();
            else
                startNotesService (catId);
        }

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
    public boolean onOptionsItemSelected (MenuItem item) {
        // The up arrow behaves like back; the other items go to AppUtils helpers, and unknown ids
        // fall through to the superclass.
        switch (item.getItemId ())
        {

                case android.R.id.home:
                    openChapters();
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
        // Pairs with the registration in onResume, so refreshes arrive only while the activity is
        // in the foreground.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance (this).unregisterReceiver (refreshReceiver);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance (this).registerReceiver (refreshReceiver,
                new IntentFilter ("data_action"));
    }

}
