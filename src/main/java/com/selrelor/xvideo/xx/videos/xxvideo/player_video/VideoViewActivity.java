/*
 * Plays a list of videos one at a time in a VideoView, keeping the list and the current index in
 * fields. onCreate reads the list from the intent and sets a completion listener that either moves
 * to the next index and replays through play, or finishes. It then starts the first video. popOut
 * passes the same list, index and current playback time to a service and closes this screen.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.player_video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selrelor.xvideo.xx.videos.xxvideo.BaseActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.R;
import com.selrelor.xvideo.xx.videos.xxvideo.model.VideoItem;
import com.selrelor.xvideo.xx.videos.xxvideo.services.FloatingViewService;

import java.util.ArrayList;

/**
 * Plays "EXTRA_VIDEOS" from "EXTRA_POSITION", from "START_FROM" ms when given. At the end of a
 * video the next one follows when the switch_to_next_video setting is on. The pop-out button hands
 * playback to FloatingViewService at the current position.
 */
public class VideoViewActivity extends BaseActivity {
    /**
     * Must hold at least one video; position always indexes into it.
     */
    private ArrayList<VideoItem> videos;
    private int position;
    private VideoView videoView;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // The cast is unchecked. A missing extra leaves null, and play then throws on videos.get.
        videos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("EXTRA_VIDEOS");
        position = getIntent().getIntExtra("EXTRA_POSITION", 0);
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // playNextVideo is a static flag in BaseActivity. The bound check stops at the
                // last video instead of wrapping: with 3 videos at index 2, 3 < 3 is false, so the
                // screen finishes.
                if (playNextVideo && position + 1 < videos.size()) {
                    position++;
                    // A following video always starts at 0; START_FROM applies only to the first
                    // one.
                    play(0);
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popOut();
            }
        });
        play(getIntent().getIntExtra("START_FROM", 0));
    }

    private void play(int startFrom) {
        videoView.setVideoPath(videos.get(position).path);
        // The offset is in milliseconds and is set before start, so playback begins there.
        videoView.seekTo(startFrom);
        videoView.start();
    }

    private void popOut() {
        // The floating window draws over other apps, which the user must allow first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // Opens the system page for this package and returns without starting the service. The
            // user has to press pop-out again after allowing it.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return;
        }
        // Sends the list, the index and the current time in ms, so the service can go on from
        // where this screen stopped.
        startService(new Intent(this, FloatingViewService.class)
                .putExtra("EXTRA_VIDEOS", videos)
                .putExtra("EXTRA_POSITION", position)
                .putExtra("START_FROM", videoView.getCurrentPosition()));
        // Closing here keeps two players from running at once.
        finish();
    }
}
