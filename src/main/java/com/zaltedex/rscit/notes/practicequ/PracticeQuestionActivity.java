/*
 * Runs a practice quiz for one category, showing one question per page in a ViewPager with
 * previous and next buttons and a text-to-speech reader for the current page. onCreate uses the
 * cached "practicequ_" question list when it is non-empty and the "quizdiff_" timestamp is under
 * ten minutes old. Otherwise it asks QuizViewModel for the category's questions, and
 * onQuestionsLoaded caches them and stamps the time. The user's answers are a string list stored
 * under "youranswer_pr_" plus the category id and handed with the questions to
 * QuestionPagerAdapter. The speech engine field is stopped and shut down before each replacement
 * and in onPause, onDestroy and goBackToChapters.
 */
package com.zaltedex.rscit.notes.practicequ;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.core.AppUtils;

import com.zaltedex.rscit.AboutActivity;
import com.zaltedex.rscit.R;
import com.zaltedex.rscit.alerts.AlertListActivity;
import com.zaltedex.rscit.notes.noteslessons.ChaptersNotesListActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quiz.QuestionPagerAdapter;
import quiz.Question;
import quiz.QuizViewModel;

public class PracticeQuestionActivity extends AppCompatActivity
{

    FrameLayout adContainer;
    List<Question> questions;
    ArrayList<String> answers;
    Toolbar toolbar;
    ProgressBar progressBar;
    ViewPager viewPager;
    /**
     * The bt1, bt2 and bt3 views of frag_pages; only the outer two move between pages.
     */
    ImageButton previousButton, middleButton, nextButton;
    TextToSpeech speech;
    String catId;
    String lessonName;
    /**
     * Page index last reported by onPageScrolled; it selects the question read aloud and is passed
     * to updatePageButtons.
     */
    int currentPage = 0;
    AppUtils helper;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_pages);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        helper = new AppUtils(this);
        Bundle extras = getIntent().getExtras();
        catId = (extras != null && getIntent().hasExtra("catid")) ? extras.getString("catid") : "";
        position = (extras != null && getIntent().hasExtra("position")) ? extras.getInt("position") : 0;
        lessonName = (extras != null && getIntent().hasExtra("lessonname")) ? extras.getString("lessonname") : "";
        if(getSupportActionBar() != null){
            getSupportActionBar ().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar ().setTitle(lessonName);
        }
        adContainer = findViewById(R.id.ad_view_container);
        helper.showBannerAd(this, adContainer);
        progressBar = findViewById(R.id.progressBar2);
        // The spinner starts visible and is hidden once either the cache or a download is drawn.
        progressBar.setVisibility(View.VISIBLE);

        viewPager = findViewById(R.id.viewpager);
        answers = new ArrayList<>();
        previousButton = findViewById(R.id.bt1);
        middleButton = findViewById(R.id.bt2);
        nextButton = findViewById(R.id.bt3);
        // Milliseconds since this category's last download, which onQuestionsLoaded writes to
        // "quizdiff_" + catId. With no stored value timeDiff is 0, so the cache counts as stale.
        Long newTime = new Date().getTime();
        String time = helper.getPrefString("quizdiff_" + catId);
        Long timeDiff = (time != null && !time.equals("")) ? Long.parseLong(time) : 0L;
        Long timeLeft = (newTime - timeDiff);
        // The key joins the category id and topic version with no separator between them.
        questions =  helper.getQuestionList("practicequ_"+catId+helper.getTopicVersion ());
         // cached questions are reused for ten minutes after the last download
         if (questions != null && questions.size()  >0 && timeLeft < 600000) {
               progressBar.setVisibility (View.GONE);
                loadAnswers ( );
                setupPager (questions, answers);
         }else{

           // The offline message shows here only when nothing is cached; a stale or empty cache
           // while offline still asks QuizViewModel, and a null result is handled in
           // onQuestionsLoaded.
           if(!helper.isNetworkConnected() && questions == null)
                Snackbar.make(findViewById(R.id.layout1), "Check Internet Connectivity and Refresh Page!", Snackbar.LENGTH_INDEFINITE).show();
                else {

                    QuizViewModel mainViewModel = new QuizViewModel();
                    // Integer.parseInt throws NumberFormatException if catId is not a plain
                    // integer, such as the "" default.
                    int catIdInt = Integer.parseInt(catId);
                    mainViewModel.getQuestions(catIdInt).observe(this, this::onQuestionsLoaded);

                }
    }
}



        /**
         * Saves the questions before drawing them. The category's "quizdiff_" timestamp is written
         * last, so the ten-minute window counts from this download. A failed download (null) keeps
         * the cache and shows the offline message.
         */
        private void onQuestionsLoaded(List<Question> list) {
            if (list == null) {
                progressBar.setVisibility(View.GONE);
                Snackbar.make(findViewById(R.id.layout1), "Check Internet Connectivity and Refresh Page!", Snackbar.LENGTH_INDEFINITE).show();
                return;
            }
             questions = list;

            helper.saveQuestionList(list,"practicequ_"+catId+helper.getTopicVersion ());
            progressBar.setVisibility(View.GONE);
            loadAnswers();
            setupPager(questions, answers);

            helper.putPrefString("quizdiff_" + catId, "" + new Date().getTime());
    }

    /**
     * Moves one page back from the index captured when updatePageButtons set the listener; for
     * example, a captured 3 shows page 2.
     */
    private void goToPrevious(int currentPage, View v) {
        viewPager.setCurrentItem(currentPage - 1);
    }

    private void goToNext(int currentPage, View v) {
            viewPager.setCurrentItem(currentPage + 1);
    }

    /**
     * Gives the middle button a click listener that does nothing.
     */
    private static void ignoreClick(View v) {
        // Do nothing
    }

    /**
     * Appends one "0" per question to the list passed in, which is the same answers list later
     * given to the pager, then stores it through a separate local AppUtils; for example, 10
     * questions store ten "0" entries.
     */
    private void fillDefaultAnswers(ArrayList<String> ans, int totalQuestions) {
        for (int i = 0; i < totalQuestions; i++) {
            ans.add("0");
        }
        AppUtils  helper = new AppUtils (this);
        helper.saveNoteList(ans,"youranswer_pr_" + catId);
    }

    private void setupPager(List<Question> qusList, ArrayList<String> ansList) {
        // An offscreen limit equal to the question count keeps every page alive once it is
        // created, so pages are not rebuilt while paging.
        viewPager.setOffscreenPageLimit(qusList.size());
        for (int i = 0; i < qusList.size(); ++i)
            viewPager.setAdapter(new QuestionPagerAdapter(this, qusList, ansList, catId, "youranswer_pr_"));

        // Sets the button visibility for the starting page before any scroll event arrives.
        updatePageButtons(currentPage);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int page, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires repeatedly during a swipe, so the buttons, speech text and
                // voice engine are refreshed many times per page change; page is the first page
                // currently displayed.
                currentPage = page;
                updatePageButtons(page);
                // The old engine is stopped and shut down before a new one replaces it, so only
                // one instance holds the speech service at a time.
                if (speech != null) {

                        speech.stop();
                        speech.shutdown();
                }
                // The question and its options arrive Base64-encoded; each is decoded and joined
                // in reading order, the question first and then "A." to "D." with their options.
                final String speechText = helper.decodeBase64(qusList.get(currentPage).getQuestion()) + ". " + "A. " + helper.decodeBase64(qusList.get(currentPage).getOptionA()) + ", . " + "B. " + helper.decodeBase64(qusList.get(currentPage).getOptionB()) + ", . " + "C. " + helper.decodeBase64(qusList.get(currentPage).getOptionC()) + ", . " + "D. " + helper.decodeBase64(qusList.get(currentPage).getOptionD());

                // initVoiceButton returns the engine for this text; the click listener below
                // toggles speech for the same text and keeps whatever engine toggleVoice returns.
                speech = helper.initVoiceButton(speechText, findViewById(R.id.humanvoice));

                findViewById(R.id.humanvoice).setOnClickListener (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        speech = helper.toggleVoice(speechText, findViewById(R.id.humanvoice));
                      
                    }
                });

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Uses the stored answers when they exist; otherwise it fills the current answers list with
     * defaults, which needs questions to be set already.
     */
    public void loadAnswers(){
        ArrayList<String> refreshList = helper.getNoteList ("youranswer_pr_"+catId);
        if (refreshList == null) {
            fillDefaultAnswers (answers , questions.size ());
        }else{
            answers = refreshList;
        }

    }
        public void openAbout(){
            Intent intent = new Intent(this, AboutActivity.class);
            intent.putExtra ("page", "about");
            startActivity(intent);
        }
    public void openAlerts(){
        Intent intent = new Intent(this, AlertListActivity.class);
        startActivity(intent);
    }
    public void openAppStore() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://search?q=pub:example_publisher"));
        startActivity(i);
    }
    /**
     * Stops speech first so reading does not carry on over the chapter list; of these extras,
     * ChaptersNotesListActivity reads only "position".
     */
    public void goBackToChapters() {
        if (speech != null) {
                speech.stop();
                speech.shutdown();
        }

            Intent intent = new Intent(this, ChaptersNotesListActivity.class);
            intent.putExtra ("position", position);
            intent.putExtra ("catid", catId);
            intent.putExtra("lessonname", lessonName);
            startActivity(intent);

    }
    public void sendFeedback() {
        Intent i = new Intent (Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to email handlers; with none installed, a
        // short Toast is shown instead.
        i.setType ("message/rfc822");
        i.putExtra (Intent.EXTRA_EMAIL, new String[]{getString (R.string.email)});
        i.putExtra (Intent.EXTRA_SUBJECT, "Feedback from "+getString (R.string.app_name));
        i.putExtra (Intent.EXTRA_TEXT, "Please write your feedback here.......");
        try {
            startActivity (Intent.createChooser (i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText (this, "There are no email clients installed.", Toast.LENGTH_SHORT).show ();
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
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // The up arrow acts like back; the other items use this class's own intent helpers rather
        // than AppUtils.
        switch (item.getItemId ())
        {

                case android.R.id.home:
                    goBackToChapters();
                    return true;
                case R.id.about:
                    openAbout();
                    return true;
                case R.id.alert:
                    openAlerts();
                    return true;
                case R.id.apps:
                    openAppStore();
                    return true;
                case R.id.contact:
                    sendFeedback();
                    return true;


                default:
                    return super.onOptionsItemSelected (item);
            }


    }

    @Override
    public void onDestroy() {
        if(speech != null) {
            speech.stop();
            speech.shutdown();
        }
        helper.clearContext();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBackToChapters ();
    }

    @Override
    public void onPause() {
        // Speech is shut down on pause rather than only stopped, so a new engine is created on the
        // next page scroll.
        if(speech != null) {
            speech.stop();
            speech.shutdown();
        }
        super.onPause();
    }

    /**
     * Hides previous on page 0 and next on the last page, so a single question hides both. The
     * listeners are reset on each call so that they capture this page index.
     */
    public void updatePageButtons(final int currentPage){
        if (currentPage <= 0) {
            previousButton.setVisibility(View.INVISIBLE);
            Log.d("MIK ", "Page Changed" +
                    "Gone");
        } else {
            previousButton.setVisibility(View.VISIBLE);
            Log.d("MIK ", "Page Changed" +
                    "Visible");
        }
        // questions must already be set here, since its size marks the last page.
        if (currentPage == (questions.size() - 1)) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }

        previousButton.setOnClickListener(v -> goToPrevious(currentPage, v));
        nextButton.setOnClickListener(v -> goToNext(currentPage, v));
        middleButton.setOnClickListener(PracticeQuestionActivity::ignoreClick);
    }
}
