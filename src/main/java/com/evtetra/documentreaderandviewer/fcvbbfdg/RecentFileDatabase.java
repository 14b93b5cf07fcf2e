/*
 * Keeps a list of recently viewed documents in one SQLite table, where each row is keyed by the id
 * of a gtyrdgfh object. addRecentFile replaces any row with the same id and stamps it with the
 * current local time as a digit string. Reads sort by that string, newest first. getAllRecentFile
 * first deletes rows beyond the newest 15 by stamp, then builds fresh gtyrdgfh objects from the
 * rows that remain. Each method asks the helper for a handle; after db.close() the next get call
 * reopens the database.
 */
package com.evtetra.documentreaderandviewer.fcvbbfdg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evtetra.documentreaderandviewer.mfsdfdsffhgdgs.gtyrdgfh;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RecentFileDatabase extends SQLiteOpenHelper {

    /**
     * onUpgrade drops the table, so raising this number erases every stored recent entry on
     * devices that already have the database.
     */
    private static final int DATABASE_VERSION = 6;

    // Database Name
    private static final String DATABASE_NAME = "documentManager";

    // Recent files table name
    private static final String TABLE_RECENT = "recent";



    // Recent files table column names
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DISPLAY_NAME = "dsplay_name";
    private static final String KEY_PATH = "display_path";
    private static final String KEY_EXTENSION = "extension";
    private static final String KEY_SIZE = "size";
    private static final String KEY_DATE_ADDED = "dateadded";
    private static final String KEY_DATE_LAST_VIEW = "lastview";


    /**
     * The database is not opened here; the first getReadableDatabase or getWritableDatabase call
     * opens it and runs onCreate or onUpgrade as needed.
     */
    public RecentFileDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is the INTEGER PRIMARY KEY, so inserting an id that is already stored fails;
        // addRecentFile deletes the old row first for that reason.
        String CREATE_RECENT_SCHEME_TABLE = "CREATE TABLE " + TABLE_RECENT + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TITLE + " TEXT,"
                + KEY_DISPLAY_NAME + " TEXT,"
                + KEY_PATH + " TEXT,"
                + KEY_EXTENSION + " TEXT,"
                + KEY_SIZE + " TEXT,"
                + KEY_DATE_ADDED + " TEXT,"
                + KEY_DATE_LAST_VIEW + " TEXT)";

        db.execSQL(CREATE_RECENT_SCHEME_TABLE);

    }




    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);

        // Create tables again
        onCreate(db);

    }

    /**
     * Returns true when a row with the same id exists; the cursor is closed on both paths before
     * returning.
     */
    public boolean checkRecentFileExist(gtyrdgfh recentfiles) {
        String countQuery = "select id from " + TABLE_RECENT + " where " + KEY_ID + " = '" + recentfiles.getId() + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }

        return false;
    }

    /**
     * Re-adding a file moves it to the top of the list: the old row is removed and a new one gets
     * a fresh last-view stamp, while date_added is copied unchanged from the object.
     */
    public void addRecentFile(gtyrdgfh recentfile) {
        if (checkRecentFileExist(recentfile))
            deleteFile(recentfile);

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, recentfile.getId());
        values.put(KEY_TITLE, recentfile.getTitle());
        values.put(KEY_DISPLAY_NAME, recentfile.getDisplay_name());
        values.put(KEY_PATH, recentfile.getPath());
        values.put(KEY_EXTENSION, recentfile.getExtension());
        values.put(KEY_SIZE, recentfile.getSize());
        values.put(KEY_DATE_ADDED, recentfile.getDate_added());
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one gives 1 for January.
        int Month = c.get(Calendar.MONTH) + 1;
        int DayofMonth = c.get(Calendar.DAY_OF_MONTH);
        int Hour = c.get(Calendar.HOUR_OF_DAY);
        int Minute = c.get(Calendar.MINUTE);
        int Second = c.get(Calendar.SECOND);
        // With %02d and %03d, a month of 3 becomes 03 and a millisecond of 7 becomes 007, so every
        // stamp is exactly 17 digits long.
        int Milisecond = c.get(Calendar.MILLISECOND);

        // Last-view stamp: date and time parts zero-padded and joined without separators, so that
        // text order follows time order
        values.put(KEY_DATE_LAST_VIEW, String.format(Locale.US, "%04d%02d%02d%02d%02d%02d%03d",
                year, Month, DayofMonth, Hour, Minute, Second, Milisecond));

        // Any earlier row with this id was deleted above, so the primary key does not conflict
        // here.
        db.insert(TABLE_RECENT, null, values);
        db.close(); // Closing database connection
    }

    public ArrayList<gtyrdgfh> getAllRecentFile() {

        // Remove entries beyond the 15 most recently viewed
        SQLiteDatabase db = this.getWritableDatabase();
        // The subquery sorts by stamp newest first, skips 15 rows and takes up to 100 more, and
        // those ids are deleted. With 40 rows, rows 16 to 40 go; with 130 rows, only rows 16 to
        // 115 go in this call.
        db.execSQL("DELETE  FROM " + TABLE_RECENT + " WHERE " + KEY_ID + " IN(" + "SELECT " + KEY_ID + " from " + TABLE_RECENT +
                "  order by " + KEY_DATE_LAST_VIEW + " DESC " + " LIMIT 100 OFFSET 15 );");

        db.close();
        ArrayList<gtyrdgfh> recentFiles = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_RECENT+ " Order by "+ KEY_DATE_LAST_VIEW + " DESC LIMIT 20";

        // After the trim, LIMIT 20 returns at most 15 rows unless the table held more than 115.
        SQLiteDatabase db1 = this.getWritableDatabase();
        Cursor cursor = db1.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                gtyrdgfh recentFile = new gtyrdgfh();

                // Columns are looked up by name, so their order in the table does not matter here.
                recentFile.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                recentFile.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                recentFile.setDisplay_name(cursor.getString(cursor.getColumnIndex(KEY_DISPLAY_NAME)));
                recentFile.setPath(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                recentFile.setExtension(cursor.getString(cursor.getColumnIndex(KEY_EXTENSION)));
                // Size and dates are stored as text and read back with getLong; text that is not a
                // whole number does not keep its value.
                recentFile.setSize(cursor.getLong(cursor.getColumnIndex(KEY_SIZE)));
                recentFile.setDate_added(cursor.getLong(cursor.getColumnIndex(KEY_DATE_ADDED)));
                // A 17-digit stamp fits in a long, whose maximum has 19 digits, so it is read back
                // as that number.
                recentFile.setDate_view(cursor.getLong(cursor.getColumnIndex(KEY_DATE_LAST_VIEW)));

                // Adding file to list
                recentFiles.add(recentFile);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return recentFiles;
    }

    /**
     * The id is passed as a bound argument; if no row matches, nothing is deleted.
     */
    public void deleteFile(gtyrdgfh file) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_RECENT, KEY_ID + " = ?",
                new String[]{String.valueOf(file.getId())});
        db.close();
    }

    /**
     * Deletes rows whose last-view stamp compares greater than the given value, so the caller's
     * value must use the same 17-digit stamp layout that addRecentFile writes.
     */
    public void deleteOldFiles(long lsatviewed) {
        SQLiteDatabase db = this.getWritableDatabase();
        String dt = "Delete  FROM " + TABLE_RECENT+ " where "+KEY_DATE_LAST_VIEW+" > "+lsatviewed;
        Log.d("DELETE"," : "+dt);
        db.execSQL(dt);
        db.close();
    }
}
