/*
 * Gathers helpers that the app's screens share. These cover a private preference file named after
 * the app name plus "_prefs", Gson-serialized lists kept in that file under caller-given keys,
 * text-to-speech gated by a "voicestatus" preference, one-time messaging topic subscription,
 * banner ads, the rating prompt, and intents for sharing, feedback and navigation. The constructor
 * writes the context into a static field, so every instance uses the context from the latest
 * construction until clearContext nulls it. Voice control runs toggleVoice, then
 * toggleVoiceStatus, then initVoiceButton, then createTts, and finally speakChunks on engine init,
 * with the engine kept in the tts field.
 */
package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zaltedex.rscit.AboutActivity;
import com.zaltedex.rscit.ContactActivity;
import com.zaltedex.rscit.R;
import com.zaltedex.rscit.alerts.AlertListActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.StoreType;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.alerts.AssetDatabaseHelper;
import alerts.AlertItem;

import app.chapter.Lesson;

import notes.NoteEntry;

import quiz.Question;

public class AppUtils   {

    /**
     * Opened once in the constructor and used by getPrefString and putPrefString; the list methods
     * reopen the same file by rebuilding its name, so they read and write the same store.
     */
    SharedPreferences prefs;

    /**
     * Static, so it is shared by all instances; assigning it through this in the constructor or in
     * clearContext changes it for every instance.
     */
    @SuppressLint("StaticFieldLeak")
    static Context appContext;

    /**
     * Holds the most recent engine from createTts; speakChunks speaks through this field, so it
     * uses whatever engine the field holds when the init callback fires.
     */
    TextToSpeech  tts ;

    public AppUtils(Context context) {
        this.appContext = context;
        // The file name is the app_name string plus "_prefs"; the list getters and savers rebuild
        // exactly this name to reach the same file.
        prefs = context.getSharedPreferences(context.getResources().getString(R.string.app_name) + "_prefs",Context.MODE_PRIVATE);

    }

    /**
     * Clears the shared static context for all instances; until a new AppUtils is built, methods
     * that read appContext, such as getBoolPref and the list methods, throw NullPointerException.
     */
    public void clearContext() {
        if (this.appContext != null)
            this.appContext = null;

    }

    /**
     * Registers the notification channel first, then hands the rating prompt to AppRate: monitor()
     * counts this launch and the next call shows the dialog only when the configured conditions
     * are met.
     */
    public void showRateDialog(final Activity activity) {


        // Notification channels exist only from API 26, so older devices skip straight to the
        // rating setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = activity.getString(R.string.channel_name);
            String description = activity.getString(R.string.channel_description);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(activity.getString(R.string.channel_id), name, importance);
            channel.setDescription(description);



            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);


        }

        // Configured for the Play store: eligible from install day zero after 10 launches,
        // re-prompting 2 days after "later", and not dismissable by tapping outside.
        AppRate.with(activity)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setInstallDays(0)
                .setLaunchTimes(10)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setCancelable(false)
                .setOnClickButtonListener(
                        rating -> onRateDialogAction(rating)
                )
                .setTitle(R.string.new_rate_dialog_title)
                .setTextLater(R.string.new_rate_dialog_later)
                .setTextNever(R.string.new_rate_dialog_never)
                .setTextRateNow(R.string.new_rate_dialog_ok)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(activity);
    }


    private static void onRateDialogAction(int rating) {
    }

    /**
     * Fixed database file name handed to AssetDatabaseHelper by openDatabase.
     */
    public static String getDatabaseName() {
        String dbName = "rscitapp.sqlite";
        return dbName;
    }

    /**
     * Each call builds a new helper and opens the database again; nothing here caches or closes
     * the returned handle.
     */
    public SQLiteDatabase openDatabase(Context context) {
        AssetDatabaseHelper myDbHelper = new AssetDatabaseHelper(context, getDatabaseName());
        SQLiteDatabase db = myDbHelper.openDatabase();
        return db;
    }



    /**
     * A missing key yields "" rather than null, which is why callers test for equals("").
     */
    public String getPrefString(String keyname) {
        String val = prefs.getString(keyname,"");
        return val;
    }

    /**
     * Reads the default shared preferences, which are a different file from prefs; a missing key
     * gives false.
     */
    public boolean getBoolPref(String key) {
        boolean val = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(key,false);
        return val;

    }



    /**
     * Newlines become <br> before parsing because HTML treats them as plain whitespace; for
     * example, "a\nb" becomes "a<br>b" and renders on two lines. API 24 and above uses compact
     * mode, and older devices use the one-argument form.
     */
    public Spanned toSpanned(String value) {
        Spanned spannedValue = null;
        String html = value.replace("\n", "<br>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedValue = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spannedValue = Html.fromHtml(html);
        }
        return spannedValue;
    }

    /**
     * Detects the Play Store package: a NameNotFoundException means it is absent, and rateApp uses
     * the result to choose between the store app and the web page.
     */
    private boolean isPlayStoreInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Each complete tag becomes a space. A "<" with no ">" before the line break is cut to the
     * newline. The first remaining ">" removes everything before it, which strips a tag left open
     * at the start. Example: "a<b>c&amp;d" becomes "a c d". Null returns null.
     */
    public String stripHtml(String htmlStr) {

        String modStr = null;
        if (htmlStr != null) {
            // Complete tags are replaced first, so the following pass only catches a "<" whose tag
            // never closed before a newline.
            modStr = htmlStr
                    .replaceAll("<(.*?)>", " ")
                    .replaceAll("<(.*?)\n", " ")
                    // for end tag
                    .replaceFirst("(.*?)>", " ")
                    .replaceAll("&nbsp;", " ")
                    .replaceAll("&amp;", " ");

        } else {
            modStr = htmlStr;
        }
        return modStr;
    }

    /**
     * apply() writes to disk in the background, but the new value is visible at once to
     * getPrefString on the same prefs.
     */
    public void putPrefString(String prefkey, String prefval) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefkey, prefval);
        editor.apply();

    }

    /**
     * Runs once per install: an empty "fcmtopic" means nothing is stored yet. It subscribes to the
     * base topic and to the base name with the version appended (base plus "18"), then stores the
     * versioned name so later calls skip. Because any non-empty value skips, changing
     * getTopicVersion does not resubscribe existing installs.
     */
    public void subscribeToTopic(Context context) {
        String subStatus = getPrefString("fcmtopic");
        if (subStatus.equals("")) {
            // Firebase is initialized before getInstance so messaging has an app to attach to.
            FirebaseApp.initializeApp(context);

            FirebaseMessaging.getInstance().subscribeToTopic(context.getResources().getString(R.string.topic_firebase_msg));

            int apiver = getTopicVersion();
            String TOPIC_FIREBASE_MSG = context.getResources().getString(R.string.topic_firebase_msg) + apiver ;
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_FIREBASE_MSG);

            putPrefString("fcmtopic",TOPIC_FIREBASE_MSG);
        }

    }


    /**
     * Voice is on when "voicestatus" is missing or "1", and off for any other value. When on, a
     * new engine is built and speech starts later in onInit, so the returned engine may not be
     * ready yet. When off, the current engine is stopped and shut down, and that same object is
     * returned.
     */
    public TextToSpeech createTts(String textForSpeech) {

        int voicePref = 0 ;
        // Trace: "" maps to 1 (on), "1" to 1, and "0" to 0.
        if (getPrefString("voicestatus") != null && !getPrefString("voicestatus").equals("") ) {
            if (!getPrefString("voicestatus").equals("1")) {
                voicePref = 0;
            } else
                voicePref = 1;
        } else {
            voicePref = 1;
        }

        final int voicePref1 = voicePref;
        if (voicePref1 == 1) {
            // Initialization is asynchronous; onInit passes the init status to speakChunks, which
            // returns early only on ERROR.
            tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    speakChunks(textForSpeech, status);
                }
            });
        } else {
            // Switching voice off needs an existing engine to stop; with none, it just returns
            // null.
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        }

        return tts;
    }

    // Suffix appended to the messaging topic name.
    public int getTopicVersion() {
        return 18;
    }

    /**
     * Uses English month and day names; the same Date is formatted twice, so the printed and
     * returned strings match. An invalid pattern throws IllegalArgumentException from the
     * SimpleDateFormat constructor.
     */
    public String getFormattedDate(String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        return dateFormat.format(date);
    }


    // Long texts are queued in chunks of 1000 characters.
    private void speakChunks(String textForSpeech, int status) {
        // Anything other than ERROR counts as ready and speech starts; ERROR only logs.
        if (status != TextToSpeech.ERROR) {
            String modifiedtext = "";
            // Double dots and underscores become spaces before speaking.
            modifiedtext = modifiedtext + textForSpeech.replaceAll("\\.\\.", " ");
            modifiedtext = modifiedtext.replaceAll("\\_", " ");
            Log.d("MIK int", "imnt " + status + modifiedtext);
            tts.setLanguage(new Locale("hin", "IND", "variant"));

            int ts = 1000;

            // Text of 1000 characters or fewer uses QUEUE_FLUSH, which cuts off any speech in
            // progress. Longer text uses QUEUE_ADD, so its chunks follow whatever is already
            // queued.
            if (modifiedtext.length() > ts) {
                int itextlen = modifiedtext.length();
                String textForSpeechl = modifiedtext.substring(0, itextlen);

                int start = 0;
                int end = ts;

                // Trace for length 2500: chunks are 0–1000 and 1000–2000, then end becomes 3000,
                // which is over 2500, so 2000–2500 is spoken and the loop breaks. For length
                // exactly 2000, end 2000 is not greater than 2000, so the loop runs once more and
                // queues the empty substring 2000–2000 before breaking.
                while (true) {
                    try {
                        String subtext;
                        if (end > itextlen) {
                            subtext = textForSpeechl.substring(start, itextlen);
                        } else {
                            subtext = textForSpeechl.substring(start, end);
                        }
                        tts.speak(subtext, TextToSpeech.QUEUE_ADD, null);
                        if (end > itextlen) {
                            break;
                        }

                    } catch (Exception ec) {
                        String subtext = textForSpeechl.substring(start);
                        tts.speak(subtext, TextToSpeech.QUEUE_ADD, null);
                        break;
                    }
                    start = start + 1000;
                    end = end + 1000;
                }
            } else {
                tts.speak(modifiedtext, TextToSpeech.QUEUE_FLUSH, null);
            }

        } else {
            Log.d("MIK int", "weeor " + status);
        }

    }

    /**
     * Flips the stored flag: missing or "1" becomes "0", and anything else becomes "1", so the
     * first call on a fresh install turns voice off.
     */
    public void toggleVoiceStatus() {
        int val = 0;
        if (getPrefString("voicestatus") != null && !getPrefString("voicestatus").equals("") ) {
            if (!getPrefString("voicestatus").equals("1")) {
                val = 0;
            } else
                val = 1;
        } else {
            val = 1;
        }


        if (val == 1) {
            putPrefString("voicestatus", "0");
        } else {
            putPrefString("voicestatus", "1");
        }
    }

    /**
     * Flips the preference, then refreshes the icon and engine; turning voice on starts speaking
     * textForSpeech, and turning it off shuts the engine down.
     */
    public TextToSpeech  toggleVoice(String textForSpeech, ImageButton playSpeechButton) {
        toggleVoiceStatus();
        tts = initVoiceButton(textForSpeech, playSpeechButton);
        return tts;
    }

    /**
     * Uses the same mapping as createTts (missing or "1" means on) to choose the icon. The
     * createTts call means this also starts speech when voice is on.
     */
    public TextToSpeech initVoiceButton(String textForSpeech, ImageButton playSpeechButton) {

        int val = 0;
        if (getPrefString("voicestatus") != null && !getPrefString("voicestatus").equals("")) {
            if (getPrefString("voicestatus").equals("1")) {
                val = 1;
            } else
                val = 0;
        } else {
            val = 1;
        }


        int playBtnIcon ;

        if (val == 1) {
            playBtnIcon = R.drawable.human_voice;
        } else {
            playBtnIcon = R.drawable.human_voice_mute;
        }
        playSpeechButton.setImageResource(playBtnIcon);

        tts = createTts(textForSpeech);

        return tts;
    }

    /**
     * Acts only when the permission is missing. If a rationale should be shown, it just logs and
     * does not request. Otherwise it requests with code 0, and the answer arrives in the
     * activity's onRequestPermissionsResult.
     */
    public void requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(appContext.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.d("MIK", "");
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }

    }

    /**
     * The size must be set before loadAd, since an AdView cannot load without a size and unit id.
     */
    private void loadBannerAd(AdView adView, Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getBannerAdSize(activity));

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Ads are initialized and the view is loaded right away without waiting for the init callback,
     * which does nothing. Each call adds another AdView to the container.
     */
    public void showBannerAd(Activity activity, FrameLayout adContainerView) {

            MobileAds.initialize(activity, initializationStatus -> onAdsInitialized(initializationStatus));

            // Create a new ad view.
            AdView adView = new AdView(activity);
            adView.setAdUnitId(activity.getResources().getString(R.string.ad_unit_id));
            adContainerView.addView(adView);
            loadBannerAd(adView, activity);

    }

    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    /**
     * Pixels are divided by density to get dp; for example, 1080 px at density 2.75 gives 392.7,
     * which truncates to 392 dp.
     */
    private AdSize getBannerAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return an anchored adaptive banner size with the width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Message body is the app name, description, detail text and a store link built from this
     * package name, each on its own line; the chooser lets the user pick the target app.
     */
    public void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT,
                activity.getResources().getString(R.string.app_name) + "\n" +
                        activity.getResources().getString(R.string.description) + "\n" +
                        activity.getResources().getString(R.string.appdetail) + "\n"
                        + " Find at - \n https://play.google.com/store/apps/details?id=" + activity.getPackageName()
        );
        activity.startActivity(Intent.createChooser(share, "How do you want to share?"));
    }

    /**
     * A bare "mailto:" URI limits matching to email apps while the address travels in EXTRA_EMAIL;
     * if no app resolves, a toast is shown instead of launching.
     */
    public void sendFeedbackEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getResources().getString(R.string.email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from " + activity.getResources().getString(R.string.app_name));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Uses UTF-8 bytes with DEFAULT flags, which end the output with a newline; for example, "hi"
     * becomes "aGk=\n". Any failure, such as a null value, returns the fixed marker "....**".
     */
    public String encodeBase64(String value) {


        String encodedstring;

        try {
            encodedstring = Base64.encodeToString(value.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e) {
            encodedstring = "....**";
        }

        return encodedstring;
    }

    /**
     * Any failure, such as null or malformed input, is swallowed and returns "".
     */
    public String decodeBase64(String value) {


        String str = "";
        try {
            byte[] data = Base64.decode(value, Base64.DEFAULT);
            str = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * The TypeToken keeps the element type that erasure would lose. A missing key passes null to
     * Gson, which returns null, so callers must handle a null list.
     */
    public ArrayList<String> getNoteList(String snotelistkey) {
        final Context context = appContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(snotelistkey, null);
        Gson gson = new Gson();
        ArrayList<String> arrayList = gson.fromJson(json,
                new TypeToken<ArrayList<String>>() {
                }.getType());
        return arrayList;
    }

    /**
     * Same read pattern as getNoteList with Lesson elements; a missing key returns null.
     */
    public List<Lesson> getLessonList(String snotelistkey) {
        final Context context = appContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(snotelistkey, null);
        Gson gson = new Gson();
        List<Lesson> arrayList = gson.fromJson(json,
                new TypeToken<List<Lesson>>() {
                }.getType());
        return arrayList;
    }

    /**
     * Same read pattern with Question elements; a missing key returns null.
     */
    public List<Question> getQuestionList(String snotelistkey) {
        final Context context = appContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(snotelistkey, null);
        Gson gson = new Gson();
        List<Question> arrayList = gson.fromJson(json,
                new TypeToken<List<Question>>() {
                }.getType());
        return arrayList;
    }

    /**
     * Same read pattern with NoteEntry elements; a missing key returns null.
     */
    public List<NoteEntry> getNoteEntryList(String snotelistkey) {
        final Context context = appContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(snotelistkey, null);
        Gson gson = new Gson();
        List<NoteEntry> arrayList = gson.fromJson(json,
                new TypeToken<List<NoteEntry>>() {
                }.getType());
        return arrayList;
    }

    public void openAbout(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    public void openAlerts(Activity activity) {
        activity.startActivity(new Intent(activity, AlertListActivity.class));
    }

    /**
     * With the Play Store present, opens a publisher search in the store app; otherwise it opens
     * the publisher page in a browser.
     */
    public void rateApp(Activity activity) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        if (isPlayStoreInstalled(activity)) {
            try {
                intent1.setData(Uri.parse("market://search?q=pub:example_publisher"));
                intent1.setPackage("com.android.vending");
            } catch (ActivityNotFoundException anfe) {
                intent1.setData(Uri.parse("https://play.google.com/store/apps/developer?id=example_publisher"));
            }
        } else {
            intent1.setData(Uri.parse("https://play.google.com/store/apps/developer?id=example_publisher"));
        }
        activity.startActivity(intent1);
    }

    public void openContact(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, ContactActivity.class));
    }

    /**
     * Only the destination's class is used, not the instance. With isNewTask, the target becomes
     * the root of a fresh task and the old task's activities are cleared; a null isNewTask throws
     * on unboxing.
     */
    public void navigateTo(Activity view, Activity destinationActivity, Boolean isNewTask) {

        Intent intent = new Intent(view, destinationActivity.getClass());
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        view.startActivity(intent);
    }

    /**
     * Returns true as soon as any reported network is CONNECTED; with no connectivity service or
     * no networks, it returns false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] ni_array = cm.getAllNetworkInfo();
            if (ni_array != null) {
                for (NetworkInfo ni : ni_array) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the list as a JSON array string that getNoteList reads back; a null list is stored as
     * the JSON text "null", which reads back as null.
     */
    public void saveNoteList(ArrayList<String> sSave, String snotelistkey) {


        final Context context = appContext;
        SharedPreferences appSharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(sSave);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(snotelistkey, json);

        prefsEditor.apply();
    }

    /**
     * Appends sAssign "0" entries to the caller's list in place, then saves it under "savenotes_"
     * plus sCore. Example: an empty list with sAssign 3 stores ["0","0","0"]. A count of zero or
     * less saves the list unchanged.
     */
    public void saveNotePlaceholders(ArrayList<String> sSave, int sAssign, String sCore) {
        for (int j = 0; j < sAssign; j++) {
            sSave.add("0");
        }
        // The new instance is built from the same static context, so it writes to the same
        // preference file.
        AppUtils appUtils = new AppUtils(appContext);
        String snotelistkey = "savenotes_" + sCore;
        appUtils.saveNoteList(sSave, snotelistkey);
    }

    /**
     * Serializes alert items to JSON under the key in the shared "_prefs" file.
     */
    public void saveAlertList(List<AlertItem> sSave, String snotelistkey) {

        final Context context = appContext;
        SharedPreferences appSharedPrefs =
                context.getSharedPreferences(context.getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(sSave);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(snotelistkey, json);

        prefsEditor.apply();
    }

    /**
     * Writes the JSON that getLessonList reads from the same key.
     */
    public void saveLessonList(List<Lesson> sSave, String snotelistkey) {

        final Context context = appContext;
        SharedPreferences appSharedPrefs =
                context.getSharedPreferences(context.getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(sSave);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(snotelistkey, json);

        prefsEditor.apply();
    }

    /**
     * Writes the JSON that getQuestionList reads from the same key.
     */
    public void saveQuestionList(List<Question> sSave, String snotelistkey) {

        final Context context = appContext;
        SharedPreferences appSharedPrefs =
                context.getSharedPreferences(context.getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(sSave);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(snotelistkey, json);

        prefsEditor.apply();
    }

    /**
     * Writes the JSON that getNoteEntryList reads from the same key.
     */
    public void saveNoteEntryList(List<NoteEntry> sSave, String snotelistkey) {

        final Context context = appContext;
        SharedPreferences appSharedPrefs =
                context.getSharedPreferences(context.getString(R.string.app_name) + "_prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(sSave);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(snotelistkey, json);

        prefsEditor.apply();
    }

}
