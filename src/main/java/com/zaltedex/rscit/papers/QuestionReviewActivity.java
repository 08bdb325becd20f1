/*
 * Lets the user step back through a finished paper, one question per page, next to the answers
 * saved while taking it. onCreate reads the question list cached under "paperqu_" plus category id
 * plus topic version, and the answer list stored as "youranswer", both written by
 * QuestionsPaperActivity, and hands them to a ReviewPagerAdapter. Each page scroll rebinds the
 * previous and next buttons through updateNavigation and rebuilds the read-aloud text, replacing
 * the shared speech engine. Pausing, leaving and destroying the screen stop and shut down that
 * engine.
 */
package com.zaltedex.rscit.papers;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zaltedex.rscit.R;

import app.core.AppUtils;

import java.util.ArrayList;
import java.util.List;

import quiz.Question;

import pager.ReviewPagerAdapter;

public class QuestionReviewActivity extends AppCompatActivity
{
    Toolbar toolbar;
    int position;
    AppUtils appUtils;
    ImageButton prevButton;
    ImageButton middleButton;
    ImageButton nextButton;
    String rightMarks, wrongMarks, lessonName;
    ProgressBar progressBar;
    FrameLayout adContainer;
    ViewPager viewPager;
    int currentIndex = 0;
    TextToSpeech speech;
    String categoryId;
    List<Question> questions;
    ArrayList<String> answers;
    String answerKey;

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

    /**
     * Sets the adapter that shows the questions together with the saved answers
     *
     * @param questList - List<Question> object
     */

    private void setupAdapter(List<Question> questList, ArrayList<String> answerlst ) {
        // Passes the question list, the saved answers, the category id and answerKey to a
        // ReviewPagerAdapter installed on the ViewPager; with an empty question list the loop body
        // never runs and no adapter is set.
        for (int index = 0; index < questList.size(); index++) {
            viewPager.setAdapter(new ReviewPagerAdapter(this,
                    questList, answerlst, categoryId, answerKey));
        }
    }

    /**
     * Stops any speech in progress and releases the engine before closing the screen; used by the
     * toolbar Up button and after Back.
     */
    public void exitReview() {
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        finish();
    }

    /**
     * The previous arrow is INVISIBLE on page 0, so the bar keeps its space, and the next arrow is
     * GONE on the last page; with 5 questions, position 4 shows previous and removes next.
     */
    public void updateNavigation(final Integer position) {
        if (position == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (position == questions.size()-1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        // These lambdas capture position, so they must be rebound on every page change or the
        // arrows would step from a stale page.
        prevButton.setOnClickListener(v -> goPrevious(position, v));
        nextButton.setOnClickListener(v -> goNext(position, v));
        middleButton.setOnClickListener(v -> ignoreClick(v));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitReview();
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
        appUtils = new AppUtils(this);

        Bundle extras = getIntent().getExtras();
        // Each extra falls back to a default when absent: empty category id and lesson name,
        // position 0, one mark for a right answer and none for a wrong one.
        categoryId = (extras != null && getIntent().hasExtra("catid")) ? extras.getString("catid") : "";
        position = (extras != null && getIntent().hasExtra("position")) ? extras.getInt("position") : 0;
        lessonName = (extras != null && getIntent().hasExtra("lessonname")) ? extras.getString("lessonname") : "";
        rightMarks = (getIntent().hasExtra("rightmarks") && extras != null) ? extras.getString("rightmarks") : "1";
        wrongMarks = (getIntent().hasExtra("wrongmarks") && extras != null) ? extras.getString("wrongmarks") : "0";

        getSupportActionBar().setTitle(lessonName);

        progressBar = findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.GONE);
        adContainer = findViewById(R.id.ad_view_container);
        appUtils.showBannerAd(this, adContainer);

        prevButton = findViewById(R.id.bt1);
        middleButton = findViewById(R.id.bt2);
        nextButton = findViewById(R.id.bt3);

        // Same key QuestionsPaperActivity uses when it caches a paper, so review shows the
        // questions that were answered.
        questions = appUtils.getQuestionList("paperqu_" + categoryId + appUtils.getTopicVersion());
        /*Setting viewPager and Adapter*/
        viewPager = findViewById(R.id.viewpager);
        //placing all your answers in the this arraylist
        answers = new AppUtils(this).getNoteList("youranswer");
        setupAdapter(questions, answers);
        /*End Setting viewPager and Adapter*/
        //Page navigation

        updateNavigation(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a swipe with pos the leftmost visible page, so
                // currentIndex and the arrows follow it.
                currentIndex = pos;
                updateNavigation(pos);

                // Release the engine built for the previous page before a new one replaces it in
                // speech.
                if (speech != null) {
                    speech.stop();
                    speech.shutdown();
                }

                // Spoken text is the decoded question followed by its four decoded options, each
                // prefixed with its letter.
                String humanText = appUtils.decodeBase64(questions.get(currentIndex).getQuestion()) + ". " +
                        "A. " + appUtils.decodeBase64(questions.get(currentIndex).getOptionA()) + ", " +
                        ". B. " + appUtils.decodeBase64(questions.get(currentIndex).getOptionB()) + ", " +
                        ". C. " + appUtils.decodeBase64(questions.get(currentIndex).getOptionC()) + ", " +
                        ". D. " + appUtils.decodeBase64(questions.get(currentIndex).getOptionD());
                speech = appUtils.initVoiceButton(humanText, findViewById(R.id.humanvoice));

                // The click handler stores the engine returned by toggleVoice in speech so the
                // lifecycle methods can still stop it.
                findViewById(R.id.humanvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        speech = appUtils.toggleVoice(humanText, findViewById(R.id.humanvoice));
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        /*Free the resources used by AppUtils*/
        appUtils.clearContext();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitReview();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Speech ends whenever the screen loses focus; the next page scroll builds a fresh engine.
        if (speech != null) {
            speech.stop();
            speech.shutdown();
        }
        super.onPause();
    }
}
