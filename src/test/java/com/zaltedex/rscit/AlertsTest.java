/*
 * Drives the alert download service and the alert list screen under Robolectric, checking the row
 * count of the "alerts" table, the rendered rows, sharing and deletion. The first two tests need
 * the API server from startApi, while the third seeds the table itself. After each action that
 * posts work, the main looper is idled before views or dialogs are read, because Robolectric runs
 * main-thread messages only when told to.
 */
package com.zaltedex.rscit;

import static com.zaltedex.rscit.AppTestSupport.startApi;
import static com.zaltedex.rscit.AppTestSupport.waitUntil;
import static com.zaltedex.rscit.AppTestSupport.withApiDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltedex.rscit.alerts.AlertListActivity;
import com.zaltedex.rscit.services.MyAlertsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough for both rows (the video thumbnail is screen-wide)
public class AlertsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Counts rows in the "alerts" table through the same database AppUtils opens for the app, so
     * it sees what the service stored.
     */
    private long alertCount() {
        SQLiteDatabase db = new AppUtils(app).openDatabase(app);
        return android.database.DatabaseUtils.queryNumEntries(db, "alerts");
    }

    /**
     * Builds and starts a fresh MyAlertsService instance each call, the way a repeated start from
     * the app would.
     */
    private void startAlertsService() {
        Robolectric.buildService(MyAlertsService.class, new Intent(app, MyAlertsService.class)).create().startCommand(0, 1);
    }

    /**
     * Idles the main looper first so that posted list work has run before the children are read.
     */
    private static ListView list(AlertListActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.alertlist);
    }

    /**
     * Clicks the row's shareit button, which raises the delete confirmation, then presses its
     * positive button; the idles let the dialog appear and its result run.
     */
    private static void confirmDelete(View row) {
        row.findViewById(R.id.shareit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs the API server; the second service start checks that alerts already stored are not
     * added again.
     */
    @Test
    public void alerts() throws Exception {
        startApi();
        startAlertsService();
        AppUtils utils = new AppUtils(app);
        // The service sets "alertsadded" to "yes" once it has stored the downloaded alerts, so
        // this wait ends only after storage.
        waitUntil(() -> utils.getPrefString("alertsadded").equals("yes"));
        assertEquals(2, alertCount());
        startAlertsService();
        // Fifty rounds of idling with 20 ms sleeps give the second start about a second to run
        // before the count is checked again.
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertEquals(2, alertCount());

        AlertListActivity activity = Robolectric.buildActivity(AlertListActivity.class).setup().get();
        ListView list = list(activity);
        assertEquals(2, list.getChildCount());
        // Row 0 is the video alert and row 1 the exam alert, in the order the list shows them.
        View video = list.getChildAt(0), exam = list.getChildAt(1);
        assertEquals("New video lesson", ((TextView) video.findViewById(R.id.title_text)).getText().toString());
        // Only the video row shows the play button and thumbnail; the exam row hides the play
        // button.
        assertEquals(View.VISIBLE, video.findViewById(R.id.playbutton).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.imageview).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.playbutton).getVisibility());
        assertEquals("The next IT-literacy exam will be held next month. Check the practice papers & revise all chapters.",
                ((TextView) exam.findViewById(R.id.detail_text)).getText().toString());

        // Sharing wraps the real send intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        exam.findViewById(R.id.share_alert).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Exam dates announced\n"));

        confirmDelete(exam);
        // A confirmed delete restarts the list screen; the restart intent is replayed to build the
        // reopened activity.
        Intent refresh = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertListActivity.class.getName(), refresh.getComponent().getClassName());
        AlertListActivity reopened = Robolectric.buildActivity(AlertListActivity.class, refresh).setup().get();
        ListView after = list(reopened);
        // Only the video alert is left after the exam alert is deleted.
        assertEquals(1, after.getChildCount());
        assertEquals("New video lesson", ((TextView) after.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
    }

    /** A failed download reaches the service as no alerts: nothing stored, the next start tries again. */
    @Test
    public void alertsDownloadFailure() throws Throwable {
        startApi();
        AppUtils utils = new AppUtils(app);
        // Inside withApiDown the download fails, and the service stores the string "null" under
        // "alertsdata_18", which this wait polls for.
        withApiDown(() -> {
            startAlertsService();
            waitUntil(() -> utils.getPrefString("alertsdata_18").equals("null"));
        });
        // Nothing is stored and "alertsadded" stays empty, so a later start downloads again.
        assertEquals(0, alertCount());
        assertEquals("", utils.getPrefString("alertsadded"));
    }

    @Test
    public void deletingAnAlreadyDeletedAlertShowsErrorAndDoesNotRestart() {
        SQLiteDatabase db = new AppUtils(app).openDatabase(app);
        ContentValues values = new ContentValues();
        values.put("title", "T");
        values.put("message", "M");
        // The row is inserted before the activity is built, so the list shows it.
        long id = db.insert("alerts", null, values);
        AlertListActivity activity = Robolectric.buildActivity(AlertListActivity.class).setup().get();
        View row = list(activity).getChildAt(0);
        // Removes the row behind the list's back, so the row still on screen points to a missing
        // id.
        new AppUtils(app).openDatabase(app).delete("alerts", "_id=" + id, null);
        confirmDelete(row);
        // The failed delete shows an "ERROR" toast and starts no activity, so the screen is not
        // restarted.
        assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
