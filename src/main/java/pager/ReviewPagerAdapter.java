/*
 * Reuses the question page that the superclass inflates and binds, then turns it into a review
 * page. Each option card loses its listener and can no longer be clicked. The card whose letter
 * equals the decoded right answer gets homea, a different saved letter gets redvibrant, and the
 * share button is hidden. The letters come from QuizPagerAdapter.LETTERS, so both answers are
 * compared as single letters a to d.
 */
package pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zaltedex.rscit.R;

import app.core.AppUtils;

import java.util.ArrayList;
import java.util.List;

import quiz.Question;
import quiz.QuestionPagerAdapter;

/**
 * Read-only question pages of a finished paper, bound by QuestionPagerAdapter: the correct card is
 * green, a wrong saved choice red, the answer line and the explanation are shown, and nothing on
 * the page reacts to taps.
 */
public class ReviewPagerAdapter extends QuestionPagerAdapter {

    private final Context context;
    private final List<Question> questions;
    private final ArrayList<String> answers;

    public ReviewPagerAdapter(Context context, List<Question> questions, ArrayList<String> answers,
                              String categoryId, String answerKey) {
        super(context, questions, answers, categoryId, answerKey);
        this.context = context;
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) super.instantiateItem(container, position);
        String saved = answers.get(position);
        // The stored answer is Base64; it must decode to one lowercase letter for the equals test
        // below to match a card.
        String right = new AppUtils(context).decodeBase64(questions.get(position).getAnswer());
        CardView[] cards = QuizPagerAdapter.cards(page);
        for (int i = 0; i < cards.length; i++) {
            String letter = QuizPagerAdapter.LETTERS.substring(i, i + 1);
            cards[i].setOnClickListener(null);
            cards[i].setClickable(false);
            // The right answer is tested first, so a correct saved choice shows only green. Cards
            // that match neither keep the colour the base class gave them.
            if (letter.equals(right))
                cards[i].setCardBackgroundColor(ContextCompat.getColor(context, R.color.homea));
            else if (letter.equals(saved))
                cards[i].setCardBackgroundColor(ContextCompat.getColor(context, R.color.redvibrant));
        }
        page.findViewById(R.id.share).setVisibility(View.GONE);
        TextView answer = page.findViewById(R.id.answer);
        // A saved "0" marks an unanswered question and shows the not_answered string. Otherwise
        // both letters are upper-cased, so a saved "b" with a right answer "c" shows B and C.
        String yours = "0".equals(saved) ? context.getString(R.string.not_answered) : saved.toUpperCase();
        answer.setText(context.getString(R.string.review_answer, yours, right.toUpperCase()));
        answer.setVisibility(View.VISIBLE);
        page.findViewById(R.id.exp).setVisibility(View.VISIBLE);
        page.findViewById(R.id.explanation).setVisibility(View.VISIBLE);
        return page;
    }
}
