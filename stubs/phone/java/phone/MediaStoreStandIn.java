package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's media store, which Robolectric lacks: a ContentProvider for authority
 * "media" over SQLite with the video columns the app reads. index() fills it from a folder.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, "
                + "duration INTEGER DEFAULT 0, date_added INTEGER, bucket_id TEXT, bucket_display_name TEXT, "
                + "width INTEGER DEFAULT 0, height INTEGER DEFAULT 0, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Registers the stand-in and adds one row per video file found under folder. */
    public static void index(Context context, File folder) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        addVideos(context, folder);
    }

    private static void addVideos(Context context, File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isDirectory()) {
                addVideos(context, file);
            } else if (dot > 0 && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase())) {
                File parent = file.getAbsoluteFile().getParentFile();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Video.Media.TITLE, name.substring(0, dot));
                values.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(parent.getAbsolutePath().hashCode()));
                values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, parent.getName());
                values.put(MediaStore.Video.Media.SIZE, file.length());
                values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }
}
