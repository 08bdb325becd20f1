package com.zaltedex.rscit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.AppUtils;
import paperlist.PapersViewModel;

/**
 * Fetches the paper list and stores it under the key the paper screen and the splash read.
 */
public class MyPapersService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        final AppUtils appUtils = new AppUtils(MyPapersService.this);
        new PapersViewModel().getPapers()
                .observeForever(data -> appUtils.saveLessonList(data, "paperlist_" + appUtils.getTopicVersion()));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
