/*
 * Robolectric walk through the about, home, contact and papers screens. The next helper drains the
 * main looper before taking the next started intent, so intents started from posted work are
 * caught too. The test checks screen links by target class name, the share chooser text, each
 * papers menu item, and the toasts shown when no email or store app can take the intent.
 */
package com.zaltedex.rscit;

import static com.zaltedex.rscit.AppTestSupport.startApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zaltedex.rscit.alerts.AlertListActivity;
import com.zaltedex.rscit.papers.PapersListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutContactMenusTest {

    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aboutContactAndMenus() throws Exception {
        startApi();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.lone).getVisibility());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.card4).performClick();
        Intent contactIntent = next(home);
        assertEquals(ContactActivity.class.getName(), target(contactIntent));
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, contactIntent).setup().get();
        contact.findViewById(R.id.shareapp).performClick();
        Intent share = next(contact);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; that intent's text must contain
        // the store page address for this package.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + contact.getPackageName()));

        PapersListActivity papers = Robolectric.buildActivity(PapersListActivity.class).setup().get();
        shadowOf(papers).clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(), target(next(papers)));
        shadowOf(papers).clickMenuItem(R.id.alert);
        assertEquals(AlertListActivity.class.getName(), target(next(papers)));
        shadowOf(papers).clickMenuItem(R.id.apps);
        assertTrue(next(papers).getData().toString().contains("example_publisher"));
        shadowOf(papers).clickMenuItem(R.id.contact);
        // While no app resolves a mailto SENDTO intent, the contact item only shows a toast. Once
        // a resolver is registered below, the same item starts an email intent whose first
        // recipient is the app's email string.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        shadowOf(papers.getPackageManager()).addResolveInfoForIntent(mail, ShadowResolveInfo.newResolveInfo("Mail", "mail", "mail.Send"));
        shadowOf(papers).clickMenuItem(R.id.contact);
        assertEquals(papers.getString(R.string.email), next(papers).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // checkActivities(true) makes starting an activity that no app can handle fail, as on a
        // device. The apps item, which recorded an intent on the papers screen earlier, now ends
        // in the toast checked below.
        shadowOf(about.getApplication()).checkActivities(true); // no store app on this device
        shadowOf(about).clickMenuItem(R.id.apps);
        assertEquals("There is no store app installed.", ShadowToast.getTextOfLatestToast());
    }
}
