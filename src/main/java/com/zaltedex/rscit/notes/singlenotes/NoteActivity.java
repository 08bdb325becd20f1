/*
 * Shows one lesson's note pages in a swipeable pager and tracks which pages were read. The pages
 * are loaded from storage under a key built from the category id and topic version, and the read
 * flags are a separate per-category list. Each time the pager settles on a page, the page listener
 * refreshes the previous/next buttons through showPage, marks the page read, and rebuilds the
 * text-to-speech engine for that page's decoded heading and body. The speech engine is held in one
 * field and is stopped and shut down on pause, on destroy and before going back to the notes list.
 * The list is reopened with the category, lesson name and current page as extras.
 */
package com.zaltedex.rscit.notes.singlenotes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.core.AppUtils;

import com.zaltedex.rscit.R;
import com.zaltedex.rscit.notes.NotesListActivity;

import java.util.ArrayList;
import java.util.List;

import notes.NoteEntry;

import notepager.NotePagerAdapter;

public class NoteActivity extends AppCompatActivity {

    AppUtils helper;
    /**
     * Per-page read flags, indexed like pages; markPageRead writes "1" at a page's index and saves
     * the whole list under "savenotes_" plus the category id.
     */
    ArrayList<String> savedNotes;
    List<NoteEntry> pages;
    String catId, lessonName;

    /**
     * index is the page that was showing when showPage bound this listener, so each tap moves one
     * page back from it; showPage hides this button on the first page.
     */
    private void goPrevious(int index, View view) {
        pager.setCurrentItem(index - 1);
    }

    /**
     * Like goPrevious but one page forward; showPage hides this button on the last page, so the
     * pager is not asked to go past the end by it.
     */
    private void goNext(int index, View view) {
        pager.setCurrentItem(index + 1);
    }

    private static void onNoOpClick(View view) {
        // NO-OP
    }

    /**
     * index must lie inside list, since List.set throws IndexOutOfBoundsException otherwise. The
     * save goes through a new AppUtils on this activity rather than the shared helper, under the
     * same key that onCreate reads the flags from.
     */
    private void markPageRead(ArrayList<String> list, int index) {
        list.set(index, "1");
        new AppUtils(this).saveNoteList(list, "savenotes_" + catId);
    }

    private void setupPager(List<NoteEntry> pages) {
        // The offscreen limit equals the page count, so the pager keeps up to that many pages
        // built on each side of the current one instead of rebuilding them during swipes.
        pager.setOffscreenPageLimit(pages.size());
        for (int i = 0; i < pages.size(); i++) {
            NotePagerAdapter adapter = new NotePagerAdapter(this, pages, catId);
            pager.setAdapter(adapter);
        }
    }

    /**
     * Back does not call super; it opens the notes list through returnToList, which also stops
     * speech.
     */
    @Override
    public void onBackPressed() {
        returnToList();

    }

    Toolbar toolbar;
    /**
     * position is passed through unchanged from the launching intent, while listPosition is the
     * current page index, updated whenever the pager settles.
     */
    int position, listPosition;

    /**
     * Speech is shut down first so it does not keep playing once the list appears. The extras
     * carry listPosition as last set by the page listener, so the list knows which page the reader
     * left.
     */
    public void returnToList() {

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }


        Intent intent = new Intent(NoteActivity.this, NotesListActivity.class);
        intent.putExtra("position", position);  // use the same name with the first argument in the get method.
        intent.putExtra("catid", catId);
        intent.putExtra("lessonname", lessonName);
        intent.putExtra("listposition", listPosition);
        startActivity(intent);

    }

    FrameLayout adContainer;
    ImageButton prevButton, middleButton, nextButton;
    ProgressBar progressBar;
    ViewPager pager;


    // Called when leaving the activity
    @Override
    public void onPause() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }


        helper.clearContext();
        super.onDestroy();
    }


    TextToSpeech tts;

    /**
     * Sets button visibility for page index and rebinds the three click listeners. With 5 pages,
     * index 0 hides previous and shows next, index 4 shows previous and hides next, and index 2
     * shows both.
     */
    public void showPage(int index) {


        if (index <= 0) {
            prevButton.setVisibility(View.GONE);
            Log.d("MIK ", "Page ChangedGone");
        } else {
            prevButton.setVisibility(View.VISIBLE);
            Log.d("MIK ", "Page ChangedVisible");
        }

        if (index == pages.size() - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        // Listeners are rebound on every call because each lambda captures index; an older
        // listener would move relative to an older page.
        prevButton.setOnClickListener(v -> goPrevious(index, v));
        nextButton.setOnClickListener(v -> goNext(index, v));
        middleButton.setOnClickListener(v -> onNoOpClick(v));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu action is handed to AppUtils except the up arrow, which takes the same path
        // as the back key.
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
                helper.openAbout(this);
                return true;
            }
            case R.id.alert -> {
                helper.openAlerts(this);
                return true;
            }
            case android.R.id.home -> {
                returnToList();
                return true;
            }
            default -> {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    private String speechText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_pages);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        helper = new AppUtils(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        // Each extra falls back to a default when absent: 0 for the two positions and an empty
        // string for the category and lesson name, so the storage keys below can still be built.
        position = (getIntent().hasExtra("position") && extras != null) ? extras.getInt("position") : 0;
        listPosition = (getIntent().hasExtra("listposition") && extras != null) ? extras.getInt("listposition") : 0;
        catId = (getIntent().hasExtra("catid") && extras != null) ? extras.getString("catid") : "";
        lessonName = (getIntent().hasExtra("lessonname") && extras != null) ? extras.getString("lessonname") : "";
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(lessonName);
        }
        adContainer = findViewById(R.id.ad_view_container);
        helper.showBannerAd(this, adContainer);
        prevButton = findViewById(R.id.bt1);
        middleButton = findViewById(R.id.bt2);
        nextButton = findViewById(R.id.bt3);
        progressBar = findViewById(R.id.progressBar2);

        progressBar.setVisibility(View.GONE);

        // The page key joins the category id and topic version with underscores, so each topic
        // version reads its own stored pages.
        pages = helper.getNoteEntryList("s_notes_" + catId + "_" + helper.getTopicVersion());
        // With no stored notes the lesson has no pages.
        if (pages == null) pages = new ArrayList<>();
        savedNotes = new ArrayList<>();
        // Same key that markPageRead writes, so read flags persist per category across visits.
        final String savenotes = "savenotes_" + catId;
        ArrayList<String> storedNotes = helper.getNoteList(savenotes);
        // With no stored read state, the new empty list is handed to saveNotePlaceholders with the page
        // count. Otherwise the stored list replaces it.
        if (storedNotes == null) {

            helper.saveNotePlaceholders(savedNotes, pages.size(), catId);

        } else {
            savedNotes = storedNotes;
        }


        pager = findViewById(R.id.viewpager);
        // With no pages the pager gets no adapter and stays empty; the buttons are still set by
        // showPage below.
        if ((pages != null) && (pages.size() > 0)) {
            setupPager(pages);
            pager.setCurrentItem(listPosition);  // Opens the position at which the Lesson is called
        }


        // Sets the initial button state for the opening page; later changes come from the page
        // listener.
        showPage(listPosition);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Updates the buttons, the read state and the speech text for the page shown, once the
            // pager rests on it (no offset), not on each frame of a swipe.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffsetPixels != 0) return;
                listPosition = position;
                showPage(position);
                // Marking here rather than in onPageSelected means a page counts as read only once
                // the pager rests on it.
                markPageRead(savedNotes, position);
                // The previous page's engine is released before a new one is made for this page,
                // so the earlier page's speech does not carry on.
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
                // The spoken text is the decoded heading, then ", . ", then the decoded body; it
                // is kept in speechText so speakPage toggles the same text.
                speechText = helper.decodeBase64(pages.get(listPosition).getHeading()) + ", . " + helper.decodeBase64(pages.get(listPosition).getBody());
                tts = helper.initVoiceButton(speechText, findViewById(R.id.humanvoice));
                findViewById(R.id.humanvoice).setOnClickListener(v -> speakPage(v));

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Speaks the current page when the voice button is tapped
            private void speakPage(View view) {
                // toggleVoice returns the engine to keep, and storing it in tts lets pause,
                // destroy and returnToList stop it.
                tts = helper.toggleVoice(speechText, findViewById(R.id.humanvoice));
            }
        });

    }
}
