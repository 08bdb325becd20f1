/*
 * Builds one ViewPager page per Question and records the reader's answers. instantiateItem
 * inflates a page, fills in the question and options through AppUtils, and wires each option card
 * to applyAnswer with its letter. applyAnswer colours the picked card and stores the first pick in
 * the caller's selectedAnswers list, which is then saved under filePrefix + fileSuffix. That list
 * needs an entry for every position, with "0" meaning unanswered. Each page also has a share
 * button.
 */
package quiz;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.zaltedex.rscit.R;

import app.core.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Question> questions;
    private final LayoutInflater inflater;
    /**
     * One entry per position: "0" until answered, then the first letter picked. Changes are made
     * in place in the caller's list.
     */
    private final ArrayList<String> selectedAnswers;
    /**
     * Joined as filePrefix + fileSuffix to name the file the answers are saved to.
     */
    final String fileSuffix;
    String filePrefix;
    /**
     * Replaced on every instantiateItem call and shared by the answer and share handlers of all
     * pages.
     */
    AppUtils appUtils;

    public QuestionPagerAdapter(Context context, List<Question> questions,
                                ArrayList<String> selectedAnswers, String fileSuffix,
                                String filePrefix) {
        this.context = context;
        this.questions = questions;
        this.inflater = LayoutInflater.from(context);
        this.selectedAnswers = selectedAnswers;
        this.fileSuffix = fileSuffix;
        this.filePrefix = filePrefix;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    /**
     * instantiateItem returns the page's root view as its key, so the key and the view are the
     * same object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        appUtils = new AppUtils(context);
        View imageLayout = inflater.inflate(R.layout.question_new_s, container, false);
        final Question question = questions.get(position);
        TextView id = imageLayout.findViewById(R.id.textViewid);
        TextView que = imageLayout.findViewById(R.id.question);
        TextView opta = imageLayout.findViewById(R.id.textViewa);
        TextView optb = imageLayout.findViewById(R.id.textViewb);
        TextView optc = imageLayout.findViewById(R.id.textViewc);
        TextView optd = imageLayout.findViewById(R.id.textViewd);
        TextView ans = imageLayout.findViewById(R.id.answer);
        TextView exp = imageLayout.findViewById(R.id.explanation);
        final CardView optaC = imageLayout.findViewById(R.id.opta);
        final CardView optbC = imageLayout.findViewById(R.id.optb);
        final CardView optcC = imageLayout.findViewById(R.id.optc);
        final CardView optdC = imageLayout.findViewById(R.id.optd);
        Button clear = imageLayout.findViewById(R.id.clear);
        // The clear button, the answer and the explanation stay hidden; the explanation text is
        // still set below.
        clear.setVisibility(View.GONE);
        // Cards start clickable on each inflate and the saved answer is not read back, so a
        // recreated page shows no earlier colours.
        optaC.setClickable(true);
        optbC.setClickable(true);
        optcC.setClickable(true);
        optdC.setClickable(true);
        View exl = imageLayout.findViewById(R.id.exp);
        exl.setVisibility(View.GONE);

        // Option A goes through OptionClickListener and the static onOptionClicked, while B to D
        // go through lambdas; all of them end in applyAnswer with their own card and letter.
        optaC.setOnClickListener(new OptionClickListener(this, question, optaC, optbC, optcC, optdC,
                position));

        optbC.setOnClickListener(v ->
                selectOptionB(question, optaC, optbC, optcC, optdC, position, v)
        );

        optcC.setOnClickListener(v -> selectOptionC(question, optaC, optbC, optcC, optdC,
                position, v));

        optdC.setOnClickListener(v -> selectOptionD(question, optaC, optbC, optcC, optdC,
                position, v));

        // Numbering is one-based: position 0 shows Question: 1.
        id.setText("Question: " + (position + 1));
        // Text goes through decodeBase64, then through toSpanned for display.
        que.setText(appUtils.toSpanned(appUtils.decodeBase64(question.getQuestion())));
        opta.setText(appUtils.toSpanned(appUtils.decodeBase64(question.getOptionA())));
        optb.setText(appUtils.toSpanned(appUtils.decodeBase64(question.getOptionB())));
        optc.setText(appUtils.toSpanned(appUtils.decodeBase64(question.getOptionC())));
        optd.setText(appUtils.toSpanned(appUtils.decodeBase64(question.getOptionD())));
        ans.setVisibility(View.GONE);
        Spanned explanation = appUtils.toSpanned(appUtils.decodeBase64(question.getExplanation()));
        exp.setVisibility(View.GONE);
        exp.setText(explanation);
        TextView share = imageLayout.findViewById(R.id.share);
        share.setOnClickListener(v -> shareQuestion(question, v));
        // Add the inflated view to the container
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    /**
     * Always handled as option A, whichever card the listener was attached to.
     */
    public static void onOptionClicked(QuestionPagerAdapter adapter, Question question,
                                       CardView optaC,
                                       CardView optbC,
                                       CardView optcC,
                                       CardView optdC, int position,
                                       View view) {
        adapter.selectOptionA(question, optaC, optbC, optcC, optdC, position, view);
    }

    /**
     * The clicked View is not used; each selectOption method only chooses its card and letter.
     */
    private void selectOptionA(Question question, CardView optaC, CardView optbC,
                               CardView optcC, CardView optdC, int position, View v) {
        applyAnswer(question, optaC, optbC, optcC, optdC, optaC, "a",
                position, selectedAnswers);
    }

    private void selectOptionB(Question question, CardView optaC, CardView optbC,
                               CardView optcC, CardView optdC, int position, View v) {
        applyAnswer(question, optaC, optbC, optcC, optdC, optbC, "b",
                position, selectedAnswers);
    }

    private void selectOptionC(Question question, CardView optaC, CardView optbC,
                               CardView optcC, CardView optdC, int position, View v) {
        applyAnswer(question, optaC, optbC, optcC, optdC, optcC, "c",
                position, selectedAnswers);
    }

    private void selectOptionD(Question question, CardView optaC, CardView optbC,
                               CardView optcC, CardView optdC, int position, View v) {
        applyAnswer(question, optaC, optbC, optcC, optdC, optdC, "d",
                position, selectedAnswers);
    }

    /**
     * Lines up the decoded options as A) to D), one per line, for shareText.
     */
    private void shareQuestion(Question question, View v) {
        String body = "A) " + appUtils.decodeBase64(question.getOptionA()) +
                "\n" + "B) " + appUtils.decodeBase64(question.getOptionB()) +
                "\n" + "C) " + appUtils.decodeBase64(question.getOptionC()) +
                "\n" + "D) " + appUtils.decodeBase64(question.getOptionD()) + "\n";
        shareText(appUtils.decodeBase64(question.getQuestion()), body);
    }

    /**
     * A pick is right when the decoded answer equals its lowercase letter, such as "b" for option
     * B. A right pick turns the card homea coloured and disables all four cards. A wrong pick
     * turns it redvibrant and re-enables every card except the picked one, so an earlier wrong
     * card becomes clickable again.
     */
    private void applyAnswer(Question question, CardView optaC, CardView optbC, CardView optcC,
                             CardView optdC, CardView opt, String selectedOption, int position,
                             ArrayList<String> selectedAnswers) {
        if (appUtils.decodeBase64(question.getAnswer()).equals(selectedOption)) {
            opt.setCardBackgroundColor(context.getResources().getColor(R.color.homea));
            optaC.setClickable(false);
            optbC.setClickable(false);
            optcC.setClickable(false);
            optdC.setClickable(false);
        } else {
            opt.setCardBackgroundColor(context.getResources().getColor(R.color.redvibrant));
            optaC.setClickable(true);
            optbC.setClickable(true);
            optcC.setClickable(true);
            optdC.setClickable(true);
            opt.setClickable(false);
        }
        // Only the first pick is stored: after a first pick of "c", a later "a" leaves the entry
        // as "c".
        if (selectedAnswers.get(position).equals("0"))
            saveAnswer(selectedAnswers, position, selectedOption);
    }

    /**
     * Writes the whole list after each first answer, using a fresh AppUtils.
     */
    private void saveAnswer(ArrayList<String> selectedAnswers, int position, String selectedOption) {
        selectedAnswers.set(position, selectedOption);
        AppUtils appUtils = new AppUtils(context);
        appUtils.saveNoteList(selectedAnswers, filePrefix + fileSuffix);
    }

    /**
     * Sends plain text through the system chooser. The subject is the app name, and the body is a
     * prompt, the question, the options and a store link for this package.
     */
    public void shareText(String question, String options) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareSub = context.getResources().getString(R.string.app_name);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        String shareBody = "Do you know the Answer?" + "\n" + question + "\n" +
                options + "\n Find at - \n https://play.google.com/store/apps/details?id=" +
                context.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));
    }

    /**
     * No pager state is kept: restoreState ignores its input and saveState returns null.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For position 2 of ten questions this gives "3 of  10", with two spaces.
        return (position + 1) + " of  " + questions.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
