/*
 * Runnable that saves one track through PlaylistDatabase.saveTrack, for a background thread or
 * executor; exceptions are printed, so a failed save does not end the thread running it.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.util;

import android.content.Context;

import com.selrelor.xvideo.xx.videos.xxvideo.Model.Track;
import com.selrelor.xvideo.xx.videos.xxvideo.db.PlaylistDatabase;

public final class TrackSaveTask implements Runnable {

    public TrackSaveTask(Context mContext, Track track) {
        this.context = mContext;
        this.track = track;
    }

    @Override
    public final void run() {
        try {
            PlaylistDatabase.saveTrack(this.context, this.track);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final Context context;
    final Track track;
}
