/*
 * RecyclerView adapter that uses Lesson objects as question papers. Binding decodes the Base64
 * name and question count and sets a click listener. The listener starts QuestionsPaperActivity
 * with the decoded record id as catid, the row's adapter position and the decoded name as
 * lessonname.
 */
package paperlist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.rscit.R;
import com.zaltedex.rscit.papers.QuestionsPaperActivity;

import app.chapter.Lesson;
import app.core.AppUtils;

import java.util.List;

/**
 * One row per question paper: its decoded name and question count. A tap opens the paper.
 */
public class PapersAdapter extends RecyclerView.Adapter<PapersAdapter.PaperViewHolder> {

    private final Context context;
    private final List<Lesson> papers;
    private final AppUtils helper;

    public PapersAdapter(Context context, List<Lesson> papers) {
        this.context = context;
        this.papers = papers;
        this.helper = new AppUtils(context);
    }

    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.paper_row, parent, false);
        return new PaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaperViewHolder holder, int position) {
        Lesson paper = papers.get(position);
        String name = helper.decodeBase64(paper.getLessonName());
        holder.name.setText(name);
        // The decoded count gets a fixed suffix, so a count that decodes to "25" shows as "25
        // Questions".
        holder.detail.setText(helper.decodeBase64(paper.getTotalQuestions()) + " Questions");
        // The listener captures this bind's paper, name and position. A recycled holder is bound
        // again and gets a new listener, so a tap opens the paper it currently shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, QuestionsPaperActivity.class);
            // catid is passed as the decoded string, not the raw Base64 field.
            intent.putExtra("catid", helper.decodeBase64(paper.getRecordId()));
            intent.putExtra("position", position);
            intent.putExtra("lessonname", name);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return papers.size();
    }

    public static class PaperViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView detail;

        public PaperViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.papername);
            detail = itemView.findViewById(R.id.paperdetail);
        }
    }
}
