/*
 * A ContentProvider over one SQLite database with three tables, each reached by a URI under one
 * authority. A static UriMatcher maps each table's path to that table's index in TABLES. table()
 * turns an incoming URI back into a table name, so query, insert and delete pass the caller's
 * selection straight to SQLite. update changes nothing and getType gives no MIME type. The
 * database is opened through the helper on the first read or write, not in onCreate.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own storage: playlists, tracks filed under a playlist (their type) and the history of
 * opened tracks, each a table of one SQLite database.
 */
public class MyProvider extends ContentProvider {

    public static final String AUTHORITY = "com.selrelor.xvideo.xx.videos.xxvideo.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/playlists");
    public static final Uri TRACKS_URI = Uri.parse("content://" + AUTHORITY + "/tracks");
    public static final Uri HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/history");

    /**
     * tracks and history share this column list, so both tables hold the same track fields; every
     * field is stored as TEXT.
     */
    private static final String TRACK_COLUMNS = "track_id TEXT, title TEXT, path TEXT, duration TEXT, "
            + "bucket_id TEXT, bucket_name TEXT, date_added TEXT, source TEXT, info TEXT, category TEXT";
    private static final String[] TABLES = {"playlists", "tracks", "history"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table paths are registered, with no wildcard for an id.
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        int match = MATCHER.match(uri);
        // A path with anything more, such as "/playlists/5", matches nothing and throws here.
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No GROUP BY or HAVING is used; projection, selection and sort order pass through
        // unchanged, so a null projection returns every column.
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, for example a second playlist with a name
        // already taken. That becomes null, which is the signal callers test for success.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No row is ever changed through the provider; callers always get 0 rows affected.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // The file name and schema version 1 are fixed. The helper's onCreate runs only when
            // this database file does not exist yet.
            super(context, "playlists.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // UNIQUE on playlist_name makes a repeated name fail the insert instead of creating a
            // duplicate playlist.
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT UNIQUE)");
            // tracks alone has the type column, which holds the name of the playlist the row is
            // filed under.
            db.execSQL("CREATE TABLE tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, " + TRACK_COLUMNS + ")");
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TRACK_COLUMNS + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
