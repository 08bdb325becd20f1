package com.zaltedex.rscit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedex.rscit.services.MyAlertsService;
import com.zaltedex.rscit.services.MyLessonsService;
import com.zaltedex.rscit.services.MyPapersService;

import app.core.AppUtils;

import java.util.List;

import app.chapter.Lesson;

public class SplashActivity extends AppCompatActivity{

    AppUtils adManager;
    /**
     * Base wait. Each missing data set adds 2000 ms, so with all three missing the wait is 1000 +
     * 3 × 2000 = 7000 ms.
     */
    int delayMillis=1000; // delay after check
    private final Handler handler = new Handler();

    private void openMain() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        // Finishing stops Back in MainActivity from returning to the splash.
        finish(); // prevent back
    }

    private void openMainAfter(int period) {

        // The services are not awaited. MainActivity opens after the fixed delay whether or not
        // loading has finished, unless the splash is destroyed first.
        handler.postDelayed(() -> {
            openMain();
        }, period);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize it here
        adManager = new AppUtils(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        // Load papers when no paper list is stored
        List<Lesson> paperList = adManager.getLessonList("paperlist_"+adManager.getTopicVersion());
        // A null list and an empty list both count as missing.
        if (paperList == null || paperList.isEmpty()) {
            Log.d("MIK","NEED Lessons");
            startService(new Intent(this, MyPapersService.class));
            delayMillis+=2000;
        }

        // Alerts added
        if (!adManager.getPrefString("alertsadded").equals("yes")) {
            Log.d("MIK", "NEED Alerts to load");
            startService(new Intent(this, MyAlertsService.class));
            delayMillis+=2000;
        }


        // Check Lesson book exist
        List<Lesson> lessonList = adManager.getLessonList("chaplist_"+adManager.getTopicVersion());
        if (lessonList == null || lessonList.isEmpty()) {
            Log.d("MIK","NEED Lessons to load");
            startService(new Intent(this, MyLessonsService.class));
            delayMillis+=2000; // wait 2 secs for service to load
        }

        openMainAfter(delayMillis);

    } // end onCreate

    @Override
    public void onDestroy() {
        // Drops the pending open and releases the context held by AppUtils before the activity goes.
        handler.removeCallbacksAndMessages(null);
        adManager.clearContext();
        super.onDestroy();
    }//end onDestroy

}
