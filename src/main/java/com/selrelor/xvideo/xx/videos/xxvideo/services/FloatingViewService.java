/*
 * Plays one video from a list in a small overlay window drawn over other apps, started with the
 * list, an index and a start offset in the intent extras. onStartCommand builds the overlay,
 * starts playback and wires the listeners. From then on progressTask refreshes the seek bar and
 * time text every 100 ms, and hideControlsTask hides the controls five seconds after a tap.
 * Dragging moves the overlay by updating its window layout, and the close button, the end of the
 * video or opening the full player each stop the service, whose onDestroy takes the overlay down.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.selrelor.xvideo.xx.videos.xxvideo.R;
import com.selrelor.xvideo.xx.videos.xxvideo.model.VideoItem;
import com.selrelor.xvideo.xx.videos.xxvideo.player_video.VideoViewActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.util.Formats;

import java.util.ArrayList;

public class FloatingViewService extends Service {
    public FloatingViewService() {
    }

    /**
     * Inflated overlay root; replaced on each start and removed from the window manager in
     * onDestroy.
     */
    View floatingView;
    WindowManager windowManager;
    VideoView videoView;
    TextView titleText;
    TextView timeText;
    ImageView playButton;
    View controls;
    SeekBar seekBar;
    /**
     * Index into videos of the item playing; handed on to the full-screen player.
     */
    int position;

    ArrayList<VideoItem> videos = new ArrayList<>();
    VideoItem current;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Offset in milliseconds passed to seekTo; -1 when the intent has no START_FROM extra.
     */
    int startFrom;

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound; it is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay must be removed here, or it stays on screen after the service stops. One
        // that the window manager refused has no parent and is not there to remove.
        if (floatingView != null && floatingView.getParent() != null) windowManager.removeView(floatingView);
    }

    /**
     * Posted with a 5 s delay after each tap; it only hides, so it does nothing when the controls
     * are already gone.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (controls.getVisibility() == View.VISIBLE) {
                    playButton.setVisibility(View.GONE);
                    controls.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onSingleTapConfirmed(MotionEvent e) {


            // Cancelling the pending hide first leaves only the latest tap's 5 s timer live.
            controls.removeCallbacks(hideControlsTask);


            if (controls.getVisibility() == View.GONE) {
                controls.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
            } else {
                controls.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
            }


            // Posted even when this tap hid the controls, in which case the task finds them gone
            // and does nothing.
            controls.postDelayed(hideControlsTask, 5000);

            return super.onSingleTapConfirmed(e);
        }
    };


    /**
     * Fed every touch on the drag area below, so single taps toggle the controls while drags move
     * the window.
     */
    GestureDetector gestureDetector = new GestureDetector(tapListener);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        try {

            // A null intent or missing extras throw inside this try and land in the catch, which
            // stops the service.
            videos = (ArrayList<VideoItem>) intent.getExtras().get("EXTRA_VIDEOS");

            position = intent.getIntExtra("EXTRA_POSITION", 0);
            // An EXTRA_POSITION outside the list throws here and also ends in stopSelf.
            current = videos.get(position);
            startFrom = intent.getExtras().getInt("START_FROM", -1);

            // A new start replaces the overlay that is already showing.
            if (floatingView != null && floatingView.getParent() != null) windowManager.removeView(floatingView);
            // Inflated with a null parent because the window manager, not a view group, becomes
            // its parent on addView.
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);

            // The overlay needs the draw-over-other-apps permission, and from Android 8 on its
            // type must be TYPE_APPLICATION_OVERLAY; FLAG_NOT_FOCUSABLE leaves key input to the
            // app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);


            // Pinned to the top edge; params.y is the drag offset from it and starts at 0.
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;


            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);


            // Throws when the overlay permission is missing, which the catch turns into stopSelf;
            // the view then has no parent, which onDestroy checks for.
            windowManager.addView(floatingView, params);

            TextView fileDuration = floatingView.findViewById(R.id.file_duration);
            playButton = floatingView.findViewById(R.id.progress_circular);

            titleText = floatingView.findViewById(R.id.line1);

            titleText.setText(current.title);
            // formatDuration counts whole seconds, so the item's duration is divided by 1000
            // first.
            fileDuration.setText(Formats.formatDuration(current.duration / 1000));
            timeText = floatingView.findViewById(R.id.custom);
            controls = floatingView.findViewById(R.id.music_controls);


            seekBar = floatingView.findViewById(R.id.wrap_content);


            videoView = floatingView.findViewById(R.id.radio);
            videoView.setVideoPath(current.path);

            videoView.start();
            // startFrom is in milliseconds, the unit this class itself sends as START_FROM from
            // getCurrentPosition.
            videoView.seekTo(startFrom);


            // Starts the 100 ms refresh loop; progressTask reposts itself from then on.
            videoView.postDelayed(progressTask, 100);

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Decides from the player's own isPlaying state rather than a stored flag, and
                    // swaps the button icon to match the new state.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_arrow_back));

                    } else {
                        videoView.start();
                        playButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_action_share));
                    }
                }
            });


            // Only the one item is played; reaching its end stops the service instead of moving to
            // the next video in the list.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopSelf();
                }
            });


            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser filters out the setProgress calls made by progressTask, so only the
                    // user's drags seek.
                    if (videoView != null && fromUser) {
                        videoView.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Keeps the screen on while the video view is attached.
            videoView.setKeepScreenOn(true);


            ImageView closeButton = floatingView.findViewById(R.id.close_btn);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });


            ImageView openVideo = floatingView.findViewById(R.id.open_full_video);

            openVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(FloatingViewService.this, VideoViewActivity.class);
                    // A service starts an activity only in a new task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passes the list, the index and the current millisecond position so the full
                    // player can continue where the overlay was.
                    i.putExtra("EXTRA_POSITION", position);
                    i.putExtra("EXTRA_VIDEOS", videos);
                    i.putExtra("START_FROM", videoView.getCurrentPosition());

                    startActivity(i);
                    stopSelf();

                }
            });

            //adding a touch listener to make the floating widget draggable
            floatingView.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {
                // Window position and raw touch point saved at ACTION_DOWN; every move is measured
                // from them.
                private int startX;
                private int startY;
                private float downRawX;
                private float downRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The detector sees every event first, including the ones the switch below
                    // consumes.
                    gestureDetector.onTouchEvent(event);

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //remember the initial position.
                            startX = params.x;
                            startY = params.y;
                            //get the touch location
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();

                            // Returning true claims the gesture so the later MOVE and UP events
                            // reach this listener.
                            return true;
                        case MotionEvent.ACTION_UP:
                            //Calculate how far the touch moved.
                            int xDiff = (int) (event.getRawX() - downRawX);
                            int yDiff = (int) (event.getRawY() - downRawY);

                            // Differences are raw pixels from the press point; a release less than
                            // 10 px right of and below it counts as a tap and shows the duration
                            // label.
                            if (xDiff < 10 && yDiff < 10 && floatingView != null) {
                                fileDuration.setVisibility(View.VISIBLE);
                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            //Calculate the X and Y coordinates of the view.
                            params.x = startX + (int) (event.getRawX() - downRawX);
                            params.y = startY + (int) (event.getRawY() - downRawY);


                            //Update the layout with new X & Y coordinate
                            windowManager.updateViewLayout(floatingView, params);
                            return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            // Any failure during setup ends the service; onDestroy then removes the overlay only
            // if it was attached.
            stopSelf();

        }

        // START_STICKY asks the system to restart the service after it is killed, with a null
        // intent that the catch above turns into stopSelf.
        return START_STICKY;


    }

    Runnable progressTask = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {

            try {
                // Drops any pending copy before reposting at the end, so only one refresh loop
                // runs even if the task is posted twice.
                videoView.removeCallbacks(progressTask);
                double posVal = videoView.getCurrentPosition();
                // Until playback reports a position the seek bar keeps its old range and value.
                if (posVal > 0) {
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress((int) posVal);
                }


                String timeString = "";

                // Worked example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and
                // seconds 5, shown as 01:02:05; 65,000 ms shows 01:05.
                double remainder = posVal % 3600000;
                int minutes = (int) (remainder / 60000);
                double secondsD = remainder % 60000;
                int seconds = (int) (secondsD / 1000);
                int hours = (int) (posVal / 3600000);

                if (hours > 0)
                    timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                else
                    timeString = String.format("%02d:%02d", minutes, seconds);


                timeText.setText(timeString);


                // Reposts itself; an exception skips this line and so ends the loop.
                videoView.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };


}
