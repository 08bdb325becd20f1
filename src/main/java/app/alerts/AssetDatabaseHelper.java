package app.alerts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static, so the most recently constructed helper sets the name and path used by every
     * instance.
     */
    private static String databaseName;
    private static String databasePath;
    private SQLiteDatabase database;
    private final Context context;
    private boolean needsUpgrade = false;

    public AssetDatabaseHelper(Context context, String dbname) {
        super(context, dbname, null, 1);
        // Builds the databases directory under the app's data directory, where the copied file is
        // placed.
        String basePath = context.getApplicationInfo().dataDir + "/";
        databasePath = basePath + "databases/";
        this.context = context;
        databaseName = dbname;

        // The copy must come before getReadableDatabase so the helper opens the copied file
        // instead of a fresh empty one.
        copyDatabaseIfNeeded();

        getReadableDatabase();
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean databaseExists() {
        File dbFile = new File(databasePath + databaseName);
        return dbFile.exists();
    }

    /**
     *
     * Copies your database from your local assets-folder to the just created empty database in the
     *
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     *
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream databaseInputStream = context.getAssets().open(databaseName);
        String outputFileName = databasePath + databaseName;
        OutputStream databaseOutputStream = new FileOutputStream(outputFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Stops when read returns -1 at end of stream; each chunk is at most 1024 bytes.
        while ((length = databaseInputStream.read(buffer)) > 0) {
            databaseOutputStream.write(buffer, 0, length);
        }
        databaseOutputStream.flush();
        databaseOutputStream.close();
        databaseInputStream.close();
    }

    /**
     *
     * Check if the database exists and copy database from assets.
     *
     */
    private void copyDatabaseIfNeeded() {
        boolean dbExist = databaseExists();
        if (!dbExist) {
            // Opening and closing first makes the helper create the databases directory, so the
            // FileOutputStream below has a place to write; the copy then overwrites that file.
            this.getReadableDatabase();
            this.close();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // A failed copy is turned into an Error, which ordinary catch (Exception) handlers
                // do not catch.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This only records that an upgrade is needed; the schema is left unchanged.
        if (newVersion > oldVersion)
            needsUpgrade = true;
    }

    public SQLiteDatabase openDatabase() {
        String dbPath = databasePath + databaseName;
        // CREATE_IF_NECESSARY creates an empty database if the copied file is missing.
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database;
    }
}
