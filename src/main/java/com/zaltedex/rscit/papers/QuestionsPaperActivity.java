/*
 * Runs a timed question paper for one category. onCreate starts a countdown, then either reuses
 * the question list cached under "paperqu_" plus category id plus topic version when it is under
 * ten minutes old, or loads a fresh list through QuestionLoader, which onQuestionsLoaded caches
 * and timestamps. showQuestions fills the answer list with a "0" per question, saves it as
 * "youranswer" and installs a QuizPagerAdapter that receives that key. Submitting, from the menu
 * or after time runs out, counts the non-"0" saved answers and opens PaperResultActivity with the
 * marking extras. The timer is cancelled in onStop and restarted from remainingMillis in
 * onRestart.
 */
package com.zaltedex.rscit.papers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zaltedex.rscit.R;
import com.google.android.material.snackbar.Snackbar;

import app.core.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import quiz.Question;

import pager.QuestionLoader;
import pager.QuizPagerAdapter;

/**
 * Shows the questions of a paper with a countdown timer
 */

public class QuestionsPaperActivity extends AppCompatActivity {
    Toolbar toolbar;
    FrameLayout adContainer;
    ProgressBar progressBar;
    ImageButton prevButton;
    ImageButton middleButton;
    ImageButton nextButton;
    String rightMarks, wrongMarks, lessonName;
    AppUtils dataStore;
    ViewPager viewPager;
    /**
     * Page last reported by onPageScrolled; starts at the field default 0 for the first
     * updateNavigation call.
     */
    int currentIndex;
    List<Question> questions;
    TextToSpeech speech;
    int position;
    String categoryId;
    String timeText = "";

    /**
     * Answers for this attempt, one entry per question, with "0" meaning not answered; seeded by
     * fillUnattempted.
     */
    ArrayList<String> answers;
    String answerKey = "youranswer";
    CountDownTimer timer;
    /**
     * Milliseconds left on the countdown, updated on every tick so onRestart can resume from it.
     */
    long remainingMillis;
    int periodMinutes;

    /**
     * Yes in the exit dialog opens the paper list and finishes, removing this attempt from the
     * back stack.
     */
    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        /**Go back to Paper List*/
        goToPapersList();
        finish();
    }

    private static void ignoreDialog(DialogInterface dialog, int which) {
    }

    /**
     * Caches the loaded list under the key onCreate and QuestionReviewActivity read, and stamps
     * pquizdiff_ with the current time in milliseconds so a reopen within ten minutes reuses it.
     */
    private void onQuestionsLoaded(List<Question> qlist) {
        questions = qlist;
        dataStore.saveQuestionList(qlist, "paperqu_" + categoryId +
                dataStore.getTopicVersion());
        dataStore.putPrefString("pquizdiff_" + categoryId, "" + new Date().getTime());
        showQuestions(qlist);
    }

    private void goPrevious(Integer position, View view) {
        // bring to previous page
        viewPager.setCurrentItem(position - 1);
    }

    private void goNext(Integer position, View view) {
        // bring to next page
        viewPager.setCurrentItem(position + 1);
    }

    private static void ignoreClick(View view) {
    }

    private void confirmSubmit(DialogInterface dialog, int which) {
        /**Submit the Paper - show Confirmation*/
        showSubmitDialog();
    }

    /**
     * totalQuestions is the number of questions answered (entries other than "0"). The result
     * opens when any is answered; with none only a toast is shown.
     */
    private void onSubmitConfirmed(int totalQuestions, DialogInterface dialog, int which) {
        if (totalQuestions > 0) {
            goToResult();
        } else {
            Toast.makeText(this, "You have not attempted any question.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private static void ignoreCancel(DialogInterface dialog, int which) {
    }

    /**
     * Appends one "0" per question, so a 20 question paper starts as 20 unanswered entries, and
     * stores the list under answerKey, where showSubmitDialog reads it back.
     */
    private void fillUnattempted(ArrayList<String> answers, int totalQuestions) {
        for (int index = 0; index< totalQuestions; index++){
            answers.add(String.valueOf(0));
        }
        new AppUtils(this).saveNoteList(answers, answerKey);
    }

    /**
     * Installs a QuizPagerAdapter holding the questions, the answer list, the category id and the
     * key the answers are stored under.
     */
    private void setupAdapter(List<Question> questList, ArrayList<String> answerlst ) {
        for (int index = 0; index < questList.size(); index++) {
            viewPager.setAdapter(new QuizPagerAdapter(this,
                    questList, answerlst, categoryId, answerKey));
        }
    }

    /**
     * Shown for Back and for the Up button; only Yes leaves, while No dismisses the dialog and the
     * timer keeps running.
     */
    protected void showExitDialog() {
        /**Create an alert dialog with Yes and No buttons
         * Yes returns to the paper list
         * No stays on the paper
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(getString(R.string.quiznoti))
                .setPositiveButton(getString(R.string.yes), (dialog,which) ->
                        onLeaveConfirmed(dialog,which))
                .setNegativeButton(getString(R.string.no), (dialog, which) ->
                        ignoreDialog(dialog,which)
                );
        builder.show();
    }

    /**
     * Stops speech first, then opens the paper list with the same position, category id and lesson
     * name this screen received.
     */
    public void goToPapersList() {
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        Intent intent = new Intent(this, PapersListActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("catid", categoryId);
        intent.putExtra("lessonname", lessonName);
        startActivity(intent);
    }

    /**
     * Carries the same identifying extras plus the marks per right and wrong answer; the answers
     * themselves are not put in the intent.
     */
    public void goToResult() {
        Intent intent = new Intent(this, PaperResultActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("catid", categoryId);
        intent.putExtra("lessonname", lessonName);
        intent.putExtra("rightmarks", rightMarks);
        intent.putExtra("wrongmarks", wrongMarks);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_pages);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        dataStore = new AppUtils(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        categoryId = (extras != null && getIntent().hasExtra("catid")) ? extras.getString("catid") : "";
        position = (extras != null && getIntent().hasExtra("position")) ? extras.getInt("position") : 0;
        lessonName = (extras != null && getIntent().hasExtra("lessonname")) ? extras.getString("lessonname") : "";
        // Missing extras fall back to defaults: empty category id and lesson name, position 0, a
        // 60 minute paper, 1 mark for right and 0 for wrong.
        periodMinutes = (getIntent().hasExtra("periodminute") && extras != null) ? extras.getInt("periodminute") : 60;

        rightMarks = (getIntent().hasExtra("rightmarks") && extras != null) ? extras.getString("rightmarks") : "1";
        wrongMarks = (getIntent().hasExtra("wrongmarks") && extras != null) ? extras.getString("wrongmarks") : "0";

        progressBar = findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.VISIBLE);
        adContainer = findViewById(R.id.ad_view_container);
        dataStore.showBannerAd(this, adContainer);
        /**
         * Timer information
         * */
        remainingMillis = (periodMinutes * 60L * 1000L) + 1000;
        // 60 minutes gives 3,600,000 ms plus 1,000, so a countdown of 3,601,000 ms is started
        // before any questions are shown.
        startTimer(remainingMillis);

        prevButton = findViewById(R.id.bt1);
        middleButton = findViewById(R.id.bt2);
        nextButton = findViewById(R.id.bt3);

        //get current time stamp
        long timeStamp = Calendar.getInstance().getTimeInMillis();
        // Start of the attempt in milliseconds, saved as teststarttime; the submit and time-up
        // dialogs save testendtime the same way.
        String starttime = ""+timeStamp;
        dataStore.putPrefString("teststarttime", starttime);
        /*Setting viewPager and Adapter*/
        viewPager = findViewById(R.id.viewpager);

        //placing all your answers in the this arraylist
        answers = new ArrayList<String>();

        Long currentTimeStamp = new Date().getTime();
        /*
        Reuse the saved questions if they were loaded less than 10 minutes ago
         */
        Long prevTimeStamp =  ((dataStore.getPrefString("pquizdiff_"+categoryId) != null) && !dataStore.getPrefString("pquizdiff_"+categoryId).equals(""))?
                Long.parseLong(dataStore.getPrefString("pquizdiff_"+categoryId)):0;

        // A missing or empty pquizdiff_ stamp counts as 0, which makes diff the whole current time
        // and forces a reload.
        long diff = currentTimeStamp-prevTimeStamp;

        questions = dataStore.getQuestionList("paperqu_" + categoryId +
                dataStore.getTopicVersion());
        // The cache is used only when it holds at least one question and is under 600,000 ms old;
        // a list stamped 4 minutes ago gives diff 240,000 and is shown directly.
        if (questions != null && questions.size()>0 && diff < (10*60*1000) ) {
            showQuestions(questions);
        } else {
            // Offline with no cached list, only a persistent snackbar appears and the progress bar
            // stays visible; offline with a stale or empty cached list still goes to the loader.
            if (!dataStore.isNetworkConnected() && questions == null) {
                View base_view = findViewById(R.id.layout1);
                Snackbar.make(base_view, "Check Internet Connectivity and Refresh Page!",
                        Snackbar.LENGTH_INDEFINITE).show();

            } else {
                QuestionLoader questionPool = new QuestionLoader();
                // Integer.parseInt needs catid to hold a number; the observer is tied to this
                // activity's lifecycle.
                questionPool.loadQuestions(Integer.parseInt(categoryId)).observe(this, qlist ->
                        onQuestionsLoaded(qlist));
            }
        }
    }

    /**
     * onCreateOptionsMenu(Menu menu)
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the submit menu and hides the item with id menu; the submit item is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_submit, menu);
        MenuItem menuItem = menu.findItem(R.id.menu);
        menuItem.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        // Cancelled so the countdown cannot reach onFinish and open the time-up dialog after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                showExitDialog();
                return true;
            case R.id.submit:
                /**Submit the Paper - show Confirmation*/
                showSubmitDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        super.onPause();
    }

    /**
     * Runs before onStart when the user comes back; a new timer resumes from the time saved by the
     * last tick.
     */
    @Override
    public void onRestart() {
        // continue the countdown from the remaining time
        startTimer(remainingMillis);
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancelling here pairs with onRestart, so the paper does not count down while the screen is
     * hidden.
     */
    @Override
    public void onStop() {
        /**
         * Stop the countdown, the remaining time is kept in remainingMillis
         */
        timer.cancel();
        super.onStop();
    }

    /**
     * Helper method to show questions once they are available
     *
     * @param questionList - List<Question> object
     */
    public void showQuestions(List<Question> questionList) {
        // Hides the spinner, then seeds the answers before building the adapter so it receives one
        // entry per question.
        progressBar.setVisibility(View.GONE);
        fillUnattempted(answers, questionList.size());
        setupAdapter(questionList, answers);
        updateNavigation(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                // pos is the leftmost visible page during a swipe; the arrows and the read-aloud
                // text follow it.
                currentIndex = pos;
                updateNavigation(pos);

                // Release the previous page's engine before initVoiceButton builds one for this
                // page.
                if (speech != null) {
                    speech.stop();
                    speech.shutdown();
                }
                // The decoded question and its four decoded options, each prefixed with its
                // letter, form the spoken text.
                String humanText = dataStore.decodeBase64(questionList.get(currentIndex).getQuestion()) + ". " +
                        "A. " + dataStore.decodeBase64(questionList.get(currentIndex).getOptionA()) + ", " +
                        ". B. " + dataStore.decodeBase64(questionList.get(currentIndex).getOptionB()) + ", " +
                        ". C. " + dataStore.decodeBase64(questionList.get(currentIndex).getOptionC()) + ", " +
                        ". D. " + dataStore.decodeBase64(questionList.get(currentIndex).getOptionD());
                speech = dataStore.initVoiceButton(humanText, findViewById(R.id.humanvoice));

                findViewById(R.id.humanvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        speech = dataStore.toggleVoice(humanText, findViewById(R.id.humanvoice));
                    }
                });
            }
            @Override
            public void onPageSelected(int pos) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Previous is hidden on page 0 and next on the last page, both INVISIBLE so the bar keeps its
     * layout; the click lambdas capture position and are rebound on every call, so with 10
     * questions page 9 hides next.
     */
    public void updateNavigation(final Integer position) {
        if (position == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (position == questions.size()-1) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        prevButton.setOnClickListener(v -> goPrevious(position, v));
        nextButton.setOnClickListener(v -> goNext(position, v));
        middleButton.setOnClickListener(v -> ignoreClick(v));
    }

    /**
     * Counts from the in-memory answers list: 20 entries with 15 of them "0" reads as 5 attempted
     * out of 20. The dialog cannot be cancelled, the negative button is added only for a non-empty
     * label and onFinish passes an empty one, so OK, which leads to the submit confirmation, is
     * the only way out.
     */
    public void showTimeUpDialog(String title, String okBtn, String cancelBtn,
                                 Drawable icon, Context mContext) {
        long timeStamp = Calendar.getInstance().getTimeInMillis();
        String stoptime = ""+timeStamp;
        dataStore.putPrefString("testendtime", stoptime);

        int completed = 0, attempted = 0;
        attempted = answers.size();
        completed = attempted - Collections.frequency(answers, "0");
        String message = "Time is over.\nYou have attempted " + completed +
                " questions out of " +  attempted + " questions";

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(okBtn,(dialog, which) ->
                confirmSubmit(dialog,which));
        if (!cancelBtn.equals("")) {
            builder.setNegativeButton(cancelBtn, null);
        }
        builder.setIcon(icon);
        builder.show();
    }

    /**
     * Records testendtime, then counts from the answers stored under answerKey rather than the
     * in-memory list: saved entries 2, 0, 1 give 2 attempted out of 3, and that count of 2 decides
     * whether Submit opens the result.
     */
    public void showSubmitDialog() {
        long timeStamp = Calendar.getInstance().getTimeInMillis();
        String stoptime = ""+timeStamp;
        dataStore.putPrefString("testendtime", stoptime);

        //placing all your saved answers in this arraylist
        ArrayList<String> savedAnswers = new AppUtils(this).getNoteList(answerKey);
        int attempted = savedAnswers.size();
        int completed = attempted - Collections.frequency(savedAnswers, "0");
        String message = "You have attempted " + completed + " questions out of " +
                attempted + " questions";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Submit",(dialog, which) ->
                onSubmitConfirmed(completed, dialog,which));
        builder.setNegativeButton("Cancel",(dialog, which) ->
                ignoreCancel(dialog,which));
        builder.setTitle(lessonName);
        builder.setMessage(message);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Method to start Timer
     * @param millisUntilFinish - total milliseconds sets the countdown time
     *
     */
    public void startTimer(long millisUntilFinish){
        // Replaces timer with a new countdown ticking every second; the previous instance is not
        // cancelled here, so callers cancel it first, as onStop does before onRestart.
        timer = new CountDownTimer(millisUntilFinish,1000) {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onFinish() {
                // When time runs out the time-up dialog opens and the toolbar title switches from
                // the clock to Completed.
                String title = "Time Up";
                String ok = "OK";
                String cancel ="";

                showTimeUpDialog(title, ok, cancel, getResources().
                        getDrawable(R.drawable.ic_baseline_format_list_numbered_24), QuestionsPaperActivity.this);
                toolbar.setTitle("Completed");
            }
            @Override
            public void onTick(long millisUntilFinished) {
                /**Saving the current remaining time in a global variable
                 * So that we can start the timer from that not from the beginning!
                 */
                remainingMillis = millisUntilFinished;

                // Splits the remaining time: 3,725,000 ms gives 3725 s, 1 hour, 125 s left, then 2
                // minutes and 5 seconds, shown as 01:02:05.
                int seconds = (int) (millisUntilFinished / 1000);
                int hours = seconds / (60 * 60);
                int tempMint = (seconds - (hours * 60 * 60));
                int minutes = tempMint / 60;
                seconds = tempMint - (minutes * 60);

                // Locale.ENGLISH keeps the two-digit fields in ASCII digits whatever the device
                // locale.
                timeText = String.format(Locale.ENGLISH, "%02d", hours) + ":"
                        + String.format(Locale.ENGLISH, "%02d", minutes) + ":"
                        + String.format(Locale.ENGLISH, "%02d", seconds);
                toolbar.setTitle(timeText);
                toolbar.setTitleTextColor(getResources().getColor(R.color.accent));
            }
        }.start();
    }
}
