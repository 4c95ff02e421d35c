/*
 * Runs three background maintenance steps on the IntentService worker thread: it renders a PNG
 * thumbnail for every external video that has none yet, reloads the app-wide map from track id to
 * type, and empties the history table once it holds more than 100 rows. Thumbnails go into the
 * private "covers" directory under names from ThumbnailCache.fileNameFor, which is where
 * ThumbnailCache looks for them. Videos whose thumbnail could not be made are marked in the
 * cache's shared memory map. A static flag keeps a second intent from repeating the work while a
 * run is marked as in progress.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import com.selrelor.xvideo.xx.videos.xxvideo.app.MyApp;
import com.selrelor.xvideo.xx.videos.xxvideo.db.MyProvider;
import com.selrelor.xvideo.xx.videos.xxvideo.util.ThumbnailCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SetupService extends IntentService {

    private File coverDir;
    /**
     * Same map object as the app's ThumbnailCache memory, so keys put here make the cache skip
     * those videos.
     */
    private ConcurrentHashMap<String, Object> thumbnails;
    /**
     * Marker stored for videos whose thumbnail could not be created; only its presence as a value
     * under a key matters.
     */
    private Object placeholder;
    private ThumbnailCache thumbnailCache;
    /**
     * Static, so it spans every instance; set while onHandleIntent works and cleared at its end
     * and in onDestroy.
     */
    private static AtomicBoolean running = new AtomicBoolean();

    public SetupService() {
        super("SetupService");
        this.placeholder = new Object();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onHandleIntent queries through this field, so it has to be set before any intent is
        // handled, which onCreate does.
        instance = this;
        this.thumbnailCache = MyApp.getInstance().appComponent;
        this.thumbnails = this.thumbnailCache.memory;
        // Same "covers" directory that ThumbnailCache opens, so files written here are the ones
        // display later loads.
        this.coverDir = this.getDir("covers", MODE_PRIVATE);

    }

    public SetupService(String name) {
        super("SetupService");
        this.placeholder = new Object();
    }

    SetupService instance;

    @Override
    public void onDestroy() {
        running.set(false);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent that arrives while the flag is still set does nothing; it is not held for a
        // later run.
        if (!SetupService.running.get()) {
            SetupService.running.set(true);
            try {
                final String DATA = MediaStore.Video.Media.DATA;
                final String[] projection = {DATA};

                // Only the file path column is needed: each path is both the thumbnail source and,
                // hashed, the cache file name.
                Cursor cursor = instance.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
                        null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Per-row try, so one unreadable video is logged and the loop moves on to
                        // the next row.
                        try {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            String cacheFile = ThumbnailCache.fileNameFor(path);

                            // A key already in the memory map means an earlier attempt in this
                            // process failed, so that video is not retried.
                            if (!this.thumbnails.containsKey(cacheFile)) {
                                File file = new File(this.coverDir, cacheFile);
                                // An existing file is reused as is, so each file name is rendered
                                // once and kept across runs.
                                if (!file.exists()) {

                                    Bitmap thumbBitmap = ThumbnailUtils
                                            .createVideoThumbnail(path,
                                                    MediaStore.Video.Thumbnails.MINI_KIND);

                                    // createVideoThumbnail returns null when no frame can be
                                    // extracted; the placeholder records that failure.
                                    if (thumbBitmap == null) {
                                        thumbnails.put(cacheFile, this.placeholder);
                                    } else {

                                        Log.i("initThumb()", "cahce data\n" + file.getAbsolutePath());
                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                                        // PNG is lossless, so the quality argument of 100 has no
                                        // effect on the output.
                                        thumbBitmap.compress(
                                                Bitmap.CompressFormat.PNG, 100, bytes);
                                        byte[] byteArray = bytes.toByteArray();

                                        FileOutputStream lFOS = null;
                                        try {
                                            lFOS = new FileOutputStream(file);
                                            lFOS.write(byteArray);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A partial file would pass for a rendered one.
                                            file.delete();
                                        } finally {
                                            // Flush and close run even after a failed write; a
                                            // null stream means the file could not be opened.
                                            try {
                                                if (lFOS != null) {
                                                    lFOS.flush();
                                                    lFOS.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                } else {
                                    Log.i("initThumb()", "exist");
                                }
                            } else {
                                Log.i("initThumb()", "fail");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());

                }
                if (cursor != null) cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each of the three steps has its own catch, so a failure in one does not skip the
            // next.
            try {
                // cache track types
                final String[] projection = {"track_id", "type"};

                final Cursor cursor = this.getContentResolver().query(MyProvider.TRACKS_URI, projection, null, null,
                        null);

                MyApp app = MyApp.getInstance();
                // Cleared first so that after this run the map mirrors the tracks table and drops
                // ids that no longer exist.
                app.cache.clear();

                if (cursor != null && cursor.moveToFirst()) {
                    do {

                        String track_id = cursor.getString(cursor.getColumnIndex("track_id"));
                        String type = cursor.getString(cursor.getColumnIndex("type"));
                        // putIfAbsent keeps the first row's type when a track id appears twice.
                        app.cache.putIfAbsent(track_id, type);

                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //check history size
            try {

                ContentResolver lResolver = this.getContentResolver();
                final String[] projection = {BaseColumns._ID};

                final Cursor lCursor = lResolver.query(MyProvider.HISTORY_URI, projection, null, null, null);

                // The whole table is deleted, not trimmed: with 101 rows all 101 go, with exactly
                // 100 nothing changes.
                if (lCursor != null && lCursor.getCount() > 100) {
                    lResolver.delete(MyProvider.HISTORY_URI, null, null);
                }
                if (lCursor != null) lCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after all three steps whatever they threw, since each catches its own
            // exceptions.
            SetupService.running.set(false);
        }
    }


}
