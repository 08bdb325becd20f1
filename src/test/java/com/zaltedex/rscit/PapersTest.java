/*
 * Tests the model-paper flow under catid "101": the papers list, the timed question paper, its
 * result screen and the answer review. openPaper opens the paper, waits for its questions to be
 * stored and sets the store field that later assertions read. The dialog helpers read and confirm
 * the latest AlertDialog, idling the looper so the confirmation's follow-up runs. assertStarted
 * pops the next started activity and checks that it carries the paper's catid.
 */
package com.zaltedex.rscit;

import static com.zaltedex.rscit.AppTestSupport.startApi;
import static com.zaltedex.rscit.AppTestSupport.waitUntil;
import static com.zaltedex.rscit.NotesTest.frame;
import static com.zaltedex.rscit.NotesTest.page;
import static com.zaltedex.rscit.NotesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltedex.rscit.papers.PaperResultActivity;
import com.zaltedex.rscit.papers.PapersListActivity;
import com.zaltedex.rscit.papers.QuestionReviewActivity;
import com.zaltedex.rscit.papers.QuestionsPaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.core.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PapersTest {

    /**
     * Set by papersList and openPaper; result relies on the value openPaper left.
     */
    private AppUtils store;

    @Before
    public void setUp() throws Exception {
        startApi();
    }

    @Test
    public void papersList() throws Exception {
        PapersListActivity a = Robolectric.buildActivity(PapersListActivity.class).setup().get();
        store = new AppUtils(a);
        waitUntil(() -> store.getLessonList("paperlist_18") != null);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Model Paper 1", text(row, R.id.papername));
        // The row detail shows the paper's question count.
        assertEquals("5 Questions", text(row, R.id.paperdetail));
        row.performClick();
        assertStarted(a, QuestionsPaperActivity.class);
    }

    @Test
    public void paper() throws Exception {
        QuestionsPaperActivity a = openPaper();
        Toolbar bar = a.findViewById(R.id.toolbar);
        // The title may read 01:00:00 or 01:00:01, depending on whether a tick has run by the time
        // of setup.
        assertTrue(bar.getTitle().toString().matches("01:00:0[01]"));
        // 30.5 seconds of looper time later the countdown reads 00:59:30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("00:59:30", bar.getTitle().toString());
        choose(a, 0, R.id.optc);
        // "youranswer" has one entry per question of the five, and only the first is answered.
        assertEquals(List.of("c", "0", "0", "0", "0"), store.getNoteList("youranswer"));

        shadowOf(a).clickMenuItem(R.id.submit);
        // Submitting shows a count of attempted questions before confirming.
        assertEquals("You have attempted 1 questions out of 5 questions", message());
        clickPositive();
        assertStarted(a, PaperResultActivity.class);

        // Running the full hour ends the timer, which shows the time-over dialog and sets the
        // title to "Completed".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        assertEquals("Time is over.\nYou have attempted 1 questions out of 5 questions", message());
        assertEquals("Completed", bar.getTitle().toString());

        a.onBackPressed();
        // Back during a paper asks for confirmation with the quiznoti text; confirming returns to
        // the papers list and finishes this screen.
        assertEquals(a.getString(R.string.quiznoti), message());
        clickPositive();
        assertStarted(a, PapersListActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void result() throws Exception {
        QuestionsPaperActivity paper = openPaper();
        // The first answer is right and the second wrong, so 2 are attempted and 1 is right.
        choose(paper, 0, R.id.optc); // right
        choose(paper, 1, R.id.optb); // wrong
        paper.goToResult();
        Intent toResult = shadowOf(paper).getNextStartedActivity();
        PaperResultActivity a = Robolectric.buildActivity(PaperResultActivity.class, toResult).setup().get();
        View v = a.findViewById(android.R.id.content);
        assertEquals("Model Paper 1", text(v, R.id.testname));
        assertEquals("5", text(v, R.id.totalquestions));
        assertEquals("2", text(v, R.id.attemptedqu));
        assertEquals("1", text(v, R.id.rightanswers));
        // Wrong counts every question not answered right: 5 questions minus 1 right gives 4.
        assertEquals("4", text(v, R.id.wronganswers));
        assertEquals("1 right out of 5", text(v, R.id.marksoutof));
        // Marks are the percentage right to two places: 1 of 5 gives 20.00.
        assertEquals("20.00", text(v, R.id.marks));
        // One right answer out of five selects the first result message.
        assertEquals(a.getResources().getStringArray(R.array.result_msg)[0], text(v, R.id.msg));
        // The right-answer count is saved under "paperscore" followed by the catid.
        assertEquals("1", store.getPrefString("paperscore101"));
        a.findViewById(R.id.reviewbutton).performClick();
        assertStarted(a, QuestionReviewActivity.class);
        a.findViewById(R.id.retry).performClick();
        assertStarted(a, QuestionsPaperActivity.class);
    }

    @Test
    public void review() throws Exception {
        // Answers the first question wrongly, storing "b" before the review screen reads the saved
        // answers.
        choose(openPaper(), 0, R.id.optb); // wrong: c is right
        Intent in = new Intent(RuntimeEnvironment.getApplication(), QuestionReviewActivity.class)
                .putExtra("catid", "101").putExtra("position", 0).putExtra("lessonname", "Model Paper 1");
        QuestionReviewActivity a = Robolectric.buildActivity(QuestionReviewActivity.class, in).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals("Your answer: B \u2022 Correct answer: C", text(page(pager, 0), R.id.answer));
        // An unanswered question shows "Not answered" next to its correct letter.
        assertEquals("Your answer: Not answered \u2022 Correct answer: A", text(page(pager, 1), R.id.answer));
        View next = a.findViewById(R.id.bt3);
        // Four clicks on next move from page 0 to page 4, the last of five questions, and the
        // button stays visible before each click.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
            frame(a);
        }
        assertEquals(4, pager.getCurrentItem());
        // On the last page the next button is no longer visible.
        assertNotEquals(View.VISIBLE, next.getVisibility());
    }

    private QuestionsPaperActivity openPaper() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), QuestionsPaperActivity.class)
                .putExtra("catid", "101").putExtra("position", 0).putExtra("lessonname", "Model Paper 1");
        QuestionsPaperActivity a = Robolectric.buildActivity(QuestionsPaperActivity.class, in).setup().get();
        store = new AppUtils(a);
        // The questions for catid "101" are stored under "paperqu_10118", and this wait ends once
        // they are there.
        waitUntil(() -> store.getQuestionList("paperqu_10118") != null);
        return a;
    }

    private static void choose(Activity paper, int question, int option) {
        page(paper.findViewById(R.id.viewpager), question).findViewById(option).performClick();
    }

    /**
     * Consumes the next started intent, so each call checks the activity started by the action
     * just before it.
     */
    private static void assertStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("catid"));
    }

    private static String message() {
        // Reads the message text of the most recent dialog through the platform message id.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the positive button's follow-up, such as starting the next screen, runs before
        // the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
