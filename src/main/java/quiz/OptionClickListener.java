/*
 * Forwards a click on an answer card to QuestionPagerAdapter.onOptionClicked, which handles it as
 * a choice of option A; the adapter, question, all four cards and the page position are fixed at
 * construction so the handler can recolour and lock the right page.
 */
package quiz;

import android.view.View;

import androidx.cardview.widget.CardView;

public final class OptionClickListener implements View.OnClickListener {
    public final QuestionPagerAdapter adapter;
    public final Question question;
    public final CardView cardA;
    public final CardView cardB;
    public final CardView cardC;
    public final CardView cardD;
    public final int position;

    public OptionClickListener(QuestionPagerAdapter adapter, Question question, CardView optA, CardView optB, CardView optC, CardView optD, int position) {
        this.adapter = adapter;
        this.question = question;
        this.cardA = optA;
        this.cardB = optB;
        this.cardC = optC;
        this.cardD = optD;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        QuestionPagerAdapter.onOptionClicked(adapter, question, cardA, cardB, cardC, cardD, position, view);
    }
}
