package com.selrelor.xvideo.xx.videos.xxvideo.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selrelor.xvideo.xx.videos.xxvideo.Model.Track;

/**
 * Playlist and history writes, all through MyProvider. A track's type is the name of the playlist
 * it is filed under; the empty name stands for the favourites.
 */
public final class PlaylistDatabase {

    /** False when the name is empty or already taken, or the write fails. */
    public static boolean createPlaylist(Context context, String name) {
        if (TextUtils.isEmpty(name) || exists(context, MyProvider.CONTENT_URI, "playlist_name = ?", name)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("playlist_name", name);
        return context.getContentResolver().insert(MyProvider.CONTENT_URI, values) != null;
    }

    /** False when the track is already in that playlist or the write fails. */
    public static boolean addTrack(Context context, Track track, String playlistName) {
        try {
            if (exists(context, MyProvider.TRACKS_URI, "track_id = ? AND type = ?", track.id, playlistName)) {
                return false;
            }
            ContentValues values = values(track);
            values.put("type", playlistName);
            return context.getContentResolver().insert(MyProvider.TRACKS_URI, values) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Adds a history row for the track. */
    public static void saveTrack(Context context, Track track) {
        context.getContentResolver().insert(MyProvider.HISTORY_URI, values(track));
    }

    private static boolean exists(Context context, Uri uri, String selection, String... args) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, selection, args, null);
        try {
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private static ContentValues values(Track track) {
        ContentValues values = new ContentValues();
        values.put("track_id", track.id);
        values.put("title", track.title);
        values.put("path", track.path);
        values.put("duration", track.duration);
        values.put("bucket_id", track.bucketId);
        values.put("bucket_name", track.bucketName);
        values.put("date_added", track.dateAdded);
        values.put("source", track.source);
        values.put("info", track.info);
        values.put("category", track.category);
        return values;
    }
}
