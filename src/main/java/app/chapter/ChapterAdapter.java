/*
 * Binds a list of Lesson records into RecyclerView cards, passing each field through
 * AppUtils.decodeBase64 before it is shown or used. Each bind reads the saved note and
 * practice-answer lists from AppUtils, using keys built from the decoded record id. It counts the
 * answered entries and splits a progress bar between two weighted layouts. The card's buttons open
 * the notes list or the practice screen with the same lesson extras, and each bind also checks a
 * notes cache and starts MyNotesService when that cache is empty. The AppUtils instance is created
 * in onCreateViewHolder, so binding depends on a holder having been created first.
 */
package app.chapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rscit.R;
import com.zaltedex.rscit.notes.NotesListActivity;
import com.zaltedex.rscit.notes.practicequ.PracticeQuestionActivity;
import com.zaltedex.rscit.services.MyNotesService;

import app.core.AppUtils;
import notes.NoteEntry;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    /**
     * Used to inflate views, build intents and start the activities and the notes service.
     */
    private final Context context;
    final List<Lesson> items;
    /**
     * Assigned anew in each onCreateViewHolder call and null until the first one runs.
     */
    private AppUtils prefs;

    public ChapterAdapter(Context context, List<Lesson> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ChapterAdapter.ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        prefs = new AppUtils(context);
        View view = LayoutInflater.from(context).inflate(R.layout.new_onelesson, parent, false);
        return new ChapterAdapter.ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        final Lesson lesson = items.get(position);
        holder.catName.setText(prefs.decodeBase64(lesson.getLessonName()));
        holder.detail.setText(prefs.decodeBase64(lesson.getLessonDetail()));
        // Serial numbers are 1-based, so position 0 shows "1".
        final  String serialNo = ""+(position+1);
        holder.serialNumber.setText(serialNo);

        // Replaces the detail text set just above, so the card shows the counts rather than the
        // lesson detail.
        String detail = prefs.decodeBase64(lesson.getTotalNotes()) + " Notes \u2022 " + prefs.decodeBase64(lesson.getTotalQuestions()) + " Questions";
        holder.detail.setText(detail);

        int total = 0, done = 0;

        // Both lists are keyed by the decoded record id, and a null list means nothing is saved
        // for that lesson.
        ArrayList<String> notes = prefs.getNoteList("savenotes_" + prefs.decodeBase64(lesson.getRecordId()));
        ArrayList<String> practiceNotes = prefs.getNoteList("youranswer_pr_" + prefs.decodeBase64(lesson.getRecordId()));
        ArrayList<String> merged = new ArrayList<>();
        total = 50; // notes count when none are saved
        if (notes != null) {
            merged.addAll(notes);
            total = notes.size();
        }
        int practiceTotal = 50; // answers count when none are saved

        if (practiceNotes != null) {
            merged.addAll(practiceNotes);
            practiceTotal = practiceNotes.size();
        }
        // Worked example: 10 saved notes, three of them "0", and no practice list give total 10 +
        // 50 = 60, done 7 and remain 53.
        total = total + practiceTotal;
        if(merged.size() > 0) {
            for (int i = 0; i < merged.size(); i++) {
                // An entry counts as done only if it is non-null and not the string "0".
                if(merged.get(i) != null && !merged.get(i).equals("0")) {
                    done = done + 1;
                }
            }
        }

        int remain = total - done;
        LinearLayout.LayoutParams doneParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                done
        );
        LinearLayout.LayoutParams remainParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                remain
        );
        // With MATCH_PARENT sizes a larger weight gives a smaller share, so the weights are crossed
        holder.doneLayout.setLayoutParams(remainParam);
        holder.remainLayout.setLayoutParams(doneParam);


        // The lambdas capture the position and lesson from this bind and pass them on as the
        // launched screen's extras.
        holder.notesButton.setOnClickListener(view -> {
            openNotes(position, lesson, view);
        });
        holder.practiceButton.setOnClickListener(view -> {
            openPractice(position, lesson, view);
        });

        // Runs on every bind, so scrolling back to a card repeats the cache check.
        startNotesService(context, prefs.decodeBase64(lesson.getRecordId()));

    }

    /**
     * Sends the position, the decoded lesson name and the decoded record id as "catid";
     * openPractice sends the same extras.
     */
    private void openNotes(int position, Lesson lesson, View view) {
        final Intent intent = new Intent(context, NotesListActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("lessonname", prefs.decodeBase64(lesson.getLessonName()));
        intent.putExtra("catid", "" + prefs.decodeBase64(lesson.getRecordId()));
        context.startActivity(intent);
    }

    private void openPractice(int position, Lesson lesson, View view) {
        final Intent intent = new Intent(context, PracticeQuestionActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("lessonname", prefs.decodeBase64(lesson.getLessonName()));
        intent.putExtra("catid", "" + prefs.decodeBase64(lesson.getRecordId()));
        context.startActivity(intent);
    }

    /**
     * Looks up cached notes under a key that includes the topic version, so a new version starts
     * with an empty cache and starts the service again. When the cache is empty, catid must parse
     * as an int, or Integer.parseInt throws NumberFormatException.
     */
    public void startNotesService(Context context, String catid) {
        List<NoteEntry> cachedNotes = prefs.getNoteEntryList(
                "s_notes_"
                        + catid
                        + "_"
                        + prefs.getTopicVersion());

        if (cachedNotes == null || cachedNotes.isEmpty()) {
            Log.d("MIK", "Notes Service started for ID - " + catid);
            Intent intent1 = new Intent(context, MyNotesService.class);
            intent1.putExtra("catid", Integer.parseInt(catid));
            context.startService(intent1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the card's views once, so binding only sets text, weights and listeners.
     */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {

        final TextView catName;
        final TextView detail;
        final TextView serialNumber;
        final CardView cardView;
        final LinearLayout doneLayout, remainLayout;
        Button notesButton, practiceButton;

        public ChapterViewHolder(View itemView) {
            super(itemView);

            catName = itemView.findViewById(R.id.catname);
            detail = itemView.findViewById(R.id.textDetail);
            cardView = itemView.findViewById(R.id.card_view);
            doneLayout = itemView.findViewById(R.id.done);
            remainLayout = itemView.findViewById(R.id.remain);
            serialNumber = itemView.findViewById(R.id.snoo);

            notesButton = itemView.findViewById(R.id.notes);
            practiceButton = itemView.findViewById(R.id.practice);

        }
    }
}
