/*
 * Copies a prebuilt SQLite file from the app assets into the app's databases folder when no
 * readable copy exists, then opens it read-write and serves queries on the "seeds" table. The
 * constructor checks for the file, copies it if needed and opens it, and it swallows failures from
 * both steps. The list queries call openWritable first, so they fall back to the helper's own
 * handle. The other methods use the database field directly and need an earlier open to have
 * worked.
 */
package mnw.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SeedDatabase extends SQLiteAssetHelper {

    // Database Name and Path
    private static String databaseName = "db2.db", databasePath;
    /**
     * A single string that holds all six names; query puts it into the SELECT list as written, so
     * the six columns come back.
     */
    private static final String columns[] = {"_id, id, name, diamonds, new, favorite"};

    // Database
    private SQLiteDatabase database;

    // Global Context Object
    private final Context context;

    public SeedDatabase(Context context) {
        super(context, databaseName, null, 1);

        this.context = context;
        // Built from the parent of the files dir; it is static, so the most recent constructor
        // call sets it for all instances.
        databasePath = this.context.getFilesDir().getParentFile().getPath() + "/databases/";

        try {
            // A creation failure is only logged and an open failure is ignored, which can leave
            // database null until openWritable runs.
            ensureCreated();
        } catch (Exception e) {
            Log.d("MainActivity", "Unable to create database");
        }
        try {
            openDatabase();
        } catch (Exception ex) {
        }
    }

    public void ensureCreated() {
        if (!databaseExists()) {
            // The helper opens or creates its database first; copyFromAssets then writes the asset
            // file over that path.
            this.getReadableDatabase();
            try {
                copyFromAssets();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Any SQLiteException counts as absent, so a file that cannot be opened read-only is copied
     * again.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDatabase = null;
        try {
            checkDatabase = SQLiteDatabase.openDatabase(
                    databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }

        if (checkDatabase != null) {
            checkDatabase.close();
        }
        return checkDatabase != null;
    }

    // Copies database to device
    private void copyFromAssets() throws IOException {
        InputStream assetsDB = context.getAssets().open(databaseName);
        String outFileName = databasePath + databaseName;
        OutputStream dbOut = new FileOutputStream(outFileName);

        try {
            byte[] buffer = new byte[1024];
            int length;
            // Stops when read returns 0 or -1, both treated as end of the asset.
            while ((length = assetsDB.read(buffer)) > 0) {
                dbOut.write(buffer, 0, length);
            }

            dbOut.flush();
        } finally {
            // Close the streams, also after a failed copy
            dbOut.close();
            assetsDB.close();
        }
    }

    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(
                databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Closes this class's own handle, then whatever the helper holds.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    // Opens a writable database if none is open
    public void openWritable() {
        // Only takes effect when the constructor's openDatabase left no handle.
        if (database == null) {
            database = getWritableDatabase();
        }
    }

    // Query Database
    public Cursor queryAll() {
        openWritable();
        return database.query("seeds", columns, null, null, null, null, "name");
    }

    // Retrieve all the favorite seeds from the database
    public Cursor queryFavorites() {
        openWritable();
        // Flags stored as 1 match the "1" argument, which gives seeds whose favorite flag is set,
        // sorted by name.
        String fav[] = {"1"};
        return database.query("seeds", columns, "favorite = ?", fav, null, null, "name");
    }

    // Retrieve all the new seeds from the database
    public Cursor queryNew() {
        openWritable();
        String nw[] = {"1"};
        return database.query("seeds", columns, "new = ?", nw, null, null, "name");
    }

    // Retrieve one specific seed from the database
    public Cursor queryById(String id) {
        String[] where = {id};
        // Returns every column and does not call openWritable, so it needs an already opened
        // handle.
        return database.query("seeds", null, "id = ?", where, null, null, null);
    }

    // Marks downloaded seeds
    public void markDownloaded(String id) {
        ContentValues values = new ContentValues();
        values.put("downloaded", 1);

        String[] where = {id};
        database.update("seeds", values, "id = ?", where);
    }

    // Query Max Id
    public int queryMaxId() {
        Cursor c = database.rawQuery("SELECT MAX(_id) AS id FROM seeds", null );

        int maxId = 0;
        // Reads the MAX value through its "id" alias when the cursor has a row.
        if (c.getCount() > 0) {
            c.moveToFirst();
            maxId = c.getInt(c.getColumnIndex("id"));
        }

        if(c != null){
            c.close();
        }

        return maxId;
    }

    // Inserts seed into db
    public void insertSeed(ContentValues values) {
        database.insert("seeds", null, values);
    }

    // Toggles the favorite flag of one seed
    public void toggleFavorite(String id) {
        ContentValues values = new ContentValues();
        // A stored 0 becomes "1" and any other value becomes "0", so favorite 1 toggles to 0.
        values.put("favorite", (getFavorite(id) == 0) ? "1" : "0");

        String[] where = {id};
        database.update("seeds", values, "id = ?", where);
    }

    public int getFavorite(String id) {
        String[] columns = {"favorite"};
        String[] where = {id};
        Cursor mCursor = database.query("seeds", columns, "id = ?", where, null, null, null);
        // Assumes a row exists for this id; the first column is favorite because only that one is
        // selected.
        mCursor.moveToFirst();
        int fav = mCursor.getInt(0);
        mCursor.close();
        return fav;
    }

}
