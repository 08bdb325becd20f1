package com.zaltedex.rscit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.chapter.ChapterViewModel;
import app.core.AppUtils;

/**
 * Fetches the chapter list and stores it under the key the chapter screen and the splash read.
 */
public class MyLessonsService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        final AppUtils appUtils = new AppUtils(MyLessonsService.this);
        new ChapterViewModel().getChapters()
                .observeForever(data -> appUtils.saveLessonList(data, "chaplist_" + appUtils.getTopicVersion()));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
