/*
 * Seeds the shared preferences with four stored answers and four user choices, then opens
 * PaperResultActivity through Robolectric with the marks passed as string extras. It checks the
 * counted rights and wrongs, the percentage shown in the marks view, and where resultMessage
 * switches between the four strings of R.array.result_msg.
 */
package com.zaltedex.rscit.papers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zaltedex.rscit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PaperResultRulesTest {

    /** Right answers add rightmarks, every other entry (unanswered too) takes off wrongmarks; four message bands. */
    @Test
    public void scoringAndResultMessageBands() {
        AppUtils store = new AppUtils(RuntimeEnvironment.getApplication());
        store.putPrefString("paperqu_718", "[{\"ans\":\"YQ==\"},{\"ans\":\"Yg==\"},{\"ans\":\"Yw==\"},{\"ans\":\"ZA==\"}]"); // a b c d
        // The third choice misses and "0" stands for an unanswered entry, so both of them land in
        // wrongCount.
        store.putPrefString("youranswer", "[\"a\",\"b\",\"a\",\"0\"]");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PaperResultActivity.class)
                .putExtra("catid", "7").putExtra("rightmarks", "2").putExtra("wrongmarks", "0.5");
        PaperResultActivity a = Robolectric.buildActivity(PaperResultActivity.class, in).setup().get();
        assertEquals(2, a.rightCount);
        assertEquals(2, a.wrongCount);
        assertEquals("75.00", ((TextView) a.findViewById(R.id.marks)).getText().toString()); // (2+2-0.5-0.5)*100/4

        String[] msg = a.getResources().getStringArray(R.array.result_msg);
        // Each band's upper edge belongs to that band: 50 still gives msg[0] while 50.01 moves on,
        // and the same holds at 75 and 95. Negative scores fall in the lowest band.
        assertEquals(msg[0], a.resultMessage(-10));
        assertEquals(msg[0], a.resultMessage(50));
        assertEquals(msg[1], a.resultMessage(50.01));
        assertEquals(msg[1], a.resultMessage(75));
        assertEquals(msg[2], a.resultMessage(75.01));
        assertEquals(msg[2], a.resultMessage(95));
        assertEquals(msg[3], a.resultMessage(95.01));
    }
}
