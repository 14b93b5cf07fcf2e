/*
 * Stand-in for the device's media index (MediaStore's provider, authority "media"), which
 * Robolectric does not have. It keeps MediaStore.Files' columns in an in-memory SQLite table,
 * filled from the files under a folder, answers queries with their selection, arguments and sort
 * order, and adds a file on the "scan_file" call that MediaScannerConnection makes.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaIndexProvider extends ContentProvider {
    private SQLiteDatabase db;
    /** Every cursor handed out, so that a test can see whether the app closes them. */
    public final List<Cursor> cursors = new ArrayList<>();

    /** Registers the stand-in as the "media" provider, filled from the files under folder. */
    public static MediaIndexProvider register(File folder) {
        MediaIndexProvider provider = Robolectric.setupContentProvider(MediaIndexProvider.class, MediaStore.AUTHORITY);
        provider.addTree(folder);
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " date_added INTEGER, media_type INTEGER, mime_type TEXT, title TEXT, _size INTEGER)");
        return true;
    }

    public void addTree(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            add(file);
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            addTree(child);
        }
    }

    /** Indexes one file; its date_added is its modification time, in seconds. */
    public Uri add(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("date_added", file.lastModified() / 1000);
        // MEDIA_TYPE_IMAGE, _AUDIO and _VIDEO are 1, 2 and 3; anything else is MEDIA_TYPE_NONE.
        values.put("media_type", mime == null ? 0 : Arrays.asList("image", "audio", "video").indexOf(mime.split("/")[0]) + 1);
        values.put("mime_type", mime);
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("_size", file.length());
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), db.insert("files", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if (method.equals("scan_file")) {
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
