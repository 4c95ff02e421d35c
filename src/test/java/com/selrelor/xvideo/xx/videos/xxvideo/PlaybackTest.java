/*
 * Drives playback end to end under Robolectric. Each test first indexes the video folder into the
 * media provider. It then opens the browsing screen, or builds the player activity or the
 * floating-window service directly, and checks the intents, toasts, history rows and window state
 * that follow. A tapped row or play button is expected to start VideoViewActivity with a video
 * list and a position. Without the built-in viewer, an ACTION_VIEW intent goes out instead. The
 * player and the floating window hand off to each other through the same three extras:
 * EXTRA_VIDEOS, EXTRA_POSITION and START_FROM.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.selrelor.xvideo.xx.videos.xxvideo.db.MyProvider;
import com.selrelor.xvideo.xx.videos.xxvideo.model.VideoItem;
import com.selrelor.xvideo.xx.videos.xxvideo.player_video.VideoViewActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.services.FloatingViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import phone.MediaStoreStandIn;
import phone.Phone;

/** Opening a video: the built-in player, the floating window and other apps. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The Robolectric application; its content resolver reaches both the media provider and
     * MyProvider's history table.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void indexVideos() {
        // Runs before every test so the media provider holds one row per video file under the
        // folder. The tests below expect three such videos, with Beach at row 0 and Birthday at
        // row 1.
        MediaStoreStandIn.index(app, new File("stubs/phone/videos"));
    }

    /**
     * Opens the all-videos screen, clicks the given grid row as a user tap would, and returns the
     * screen so the caller can read the activity it started from its shadow.
     */
    private sax_allvideo tapRow(int row) throws InterruptedException {
        sax_allvideo screen = BrowsingTest.open(sax_allvideo.class);
        AbsListView list = (AbsListView) screen.findViewById(R.id.grid);
        // Phone.await is handed the condition that the grid has more than row children; otherwise
        // getChildAt(row) below could return null.
        Phone.await(() -> list.getChildCount() > row);
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        return screen;
    }

    /**
     * Counts the rows in MyProvider's history table; the try-with-resources block closes the
     * cursor.
     */
    private int historyRows() {
        try (Cursor history = app.getContentResolver().query(MyProvider.HISTORY_URI, null, null, null, null)) {
            return history.getCount();
        }
    }

    /**
     * Builds count in-memory VideoItems (/videos/0.mp4 titled Video 0, and so on) for tests that
     * start the player or floating window without going through the media provider.
     */
    private static ArrayList<VideoItem> videos(int count) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoItem item = new VideoItem();
            item.path = "/videos/" + i + ".mp4";
            item.title = "Video " + i;
            // 65000 ms, which the floating window is expected to show as 01:05.
            item.duration = 65000;
            videos.add(item);
        }
        return videos;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappedRowPlaysInTheBuiltInPlayer() throws Exception {
        // Tapping row 1 should start the built-in player with the whole list of three videos and
        // position 1, so videos.get(1) is the tapped one.
        Intent intent = shadowOf(tapRow(1)).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("EXTRA_POSITION", -1));
        List<VideoItem> videos = (List<VideoItem>) intent.getSerializableExtra("EXTRA_VIDEOS");
        assertEquals("Birthday", videos.get(1).title);
        assertEquals(3, videos.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playButtonQueuesTheVideoAndTheOnesAfterIt() throws Exception {
        // The play button on row 1 should queue from that video onward: of three videos, Birthday
        // and the one after it. So the list has two entries with Birthday first.
        sax_allvideo screen = BrowsingTest.open(sax_allvideo.class);
        ((AbsListView) screen.findViewById(R.id.grid)).getChildAt(1).findViewById(R.id.playbu).performClick();
        List<VideoItem> videos = (List<VideoItem>) shadowOf(screen).getNextStartedActivity().getSerializableExtra("EXTRA_VIDEOS");
        assertEquals(2, videos.size());
        assertEquals("Birthday", videos.get(0).title);
    }

    @Test
    public void withoutTheBuiltInPlayerTheFileGoesToAnotherApp() throws Exception {
        // Static switch on BaseActivity that stays set for the rest of this test; with it off, a
        // tap must go through an ACTION_VIEW intent.
        BaseActivity.builtInViewer = false;
        tapRow(0);
        assertEquals(app.getString(R.string.msg_no_app_to_launch_file), ShadowToast.getTextOfLatestToast());
        ComponentName player = new ComponentName("other.player", "other.player.Play");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, new IntentFilter(Intent.ACTION_VIEW, "video/*"));
        Intent sent = shadowOf(tapRow(0)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertTrue(sent.getData().getPath().endsWith("Beach.mp4"));
        // Both taps of row 0 are expected to leave a history row each: the one that only toasted
        // and the one that started the viewer.
        Phone.await(() -> historyRows() == 2);
        assertEquals(2, historyRows());

        // A media row whose file does not exist, titled so it lands at row 0 ahead of Beach.
        // Tapping it should toast file-not-found instead of sending the path on.
        ContentValues missing = new ContentValues();
        missing.put(MediaStore.Video.Media.DATA, "/nowhere/Aaa.mp4");
        missing.put(MediaStore.Video.Media.TITLE, "Aaa");
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, missing);
        tapRow(0);
        assertEquals(app.getString(R.string.msg_file_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerFollowsWithTheNextVideoAndPopsOut() {
        // Starts at index 1 of three with START_FROM 1500 ms, so the player should load
        // /videos/1.mp4 and seek to 1500.
        Intent intent = new Intent(app, VideoViewActivity.class).putExtra("EXTRA_VIDEOS", videos(3))
                .putExtra("EXTRA_POSITION", 1).putExtra("START_FROM", 1500);
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("/videos/1.mp4", video.getVideoPath());
        assertEquals(1500, ((VideoView) player.findViewById(R.id.video_view)).getCurrentPosition());
        // Completion of the middle video advances to index 2. Completion of the last one has
        // nothing to follow, so the player finishes.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("/videos/2.mp4", video.getVideoPath());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // With playNextVideo off, the first completion finishes the player even though index 2
        // remains.
        BaseActivity.playNextVideo = false;
        player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        // Without overlay permission, the popup button should open a settings screen whose data
        // string ends with this app's package name, rather than start the service.
        player.findViewById(R.id.popup).performClick();
        assertTrue(shadowOf(player).getNextStartedActivity().getDataString().endsWith(app.getPackageName()));
        // Once overlays are allowed, the same button hands the list, index 1 and the 1500 ms
        // position on to FloatingViewService.
        ShadowSettings.setCanDrawOverlays(true);
        player.findViewById(R.id.popup).performClick();
        Intent floating = shadowOf(player).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), floating.getComponent().getClassName());
        assertEquals(1, floating.getIntExtra("EXTRA_POSITION", -1));
        assertEquals(1500, floating.getIntExtra("START_FROM", -1));
    }

    @Test
    public void floatingWindowPlaysSeeksDragsAndReturns() throws Exception {
        // Index 1 of two, resuming at 2000 ms.
        Intent intent = new Intent(app, FloatingViewService.class).putExtra("EXTRA_VIDEOS", videos(2))
                .putExtra("EXTRA_POSITION", 1).putExtra("START_FROM", 2000);
        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class, intent);
        // Started twice. The check below expects a single window, so a second start command must
        // not add another view.
        FloatingViewService service = controller.create().startCommand(0, 1).startCommand(0, 2).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, windows.getViews().size());
        View window = windows.getViews().get(0);
        VideoView video = (VideoView) window.findViewById(R.id.radio);
        assertEquals("/videos/1.mp4", shadowOf(video).getVideoPath());
        assertEquals("Video 1", ((TextView) window.findViewById(R.id.line1)).getText().toString());
        // 65000 ms is shown as minutes and seconds. After Phone.settle, the elapsed field shows
        // 00:02 for the 2000 ms start.
        assertEquals("01:05", ((TextView) window.findViewById(R.id.file_duration)).getText().toString());
        Phone.settle();
        assertEquals("00:02", ((TextView) window.findViewById(R.id.custom)).getText().toString());

        // The same button toggles: the first click pauses, the second resumes.
        window.findViewById(R.id.progress_circular).performClick();
        assertFalse(video.isPlaying());
        window.findViewById(R.id.progress_circular).performClick();
        assertTrue(video.isPlaying());
        SeekBar seekBar = (SeekBar) window.findViewById(R.id.wrap_content);
        // A user-made progress change to 3000 seeks the video to 3000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3000, true);
        assertEquals(3000, video.getCurrentPosition());

        View handle = window.findViewById(R.id.scroll);
        long now = SystemClock.uptimeMillis();
        // Dragging the handle from (100,100) to (160,130) is a finger offset of 60 across and 30
        // down, which the window's x and y are expected to match.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 130, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(60, params.x);
        assertEquals(30, params.y);

        // Opening full screen starts the player from the window, carrying the seeked 3000 ms
        // rather than the 2000 ms start, and the service then stops itself.
        window.findViewById(R.id.open_full_video).performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(3000, full.getIntExtra("START_FROM", -1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A window manager that refuses every overlay, as a phone does without the overlay permission. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class RefusingWindowManager extends ShadowWindowManagerImpl {
        /**
         * Fails every addView with the exception raised for a refused window type, so the
         * service's start path meets the refusal.
         */
        @Override
        @Implementation
        public void addView(View view, ViewGroup.LayoutParams params) {
            throw new WindowManager.BadTokenException("permission denied for window type");
        }
    }

    /**
     * With windows refused, the service is expected to stop itself after its first start command;
     * destroy then runs teardown with no window added.
     */
    @Test
    @Config(shadows = RefusingWindowManager.class)
    public void refusedFloatingWindowStopsTheService() {
        Intent intent = new Intent(app, FloatingViewService.class).putExtra("EXTRA_VIDEOS", videos(1));
        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class, intent);
        assertTrue(shadowOf(controller.create().startCommand(0, 1).get()).isStoppedBySelf());
        controller.destroy();
    }
}
