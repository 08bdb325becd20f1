/*
 * Robolectric checks of AppUtils against the real application context: stored preferences and
 * lists, Base64 round trips, stripHtml cases, and the voice toggle's stored state and drawable.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltedex.rscit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chapter.Lesson;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppUtils utils = new AppUtils(context);

    @Test
    public void listsAndPreferencesRoundTrip() {
        // An unset key reads as an empty string, not null; reading "k" through a second AppUtils
        // shows the value is stored, not held in the instance.
        assertEquals("", utils.getPrefString("nothing"));
        utils.putPrefString("k", "v");
        assertEquals("v", new AppUtils(context).getPrefString("k"));

        // An unsaved list key gives null. saveNotePlaceholders with an empty list, 2 and "3" must
        // store two "0" entries under "savenotes_3".
        assertNull(utils.getNoteList("savenotes_9"));
        utils.saveNoteList(new ArrayList<>(Arrays.asList("1", "0")), "savenotes_9");
        assertEquals(Arrays.asList("1", "0"), utils.getNoteList("savenotes_9"));
        utils.saveNotePlaceholders(new ArrayList<>(), 2, "3");
        assertEquals(Arrays.asList("0", "0"), utils.getNoteList("savenotes_3"));

        // Gson fills a Lesson from the JSON keys _id and title; after saving and reloading, both
        // come back unchanged, with the title still in its encoded form.
        List<Lesson> lessons = new Gson().fromJson("[{\"_id\":\"7\",\"title\":\"VE4=\"}]",
                new TypeToken<List<Lesson>>() { }.getType());
        utils.saveLessonList(lessons, "chaplist_18");
        Lesson back = utils.getLessonList("chaplist_18").get(0);
        assertEquals("7", back.getRecordId());
        assertEquals("VE4=", back.getTitle());
    }

    @Test
    public void base64AndStripHtml() {
        assertEquals("नमस्ते & co", utils.decodeBase64(utils.encodeBase64("नमस्ते & co")));
        assertEquals("", utils.decodeBase64("@@@ not base64"));
        assertEquals("", utils.decodeBase64(null));

        // Each markup run becomes one space: "<b>" and "&amp;" in the first case, the unclosed
        // "<y" up to the line break in the second, and the text up to a stray ">" in the third.
        // Null input gives null.
        assertEquals("a c d", utils.stripHtml("a<b>c&amp;d"));
        assertEquals("x z", utils.stripHtml("x<y\nz"));
        assertEquals(" text", utils.stripHtml("p>text"));
        assertNull(utils.stripHtml(null));
    }

    @Test
    public void voiceStatusToggles() {
        ImageButton button = new ImageButton(context);
        // With no voicestatus saved, the button starts with human_voice. Each toggle flips the
        // stored value between "0" and "1" and swaps the drawable to match.
        utils.initVoiceButton("hello", button);
        assertEquals(R.drawable.human_voice, shadowOf(button.getDrawable()).getCreatedFromResId());
        utils.toggleVoice("hello", button);
        assertEquals("0", utils.getPrefString("voicestatus"));
        assertEquals(R.drawable.human_voice_mute, shadowOf(button.getDrawable()).getCreatedFromResId());
        utils.toggleVoice("hello", button);
        assertEquals("1", utils.getPrefString("voicestatus"));
        assertEquals(R.drawable.human_voice, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
