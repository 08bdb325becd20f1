/*
 * Scores a finished paper and shows the result. Questions come from storage under a key built from
 * the category id and topic version, and the user's answers from the list stored under
 * "youranswer". computeScore compares each decoded correct answer with the trimmed user answer,
 * adds the right-answer mark or subtracts the wrong-answer mark, and counts right and wrong
 * answers in fields that onCreate then displays. The score is turned into a percentage of the
 * answer count, which picks a result message and sets the weights of two bars. Retrying shows an
 * interstitial ad when one has loaded and opens the questions after it; otherwise the questions
 * open at once.
 */
package com.zaltedex.rscit.papers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.AppUtils;

import com.zaltedex.rscit.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import quiz.Question;


public class PaperResultActivity extends AppCompatActivity {

    AppUtils helper;
    int position;
    Toolbar toolbar;
    /**
     * The marks per right and wrong answer arrive as strings and are parsed with
     * Double.parseDouble in computeScore, so they must hold plain decimal numbers.
     */
    String rightMarks, wrongMarks, catId, answerKey;
    String lessonName;
    TextView testName, marks, marksOutOf, totalQuestions, rightAnswers, wrongAnswers, attemptedQuestions, message;
    FrameLayout adContainer;
    List<Question> questions;
    ArrayList<String> userAnswers;
    /**
     * Filled by computeScore and only ever incremented, so computeScore must run once per
     * activity.
     */
    int rightCount = 0, wrongCount = 0;

    /**
     * Maps a percentage to one of four messages in result_msg: up to 50 gives index 0, above 50 up
     * to 75 gives 1, above 75 up to 95 gives 2, above 95 gives 3. For example 75 gives index 1 and
     * 75.01 gives 2; NaN matches no band and returns the empty string.
     */
    public String resultMessage(double marks) {

        String msg = "";
        if (marks <= 50) {
            msg = getResources()
                    .getStringArray(R.array.result_msg)[0];
        }
        if ((marks > 50) && (marks <= 75)) {
            msg = getResources()
                    .getStringArray(R.array.result_msg)[1];
        }
        if ((marks > 75) && (marks <= 95)) {
            msg = getResources()
                    .getStringArray(R.array.result_msg)[2];
        }
        if (marks > 95) {
            msg = getResources()
                    .getStringArray(R.array.result_msg)[3];
        }
        return msg;
    }

    /**
     * Walks the questions by index and reads the answer at the same index, so userAnswers needs at
     * least as many entries as questions. With right mark "1" and wrong mark "0.25", 7 right and 3
     * wrong give 7 - 0.75 = 6.25, returned as "6.250". An entry of "0" is compared like any other
     * answer.
     */
    @SuppressLint("DefaultLocale")
    public String computeScore() {

        double score = 0;
        // With no questions the loop never runs and "0" is returned.
        String scoreString = "0";
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            String yourAnswer = userAnswers.get(i).trim();
            if (helper.decodeBase64(question.getAnswer()).equals(yourAnswer)) {
                rightCount++;
                score = score + Double.parseDouble(rightMarks);
            } else {
                wrongCount++;
                score = score - Double.parseDouble(wrongMarks);
            }
            // Locale.US keeps the decimal point, so the result can be parsed back
            scoreString = "" + String.format(Locale.US, "%.3f", score);
        }
        return scoreString;
    }

    /**
     * Passes the position, category and lesson name back; PapersListActivity reads position to
     * scroll its list.
     */
    public void openPapersList() {
        Intent intent = new Intent(PaperResultActivity.this, PapersListActivity.class);
        intent.putExtra("position", position);  // use the same name with the first argument in the get method.
        intent.putExtra("catid", catId);
        intent.putExtra("lessonname", lessonName);
        startActivity(intent);

    }

    public void returnToList() {
        openPapersList();
    }

    /**
     * Opens the review screen with the same three extras.
     */
    public void openReview() {
        Intent intent = new Intent(PaperResultActivity.this, QuestionReviewActivity.class);
        intent.putExtra("position", position);  // use the same name with the first argument in the get method.
        intent.putExtra("catid", catId);
        intent.putExtra("lessonname", lessonName);
        startActivity(intent);
    }

    private void onReviewClick(View view) {
        onReviewRequested();
    }

    public void onReviewRequested() {

        openReview();
    }

    private InterstitialAd interstitialAd;

    /**
     * Restarts the paper with the same extras; reached directly from retrytest or from the ad
     * callbacks.
     */
    public void openQuestions() {
        Intent intent = new Intent(PaperResultActivity.this, QuestionsPaperActivity.class);
        intent.putExtra("position", position);  // use the same name with the first argument in the get method.
        intent.putExtra("catid", catId);
        intent.putExtra("lessonname", lessonName);
        startActivity(intent);
    }

    /**
     * With an ad loaded, the questions open from the ad's dismiss or failed-to-show callback
     * rather than here, so the ad comes first.
     */
    public void retrytest(View view) {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openQuestions();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen before returnToList starts the papers list.
        super.onBackPressed();
        returnToList();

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
        // No menu is inflated, so the up arrow is the only action-bar item handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultlayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        helper = new AppUtils(getApplicationContext());
        Bundle extras = getIntent().getExtras();

        catId = (getIntent().hasExtra("catid") && extras != null) ? extras.getString("catid") : "";
        position = (getIntent().hasExtra("position") && extras != null) ? extras.getInt("position") : 0;
        lessonName = (getIntent().hasExtra("lessonname") && extras != null) ? extras.getString("lessonname") : "";
        // Defaults of "1" per right answer and "0" per wrong one make the score equal the
        // right-answer count.
        rightMarks = (getIntent().hasExtra("rightmarks") && extras != null) ? extras.getString("rightmarks") : "1";
        wrongMarks = (getIntent().hasExtra("wrongmarks") && extras != null) ? extras.getString("wrongmarks") : "0";
        adContainer = findViewById(R.id.ad_view_container);
        helper.showBannerAd(this, adContainer);

        testName = findViewById(R.id.testname);
        marks = findViewById(R.id.marks);
        marksOutOf = findViewById(R.id.marksoutof);
        totalQuestions = findViewById(R.id.totalquestions);
        rightAnswers = findViewById(R.id.rightanswers);
        wrongAnswers = findViewById(R.id.wronganswers);
        attemptedQuestions = findViewById(R.id.attemptedqu);
        message = findViewById(R.id.msg);

        // This key joins the prefix, category id and topic version with no separators.
        questions = helper.getQuestionList("paperqu_" + catId + helper.getTopicVersion());
        answerKey = "youranswer";
        // The answers come from one fixed key, not one per category.
        userAnswers = helper.getNoteList("youranswer");
        // The answer count, not the question count, is the total used for the display and the
        // percentage.
        int totalQuestions = userAnswers.size();
        // Entries equal to "0" count as unanswered and the rest as attempted; 10 answers with two
        // "0" entries give 8 attempted.
        int untickedQuestions = Collections.frequency(userAnswers, "0");
        int attemptedQuestions = totalQuestions - untickedQuestions;
        // computeScore fills rightCount and wrongCount, so it must run before they are stored and
        // displayed.
        String totalMarks = computeScore();
        final String resultscore = "paperscore" + catId;
        // Stores the right-answer count, not the mark total, under "paperscore" plus the category
        // id.
        helper.putPrefString(resultscore, rightCount + "");
        this.totalQuestions.setText((totalQuestions + "").trim());
        testName.setText(lessonName);
        this.attemptedQuestions.setText((attemptedQuestions + "").trim());
        String rightAnswerInfo = getString(R.string.rightanswersinfo, rightCount + "", totalQuestions + "");
        marksOutOf.setText(rightAnswerInfo);

        // Percentage of the mark total over the answer count: 6.25 marks over 10 answers gives
        // 62.5, shown as "62.50", which picks message index 1.
        double marksDouble = Double.parseDouble(totalMarks) * 100 / totalQuestions;

        String marksString = String.format("%.2f", marksDouble);
        marks.setText(marksString);
        this.rightAnswers.setText(rightCount + "");
        wrongAnswers.setText(wrongCount + "");
        message.setText(resultMessage(marksDouble));

        LinearLayout.LayoutParams uncompleteData, completeData;
        // Double's string form always uses a dot, so it parses back as a float. The two bar
        // weights are the percentage and its remainder to 100, for example 62.5 and 37.5.
        float width = Float.parseFloat(marksDouble + "");
        float uncompleted = 100 - width;

        uncompleteData = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, width);
        completeData = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, uncompleted);

        LinearLayout uncomplete, complete;
        uncomplete = findViewById(R.id.uncomplete);
        complete = findViewById(R.id.complete);
        uncomplete.setLayoutParams(uncompleteData);
        complete.setLayoutParams(completeData);

        Button review = findViewById(R.id.reviewbutton);
        review.setOnClickListener(v -> onReviewClick(v));

        // A failed load leaves the field null, so retrytest goes straight to the questions.
        // onAdShowedFullScreenContent also clears it, after which retrytest opens the questions
        // directly.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads in the background while the result is shown; interstitialAd stays null
        // until onAdLoaded runs.
        InterstitialAd.load(this, getString(R.string.int_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {

                interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // Retrying continues here once the user closes the ad.
                        openQuestions();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        openQuestions();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }
                });
            }
        });
    }

}
