/*
 * Opens or creates the SQLite file rscitapp.sqlite at version 1 and creates the alerts table that
 * AlertAdapter deletes rows from.
 */
package app.alerts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlertsDatabaseHelper extends SQLiteOpenHelper {

    public AlertsDatabaseHelper(Context context) {
        // onUpgrade is empty, so raising this version leaves the schema unchanged.
        super(context, "rscitapp.sqlite", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Any failure while creating the table is ignored.
            db.execSQL("CREATE TABLE IF NOT EXISTS alerts (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, message TEXT NOT NULL, link TEXT, type TEXT, dated TEXT, status TEXT);");
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
