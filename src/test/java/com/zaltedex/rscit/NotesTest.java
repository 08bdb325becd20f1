/*
 * Exercises the notes and practice screens under Robolectric: the chapter list, the note list, the
 * paged note reader, practice questions and the chapter progress bars. Most tests let a screen or
 * MyNotesService download from the API server into preferences, read back through AppUtils, and
 * poll with waitUntil before inspecting views. Read and answered state is checked through stored
 * string lists such as savenotes_1 and youranswer_pr_1, one entry per note or question, where "0"
 * marks a note not yet read or a question not yet answered. The static helpers at the end build
 * lesson intents and read views; PapersTest reuses frame, page and text.
 */
package com.zaltedex.rscit;

import static com.zaltedex.rscit.AppTestSupport.runStartedServices;
import static com.zaltedex.rscit.AppTestSupport.startApi;
import static com.zaltedex.rscit.AppTestSupport.waitUntil;
import static com.zaltedex.rscit.AppTestSupport.withApiDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltedex.rscit.notes.NotesListActivity;
import com.zaltedex.rscit.notes.noteslessons.ChaptersNotesListActivity;
import com.zaltedex.rscit.notes.practicequ.PracticeQuestionActivity;
import com.zaltedex.rscit.notes.singlenotes.NoteActivity;
import com.zaltedex.rscit.services.MyNotesService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chapter.ChapterAdapter;
import app.core.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        startApi();
    }

    @Test
    public void chapters() throws Exception {
        // Marks the default network inactive, so the screen shows its offline message even though
        // the API server still answers.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        // With chapter 2's notes cached, the screen starts MyNotesService only for chapters 1 and
        // 3.
        new AppUtils(ctx).putPrefString("s_notes_2_18", "[{}]"); // chapter 2's notes are cached
        ChaptersNotesListActivity a = Robolectric.buildActivity(ChaptersNotesListActivity.class).setup().get();
        assertNotNull(findText(a.getWindow().getDecorView(), "Check Internet Connectivity and Refresh Page!"));
        AppUtils store = new AppUtils(a);
        waitUntil(() -> store.getLessonList("chaplist_18") != null);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Computer Basics", text(row, R.id.catname));
        // The row detail combines the chapter's note and question counts.
        assertEquals("3 Notes \u2022 4 Questions", text(row, R.id.textDetail));
        assertEquals(3, list.getAdapter().getItemCount());
        // Scrolling to the last of the three rows makes the list bind every row, so each uncached
        // chapter gets its service start.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> started = new ArrayList<>();
        Intent service;
        // Each started service carries the chapter as an int "catid" extra; the loop drains
        // Robolectric's queue of started services.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            started.add(service.getIntExtra("catid", 0));
        assertEquals(List.of(1, 3), started);
    }

    @Test
    public void notesList() throws Exception {
        ActivityController<NotesListActivity> screen = Robolectric.buildActivity(NotesListActivity.class, lesson(NotesListActivity.class)).setup();
        NotesListActivity a = screen.get();
        // The spinner shows while the notes download.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar2).getVisibility());
        // Moving through pause, stop, restart, start and resume before the notes arrive checks
        // that the screen still fills its list afterwards.
        screen.pause().stop().restart().start().resume(); // left and reopened before the notes arrive
        runStartedServices();
        AppUtils store = new AppUtils(a);
        waitUntil(() -> store.getNoteEntryList("s_notes_1_18") != null);
        // One extra second of looper time lets the list update after the notes are stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, a.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("What is a computer?", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.heading));
        // Opening the list creates one read flag per note, all "0" until a note is opened.
        assertEquals(List.of("0", "0", "0"), store.getNoteList("savenotes_1"));
    }

    @Test
    public void noteReader() throws Exception {
        // Starts the notes service directly with an int catid, so the notes are stored before the
        // reader opens.
        Robolectric.buildService(MyNotesService.class, new Intent().putExtra("catid", 1)).create().startCommand(0, 1);
        AppUtils store = new AppUtils(ctx);
        waitUntil(() -> store.getNoteEntryList("s_notes_1_18") != null);
        NoteActivity a = Robolectric.buildActivity(NoteActivity.class,
                lesson(NoteActivity.class).putExtra("listposition", 0)).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertNotNull(findText(pager, "What is a computer?"));
        // Opening at listposition 0 marks the first note read.
        assertEquals(List.of("1", "0", "0"), store.getNoteList("savenotes_1"));
        // bt3 moves to the next page; frame lets the page scroll finish before the position is
        // read, and the newly shown note is then marked read too.
        a.findViewById(R.id.bt3).performClick();
        frame(a);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of("1", "1", "0"), store.getNoteList("savenotes_1"));
        // Each tap on humanvoice flips "voicestatus", from "1" to "0" and back to "1".
        a.findViewById(R.id.humanvoice).performClick();
        assertEquals("0", store.getPrefString("voicestatus"));
        a.findViewById(R.id.humanvoice).performClick();
        assertEquals("1", store.getPrefString("voicestatus"));
        // bt1 goes back one page.
        a.findViewById(R.id.bt1).performClick();
        frame(a);
        assertEquals(0, pager.getCurrentItem());
        a.findViewById(R.id.bt3).performClick();
        frame(a);
        // Back returns to the note list with the current page as "listposition" and the lesson's
        // catid as a string.
        a.onBackPressed();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(NotesListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("listposition", -1));
        assertEquals("1", back.getStringExtra("catid"));
    }

    @Test
    public void practice() throws Exception {
        PracticeQuestionActivity a = Robolectric.buildActivity(PracticeQuestionActivity.class, lesson(PracticeQuestionActivity.class)).setup().get();
        AppUtils store = new AppUtils(a);
        // "practicequ_118" holds the downloaded questions, and "quizdiff_1" holds the download
        // time that the cache test below relies on.
        waitUntil(() -> store.getQuestionList("practicequ_118") != null);
        assertFalse(store.getPrefString("quizdiff_1").isEmpty());
        View page = page(a.findViewById(R.id.viewpager), 0);
        assertEquals("Which of these is an input device?", text(page, R.id.question));
        page.findViewById(R.id.optb).performClick();
        // The chosen option's card takes the homea color.
        assertEquals(color(R.color.homea), card(page, R.id.optb));
        // After one answer no option on the page can be clicked again.
        for (int id : new int[]{R.id.opta, R.id.optb, R.id.optc, R.id.optd})
            assertFalse(page.findViewById(id).isClickable());
        // Answers are stored by question index as the option letter; "0" means not answered.
        assertEquals(List.of("b", "0", "0", "0"), store.getNoteList("youranswer_pr_1"));
        page.findViewById(R.id.share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("Which of these is an input device?"));
    }

    /** A failed download ends the spinner with the offline message. */
    @Test
    public void practiceDownloadFailure() throws Throwable {
        // With the API unreachable, the screen must stop its spinner and show the offline text.
        withApiDown(() -> {
            PracticeQuestionActivity a = Robolectric.buildActivity(PracticeQuestionActivity.class, lesson(PracticeQuestionActivity.class)).setup().get();
            waitUntil(() -> findText(a.getWindow().getDecorView(), "Check Internet Connectivity and Refresh Page!") != null);
            assertEquals(View.GONE, a.findViewById(R.id.progressBar2).getVisibility());
        });
    }

    /** A lesson with no stored notes opens empty; a swipe marks a page read only where it rests. */
    @Test
    public void noteReaderPages() throws Exception {
        NoteActivity empty = Robolectric.buildActivity(NoteActivity.class,
                lesson(NoteActivity.class).putExtra("catid", "9")).setup().get();
        // With no notes stored, the read list for the lesson is empty.
        assertEquals(List.of(), new AppUtils(empty).getNoteList("savenotes_9"));

        Robolectric.buildService(MyNotesService.class, new Intent().putExtra("catid", 1)).create().startCommand(0, 1);
        AppUtils store = new AppUtils(ctx);
        waitUntil(() -> store.getNoteEntryList("s_notes_1_18") != null);
        NoteActivity a = Robolectric.buildActivity(NoteActivity.class,
                lesson(NoteActivity.class).putExtra("listposition", 1)).setup().get();
        // Opening at listposition 1 marks only the second note read.
        assertEquals(List.of("0", "1", "0"), store.getNoteList("savenotes_1"));
        ViewPager pager = a.findViewById(R.id.viewpager);
        pager.beginFakeDrag();
        // The drag is neither released nor settled, so the first page must not be marked read
        // while the pager is between pages.
        pager.fakeDragBy(60); // partway back towards the first page
        assertEquals(List.of("0", "1", "0"), store.getNoteList("savenotes_1"));
        pager.endFakeDrag();
    }

    /** Practice questions are reused for 10 minutes after download, then fetched again. */
    @Test
    public void practiceCacheReuseForTenMinutes() throws Exception {
        AppUtils store = new AppUtils(ctx);
        // The cached list has one question, so a size of 1 later shows that it was not replaced.
        String cached = "[{\"question\":\"Q2FjaGVk\",\"ans\":\"YQ==\"}]"; // "Cached"
        store.putPrefString("practicequ_118", cached);
        // A download time 9 minutes (540000 ms) old is inside the 10-minute window, so the cache
        // is used.
        store.putPrefString("quizdiff_1", "" + (new Date().getTime() - 9 * 60000));
        PracticeQuestionActivity fresh = Robolectric.buildActivity(PracticeQuestionActivity.class, lesson(PracticeQuestionActivity.class)).setup().get();
        // Idles for half a second of real time, which gives any download that did start a chance
        // to replace the cache before the check.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cached", text(page(fresh.findViewById(R.id.viewpager), 0), R.id.question));
        assertEquals(1, store.getQuestionList("practicequ_118").size());

        // At 11 minutes (660000 ms) old the cache is stale, so the screen downloads again and the
        // stored list grows to four questions.
        store.putPrefString("quizdiff_1", "" + (new Date().getTime() - 11 * 60000));
        PracticeQuestionActivity stale = Robolectric.buildActivity(PracticeQuestionActivity.class, lesson(PracticeQuestionActivity.class)).setup().get();
        waitUntil(() -> store.getQuestionList("practicequ_118").size() == 4);
        assertEquals("Which of these is an input device?", text(page(stale.findViewById(R.id.viewpager), 0), R.id.question));
    }

    /** Progress weights: 50 stands in for each missing list; done/remain weights are crossed. */
    @Test
    public void chapterProgressCounts() throws Exception {
        // The activity is used only as a context for the adapter and its views.
        ChaptersNotesListActivity a = Robolectric.buildActivity(ChaptersNotesListActivity.class).setup().get();
        AppUtils store = new AppUtils(a);
        store.putPrefString("savenotes_2", "[\"1\",\"0\",\"1\"]");
        store.putPrefString("youranswer_pr_2", "[\"b\",\"0\"]");
        store.putPrefString("savenotes_3", "[\"1\",\"1\"]");
        List<app.chapter.Lesson> lessons = new com.google.gson.Gson().fromJson(
                "[{\"_id\":\"MQ==\"},{\"_id\":\"Mg==\"},{\"_id\":\"Mw==\"}]",
                new com.google.gson.reflect.TypeToken<List<app.chapter.Lesson>>() {}.getType());
        // The adapter is driven directly with three lessons, so each row binds without a
        // RecyclerView.
        ChapterAdapter adapter = new ChapterAdapter(a, lessons);
        ViewGroup parent = new LinearLayout(a);
        // One expected pair per row, in lesson order; the row with nothing stored gets weights 100
        // and 0.
        float[][] expected = {{100, 0}, {2, 3}, {50, 2}}; // {done view weight = remain, remain view weight = done}
        for (int i = 0; i < 3; i++) {
            ChapterAdapter.ChapterViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            // A delta of 0 means the layout weights must match exactly.
            assertEquals(expected[i][0], weight(holder.itemView, R.id.done), 0);
            assertEquals(expected[i][1], weight(holder.itemView, R.id.remain), 0);
        }
    }

    /**
     * Builds the intent the lesson screens expect: catid as the string "1", position 0 and the
     * lesson name.
     */
    static Intent lesson(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("catid", "1").putExtra("position", 0).putExtra("lessonname", "Computer Basics");
    }

    /** Lets a page scroll finish: time passes and a frame is drawn, as the screen would. */
    static void frame(android.app.Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the window onto a 480 by 800 bitmap makes the views run a draw pass, as a frame
        // on screen would.
        a.getWindow().getDecorView().draw(new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    static int card(View page, int id) {
        // Reads the default color of the card's background color list, which is what selecting an
        // option changes.
        return ((CardView) page.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    static float weight(View row, int id) {
        // Throws ClassCastException unless the view sits in a LinearLayout, since only those
        // layout params carry a weight.
        return ((LinearLayout.LayoutParams) row.findViewById(id).getLayoutParams()).weight;
    }

    /** The question page of a pager showing "Question: pos+1". */
    static View page(ViewGroup pager, int pos) {
        // Matches the page by its "Question: n" label, not by child index, so it finds the page
        // however the pager orders its children; a page the pager has not created throws
        // AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView id = pager.getChildAt(i).findViewById(R.id.textViewid);
            if (id != null && id.getText().toString().equals("Question: " + (pos + 1))) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + pos);
    }

    /**
     * Searches depth first from view and returns the first TextView whose text equals text
     * exactly, or null when none does.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
