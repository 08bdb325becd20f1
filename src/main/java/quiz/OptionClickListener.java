package quiz;

import android.view.View;

import androidx.cardview.widget.CardView;

/**
 * Click handler for option A. It holds the page's four cards and position, so the adapter can
 * colour the chosen card and record the answer.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final quiz.QuestionPagerAdapter adapter;
    public final quiz.Question question;
    public final androidx.cardview.widget.CardView cardA;
    public final androidx.cardview.widget.CardView cardB;
    public final androidx.cardview.widget.CardView cardC;
    public final androidx.cardview.widget.CardView cardD;
    public final int position;

    public OptionClickListener(quiz.QuestionPagerAdapter quePagerAdapter, quiz.Question question, androidx.cardview.widget.CardView optA, androidx.cardview.widget.CardView optB, androidx.cardview.widget.CardView optC, androidx.cardview.widget.CardView optD, int position) {
        this.adapter = quePagerAdapter;
        this.question = question;
        this.cardA = optA;
        this.cardB = optB;
        this.cardC = optC;
        this.cardD = optD;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // Goes through the static helper because selectOptionA is private to the adapter.
        QuestionPagerAdapter.onOptionClicked(adapter, question, cardA, cardB, cardC, cardD, position, it);
    }
}
