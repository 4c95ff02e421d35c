/*
 * Checks the app's own content provider and the screens that write to it. Tracks are stored with a
 * type column holding the playlist name, where an empty name is the favourites list, so one track
 * id can appear once per playlist. The add-to-playlist screen is driven by clicking its buttons
 * and by delivering the new-playlist dialog's result by hand. SetupService is started and awaited
 * until it stops itself. Helpers read whole columns in _id order so assertions compare plain
 * lists.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.xvideo.xx.videos.xxvideo.Model.Track;
import com.selrelor.xvideo.xx.videos.xxvideo.app.MyApp;
import com.selrelor.xvideo.xx.videos.xxvideo.db.MyProvider;
import com.selrelor.xvideo.xx.videos.xxvideo.db.PlaylistDatabase;
import com.selrelor.xvideo.xx.videos.xxvideo.service.SetupService;
import com.selrelor.xvideo.xx.videos.xxvideo.util.TrackSaveTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import phone.Phone;

/** Playlists, tracks and history: the provider, the add-to-playlist screens and the background setup. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * SQL expression used as a projection, so each track row reads back as id:playlist:title. For
     * example, 7::Beach is favourites and 7:Trips:Beach is the Trips playlist.
     */
    private static final String ROW = "track_id || ':' || type || ':' || title";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void providerKeepsPlaylistsTracksAndHistory() {
        // An empty name and a second Trips are both refused, leaving one playlist.
        assertFalse(PlaylistDatabase.createPlaylist(context, ""));
        assertTrue(PlaylistDatabase.createPlaylist(context, "Trips"));
        assertFalse(PlaylistDatabase.createPlaylist(context, "Trips"));
        assertEquals(List.of("Trips"), column(MyProvider.CONTENT_URI, "playlist_name"));

        // Adding is refused only for the same id in the same playlist: 7 again in favourites
        // fails, while 7 in Trips and 8 in favourites succeed.
        assertTrue(PlaylistDatabase.addTrack(context, track("7"), ""));
        assertFalse(PlaylistDatabase.addTrack(context, track("7"), ""));
        assertTrue(PlaylistDatabase.addTrack(context, track("7"), "Trips"));
        assertTrue(PlaylistDatabase.addTrack(context, track("8"), ""));
        assertEquals(List.of("7::Beach", "7:Trips:Beach", "8::Beach"), column(MyProvider.TRACKS_URI, ROW));

        // Running the save task directly writes one history row with the track's id and path.
        new TrackSaveTask(context, track("7")).run();
        assertEquals(List.of("7:/v/Beach.mp4"), column(MyProvider.HISTORY_URI, "track_id || ':' || path"));
        // A path under the provider's authority that it does not match is expected to throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> column(Uri.parse("content://" + MyProvider.AUTHORITY + "/other"), "_id"));
    }

    @Test
    public void okAddsTheTrackToFavouritesOnce() throws Exception {
        // Without EXTRA_TRACK the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PlaylistActivity.class).setup().get().isFinishing());
        PlaylistActivity activity = open();
        press(activity, R.id.ok);
        assertEquals("Beach was added", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of("7::Beach"), column(MyProvider.TRACKS_URI, ROW));

        // A second screen for the same track finds it already in favourites, so it toasts the
        // refusal and returns RESULT_CANCELED.
        activity = open();
        press(activity, R.id.ok);
        assertEquals("Beach cannot be added", toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void newPlaylistIsListedAndTakesTheTrack() throws Exception {
        PlaylistActivity activity = open();
        ListView grid = activity.findViewById(R.id.grid);
        // The new playlist should appear in the screen's list once the dialog result is delivered.
        assertEquals(Activity.RESULT_OK, newPlaylist(activity, "Trips"));
        Phone.await(() -> grid.getCount() == 1);
        assertEquals("Trips", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

        // For a duplicate or empty name the dialog still returns the name, but creation fails and
        // toasts. Cancelling returns RESULT_CANCELED. In all three cases the table still holds
        // only Trips.
        newPlaylist(activity, "Trips");
        assertEquals("The playlist could not be created", toast());
        newPlaylist(activity, "");
        assertEquals("The playlist could not be created", toast());
        assertEquals(Activity.RESULT_CANCELED, newPlaylist(activity, null));
        assertEquals(List.of("Trips"), column(MyProvider.CONTENT_URI, "playlist_name"));

        // Clicking the Trips row adds track 7 to that playlist only, not to favourites.
        grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
        Phone.await(activity::isFinishing);
        assertEquals("Beach was added", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of("7:Trips:Beach"), column(MyProvider.TRACKS_URI, ROW));
    }

    @Test
    public void setupCachesTrackTypesAndEmptiesAHistoryOverAHundred() throws Exception {
        // Track 2 is in two playlists, and the cache starts with a stale entry for 9. After setup
        // the cache should hold exactly 1 mapped to favourites and 2 to Trips, so it is rebuilt
        // and keeps Trips over Later.
        PlaylistDatabase.addTrack(context, track("1"), "");
        PlaylistDatabase.addTrack(context, track("2"), "Trips");
        PlaylistDatabase.addTrack(context, track("2"), "Later");
        MyApp.getInstance().cache.put("9", "gone");
        // Exactly 100 history rows survive setup. At 101, setup empties the table to 0 rather than
        // trimming it.
        for (int i = 0; i < 100; i++) new TrackSaveTask(context, track("" + i)).run();
        runSetup();
        assertEquals(Map.of("1", "", "2", "Trips"), MyApp.getInstance().cache);
        assertEquals(100, column(MyProvider.HISTORY_URI, "_id").size());

        new TrackSaveTask(context, track("100")).run();
        runSetup();
        assertEquals(0, column(MyProvider.HISTORY_URI, "_id").size());
    }

    /**
     * Every test track is titled Beach at /v/Beach.mp4; only the id differs.
     */
    private static Track track(String id) {
        Track track = new Track();
        track.id = id;
        track.title = "Beach";
        track.path = "/v/Beach.mp4";
        return track;
    }

    /**
     * Reads one column, or SQL expression, from every row in _id order as strings.
     */
    private List<String> column(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, "_id")) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }

    /**
     * Opens the add-to-playlist screen for track 7.
     */
    private PlaylistActivity open() {
        Intent intent = new Intent(context, PlaylistActivity.class).putExtra("EXTRA_TRACK", (Parcelable) track("7"));
        return Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
    }

    /**
     * Clicks the view and waits until the activity finishes, which each button used here is
     * expected to cause.
     */
    private static void press(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        Phone.await(activity::isFinishing);
    }

    /**
     * Clicks New and checks it asked for MakeMyPlaylistActivity with request code 3340. Runs that
     * dialog with the given name, or cancels it when name is null, then delivers its result back
     * to the playlist screen through receiveResult. Returns the dialog's result code.
     */
    private static int newPlaylist(PlaylistActivity activity, String name) throws InterruptedException {
        activity.findViewById(R.id.newButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3340, request.requestCode);
        assertEquals(MakeMyPlaylistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MakeMyPlaylistActivity dialog = Robolectric.buildActivity(MakeMyPlaylistActivity.class, request.intent).setup().get();
        if (name != null) ((TextView) dialog.findViewById(R.id.name)).setText(name);
        dialog.findViewById(name == null ? R.id.cancel : R.id.ok).performClick();
        assertTrue(dialog.isFinishing());
        Intent result = shadowOf(dialog).getResultIntent();
        // A cancelled dialog sets no result intent; otherwise the intent carries the typed name.
        assertEquals(name, result == null ? null : result.getStringExtra("EXTRA_ALBUM_TITLE"));
        shadowOf(activity).receiveResult(request.intent, shadowOf(dialog).getResultCode(), result);
        return shadowOf(dialog).getResultCode();
    }

    /**
     * Waits for a toast, returns its text and resets the record so the next call cannot see this
     * one.
     */
    private static String toast() throws InterruptedException {
        Phone.await(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /**
     * Starts SetupService once, waits for it to stop itself, then destroys it.
     */
    private void runSetup() throws InterruptedException {
        ServiceController<SetupService> service = Robolectric
                .buildService(SetupService.class, new Intent(context, SetupService.class)).create().startCommand(0, 1);
        Phone.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }
}
