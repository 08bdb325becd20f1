package com.zaltedex.rscit.alerts;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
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

    AppUtils helper;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        helper = new AppUtils(this);
        db = helper.openDatabase(this);
        Cursor cursor = db.rawQuery("SELECT * FROM alerts ORDER BY _id DESC", null);
        ListView listView = findViewById(R.id.alertlist);
        listView.setAdapter(new AlertAdapter(this, R.layout.alert_row, cursor, 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.about:
                helper.openAbout(this);
                return true;
            case R.id.alert:
                helper.openAlerts(this);
                return true;
            case R.id.apps:
                helper.rateApp(this);
                return true;
            case R.id.contact:
                helper.openContact(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // Closing the database also closes the adapter's cursor.
        db.close();
        super.onDestroy();
    }
}
