/*
 * Started service that, on each start, checks the local alerts table and the alertsadded
 * preference, and downloads alerts only when that flag is not yet "yes". The request goes through
 * AlertsViewModel with the Base64-encoded package name. Its observer saves the raw list, decodes
 * each alert's fields and inserts them as rows, then sets the flag so later starts skip the
 * download. The service cannot be bound.
 */
package com.zaltedex.rscit.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import app.core.AppUtils;

import java.util.List;

import alerts.AlertItem;
import app.alerts.AlertsViewModel;
import app.alerts.AlertsDatabaseHelper;

public class MyAlertsService extends Service {



    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        fetchAlerts();

        return super.onStartCommand(intent, flags, startId);
    }

    // Downloads the alerts when online, unless they have already been stored
    public void fetchAlerts() {

        final AppUtils appUtils = new AppUtils(getApplicationContext());

        SQLiteDatabase db = appUtils.openDatabase(getApplicationContext());

        // Only the row count is needed, and the cursor and database are closed before any network
        // work starts.
        Cursor cursor = db.rawQuery("SELECT * FROM alerts", null);
        int alertscount = cursor.getCount();
        cursor.close();
        db.close();

        // The outer test passes on an empty table or an unset flag, but the request below runs
        // only while the flag is unset. For example, zero rows with the flag already "yes" sends
        // nothing.
        if (alertscount < 1 || !appUtils.getPrefString("alertsadded").equals("yes")) {

                if (appUtils.isNetworkConnected()) {

                    if (appUtils.getPrefString("alertsadded").equals("yes")){

                    }else {


                        String myapplink;
                        // When the package name is null, the fixed app id is sent in its place.
                        if (getApplication().getPackageName() != null) {
                            myapplink = getApplication().getPackageName();
                        } else {
                            myapplink = "com.zaltedex.rscit";
                        }
                        String enc_applink = appUtils.encodeBase64(myapplink);

                        AlertsViewModel viewModel = new AlertsViewModel();
                        // observeForever keeps the observer registered without a lifecycle owner,
                        // so every value the LiveData emits reaches storeAlerts.
                        viewModel.getAlerts("c2FoaW1l", enc_applink)
                                .observeForever(data -> storeAlerts(appUtils, data));

                    }

                }

        }


    }

    private void storeAlerts(AppUtils appUtils, List<AlertItem> data) {
        // The list is saved under a key that includes the topic version, and this happens before
        // the null check, so a null or empty result is passed to saveAlertList too.
        appUtils.saveAlertList(data, "alertsdata_" + appUtils.getTopicVersion());
        if ( data!=null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Each field arrives Base64-encoded and is decoded before it is stored.
                String title = appUtils.decodeBase64( data.get(i).getTitle());
                String message = appUtils.decodeBase64( data.get(i).getMessage());
                String link = appUtils.decodeBase64( data.get(i).getLink());
                String dated = appUtils.decodeBase64( data.get(i).getDated());

                insertAlert(title, message, link, dated);
            }
            // The flag is set only after at least one alert was processed, so an empty response
            // leaves the next start free to request again.
            appUtils.putPrefString("alertsadded", "yes");
        }
    }

    public void insertAlert(String title, String message, String link, String dated) {
        // Each call opens and closes its own helper, so storing n alerts opens the database n
        // times.
        AlertsDatabaseHelper mDatabaseHelper = new AlertsDatabaseHelper(this);

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", message);
        values.put("link", link);
        values.put("dated", dated);
        values.put("status", "0");
        try{
            // Any exception thrown here is swallowed, so that alert is skipped and the caller's
            // loop continues.
            db.insert("alerts", null, values);

        }catch (Exception e){
        }
        mDatabaseHelper.close();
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
