/*
 * Drives QuestionPagerAdapter on a bare activity with one question, inflating page 0 through
 * instantiateItem and tapping option cards. It checks their colours, which cards stay clickable,
 * and the choice the adapter writes to preferences under the key built from the prefix and the
 * catid "7".
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltedex.rscit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class QuestionPagerAdapterTest {

    /** A wrong tap turns that card red and locks only it; a right tap turns green and locks all; the first choice stays saved. */
    @Test
    public void answerCheckAndFirstChoiceSaving() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Question> questions = new Gson().fromJson("[{\"question\":\"UQ==\",\"ans\":\"Yw==\"}]", // answer "c"
                new TypeToken<List<Question>>() {}.getType());
        // The saved-answer list is copied into an ArrayList because List.of is immutable, and any
        // write to it would throw.
        QuestionPagerAdapter adapter = new QuestionPagerAdapter(a, questions, new ArrayList<>(List.of("0")), "7", "youranswer_pr_");
        // The FrameLayout only fills the container argument, and the returned object is the page
        // holding the four cards.
        View page = (View) adapter.instantiateItem(new FrameLayout(a), 0);
        CardView optA = page.findViewById(R.id.opta), optB = page.findViewById(R.id.optb);
        CardView optC = page.findViewById(R.id.optc), optD = page.findViewById(R.id.optd);

        page.findViewById(R.id.opta).performClick();
        assertEquals(ContextCompat.getColor(a, R.color.redvibrant), optA.getCardBackgroundColor().getDefaultColor());
        assertFalse(optA.isClickable());
        assertTrue(optB.isClickable() && optC.isClickable() && optD.isClickable());

        page.findViewById(R.id.optc).performClick();
        assertEquals(ContextCompat.getColor(a, R.color.homea), optC.getCardBackgroundColor().getDefaultColor());
        assertFalse(optA.isClickable() || optB.isClickable() || optC.isClickable() || optD.isClickable());
        // Only "a" is stored: the right tap on c came after the wrong one and did not replace it.
        assertEquals(List.of("a"), new AppUtils(a).getNoteList("youranswer_pr_7"));
    }
}
