package pager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zaltedex.rscit.R;

import app.core.AppUtils;

import java.util.ArrayList;
import java.util.List;

import quiz.Question;
import quiz.QuestionPagerAdapter;

/**
 * Question pages of a paper. The page is bound by QuestionPagerAdapter; only the option taps
 * differ: the tapped card is marked as chosen (right or wrong is not shown) and the whole answer
 * list, with the letter a-d at the question's index, is saved under answerKey.
 */
public class QuizPagerAdapter extends QuestionPagerAdapter {

    static final String LETTERS = "abcd";

    private final Context context;
    private final ArrayList<String> answers;
    private final String answerKey;

    public QuizPagerAdapter(Context context, List<Question> questions, ArrayList<String> answers,
                            String categoryId, String answerKey) {
        super(context, questions, answers, categoryId, answerKey);
        this.context = context;
        this.answers = answers;
        this.answerKey = answerKey;
    }

    static CardView[] cards(View page) {
        return new CardView[]{page.findViewById(R.id.opta), page.findViewById(R.id.optb),
                page.findViewById(R.id.optc), page.findViewById(R.id.optd)};
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) super.instantiateItem(container, position);
        CardView[] cards = cards(page);
        ColorStateList plain = cards[0].getCardBackgroundColor();
        for (int i = 0; i < cards.length; i++) {
            final int option = i;
            // Replaces the practice listener set by the base class.
            cards[i].setOnClickListener(v -> choose(cards, plain, option, position));
        }
        // A page made again after paging away shows the choice already saved.
        mark(cards, plain, LETTERS.indexOf(answers.get(position)));
        return page;
    }

    private void choose(CardView[] cards, ColorStateList plain, int option, int position) {
        mark(cards, plain, option);
        answers.set(position, LETTERS.substring(option, option + 1));
        new AppUtils(context).saveNoteList(answers, answerKey);
    }

    private void mark(CardView[] cards, ColorStateList plain, int option) {
        for (int i = 0; i < cards.length; i++) {
            if (i == option)
                cards[i].setCardBackgroundColor(ContextCompat.getColor(context, R.color.chosen));
            else
                cards[i].setCardBackgroundColor(plain);
        }
    }
}
