/*
 * Opens the app's database, queries every row of the alerts table with the highest _id first, and
 * gives the cursor to AlertAdapter to fill the list. The database handle is a field because it
 * stays open for the life of the screen and is closed in onDestroy.
 */
package com.zaltedex.rscit.alerts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltedex.rscit.R;

import app.alerts.AlertAdapter;
import app.core.AppUtils;

/**
 * Lists the stored alerts, newest first, through AlertAdapter. Up and Back close the screen.
 */
public class AlertListActivity extends AppCompatActivity {

    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new AppUtils(this).openDatabase(this);
        // The cursor is not closed here because the adapter keeps reading rows from it as the list
        // scrolls.
        Cursor cursor = db.rawQuery("SELECT * FROM alerts ORDER BY _id DESC", null);
        ListView listView = findViewById(R.id.alertlist);
        listView.setAdapter(new AlertAdapter(this, R.layout.alert_row, cursor, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Closes the handle opened in onCreate before the superclass teardown; db is assigned only
        // in onCreate, so this relies on onCreate having run.
        db.close();
        super.onDestroy();
    }
}
