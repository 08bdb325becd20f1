/*
 * Started service that fetches notes for the category given in the start intent and caches the
 * list under a key built from the category and topic version. It then records the fetch time and,
 * one second later, broadcasts a "data_action" intent with refresh set to "yes", both system-wide
 * and through LocalBroadcastManager.
 */
package com.zaltedex.rscit.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import app.core.AppUtils;

import java.util.Date;
import java.util.List;

import notes.NoteEntry;
import notes.NotesRepository;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MyNotesService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        if (intent != null && intent.getExtras() != null) {
            // An intent without extras skips the fetch, and one with extras but no catid falls
            // back to category 1.
            fetchNotes(intent.getIntExtra("catid", 1));
        }


        return super.onStartCommand(intent, flags, startId);
    }

    public void fetchNotes(Integer catid) {

        final AppUtils appUtils = new AppUtils(MyNotesService.this);
        NotesRepository repository = new NotesRepository();
        repository.getNotes(catid)
                .observeForever(data -> cacheNotes(appUtils, catid, data));

    }

    private void cacheNotes(AppUtils appUtils, Integer catid, List<NoteEntry> data) {
        // Example: catid 3 with topic version v is cached under s_notes_3_v.
        appUtils.saveNoteEntryList(data, "s_notes_" + catid + "_" + appUtils.getTopicVersion());
        Date d = new Date();
        appUtils.putPrefString("headerimgtime", d.getTime() + "");

        scheduleRefresh();
    }

    public void scheduleRefresh() {
        // The Handler is bound to the current thread's Looper, which for a LiveData observer
        // callback is the main thread.
        Handler handler = new Handler();
        handler.postDelayed(this::broadcastRefresh, 1000);
    }

    private void broadcastRefresh() {
        Intent intent = new Intent("data_action");
        intent.putExtra("refresh", "yes");
        sendBroadcast(intent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

}
