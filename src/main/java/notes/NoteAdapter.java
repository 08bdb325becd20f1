/*
 * RecyclerView adapter for one chapter's note pages. pages and savedNotes are read at the same
 * index, so savedNotes must be at least as long as pages or binding throws. A tap starts
 * NoteActivity and passes four extras: the chapter id, the chapter's list position, the lesson
 * name copied from the hosting activity's intent, and the index of the tapped row.
 */
package notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rscit.R;
import com.zaltedex.rscit.notes.singlenotes.NoteActivity;

import app.core.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per note page: its decoded heading and a mark when the page was read ("1" at its index
 * in savedNotes). A tap opens that page in NoteActivity.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    private final Context context;
    private final List<NoteEntry> pages;
    private final String catId;
    private final int position;
    private final ArrayList<String> savedNotes;
    private final AppUtils helper;

    public NoteAdapter(Context context, List<NoteEntry> pages, String catId, int position,
                       ArrayList<String> savedNotes) {
        this.context = context;
        this.pages = pages;
        this.catId = catId;
        this.position = position;
        this.savedNotes = savedNotes;
        this.helper = new AppUtils(context);
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.note_row, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int index) {
        holder.heading.setText(helper.decodeBase64(pages.get(index).getHeading()));
        // Any value other than "1", such as a "0" placeholder, hides the mark with INVISIBLE,
        // which keeps its space so the headings stay aligned.
        holder.readMark.setVisibility("1".equals(savedNotes.get(index)) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> openNote(index));
    }

    private void openNote(int index) {
        Intent intent = new Intent(context, NoteActivity.class);
        intent.putExtra("catid", catId);
        intent.putExtra("position", position);
        // The context must be an Activity or this cast fails; the lesson name is copied unchanged
        // from the intent that started that activity.
        intent.putExtra("lessonname", ((Activity) context).getIntent().getStringExtra("lessonname"));
        // listposition is the tapped row's index in pages, while position is the chapter's own
        // position given to the constructor.
        intent.putExtra("listposition", index);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public static class NoteViewHolder extends RecyclerView.ViewHolder {

        final TextView heading;
        final TextView readMark;

        public NoteViewHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.heading);
            readMark = itemView.findViewById(R.id.readmark);
        }
    }
}
