/*
 * Static helpers over the app's default shared preferences: one reads an integer with a default of
 * 0, the other stores a video item's width under the video's path as key.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.selrelor.xvideo.xx.videos.xxvideo.model.VideoItem;

public final class Prefs {

    public static int getPrefInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putPrefItem(Context context, VideoItem videoItem) {
        final Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        final String path = videoItem.path;
        final int width = videoItem.width;
        // commit is synchronous; a later item with the same path overwrites the stored width.
        edit.putInt(path, width).commit();
    }
}
