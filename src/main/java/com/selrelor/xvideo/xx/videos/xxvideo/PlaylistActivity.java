/*
 * Lets the user put the Track from the EXTRA_TRACK extra into a playlist. A CursorLoader reads
 * playlists from MyProvider.CONTENT_URI into PlaylistAdapter, which shows the playlist_name
 * column; tapping a row, or OK, hands a name to addTrackToPlaylist. Database writes run on new
 * threads and their outcome comes back through handler to the main thread, which toasts and
 * finishes or refreshes the list. The new-playlist button starts MakeMyPlaylistActivity with
 * request code 3340, and a returned title is created as a playlist before loader 12345 is
 * restarted.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.selrelor.xvideo.xx.videos.xxvideo.Model.Track;
import com.selrelor.xvideo.xx.videos.xxvideo.db.MyProvider;
import com.selrelor.xvideo.xx.videos.xxvideo.db.PlaylistDatabase;

public class PlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    // handle for thread
    private Handler handler = new Handler();
    // playlists list
    private ListView playlistList;
    // new playlist
    private ImageView newPlaylistButton;
    // adapter
    protected PlaylistAdapter adapter;
    // track
    private Track track;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        // Without a track there is nothing to add, so the activity asks to be finished.
        if (track == null) {
            this.finish();
        }

        // content view
        setContentView(R.layout.activity_move_to_playlist);
        playlistList = findViewById(R.id.grid);
        newPlaylistButton = findViewById(R.id.newButton);
        newPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PlaylistActivity.this, MakeMyPlaylistActivity.class);
                // 3340 must match the case in onActivityResult, which reads EXTRA_ALBUM_TITLE from
                // the returned intent.
                startActivityForResult(intent, 3340);
            }
        });

        Button cancelButton = findViewById(R.id.cancel);
        Button okButton = findViewById(R.id.ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // create adapter
        String[] bindFrom = {"playlist_name"};
        int[] bindTo = {R.id.title};
        adapter = new PlaylistAdapter(this, bindFrom, bindTo);
        playlistList.setAdapter(adapter);

        // set on item click listener
        playlistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                // fetch the cursor and get playlist name
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor != null) {
                    final String playlistName = cursor.getString(
                            cursor.getColumnIndex("playlist_name"));

                    addTrackToPlaylist(playlistName);
                }
            }
        });

        // start loading
        getLoaderManager().initLoader(12345, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No projection, selection or sort order: all columns of all rows, in the provider's
        // default order. The LoaderManager runs the query off the UI thread.
        return new CursorLoader(this, MyProvider.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // A null cursor is skipped, leaving the current rows in place.
        if (adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            // Drops the adapter's reference before the loader closes the old cursor.
            adapter.swapCursor(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(resultCode, requestCode, data);
        // A cancelled creation screen leaves the list as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3340:
                final String albumTitle = data.getStringExtra("EXTRA_ALBUM_TITLE");
                final Activity activity = this;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the new thread, keeping the database write off the UI thread;
                        // only the boolean result crosses back through handler.
                        boolean result = PlaylistDatabase.createPlaylist(activity.getApplicationContext(), albumTitle);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    // Re-querying the provider makes the new playlist show up as a
                                    // row.
                                    PlaylistActivity.this.getLoaderManager().restartLoader(12345, null, PlaylistActivity.this);
                                } else {
                                    Toast.makeText(activity, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.finish();
                break;
            case R.id.ok:
                // Unlike a row tap, OK passes an empty name rather than a chosen playlist's name.
                addTrackToPlaylist("");
                break;
        }
    }

    /**
     * On a worker thread saves track via PlaylistDatabase.addTrack, then on the main thread toasts
     * the track title with a success or failure string and finishes. RESULT_OK is set only on
     * success, so a caller sees the default RESULT_CANCELED otherwise.
     */
    final void addTrackToPlaylist(final String playlistName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = PlaylistDatabase.addTrack(PlaylistActivity.this.getApplicationContext(),
                        track, playlistName);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            Toast.makeText(PlaylistActivity.this,
                                    track.title + " " + getResources().getString(R.string.added_in_favorite),
                                    Toast.LENGTH_SHORT).show();
                            PlaylistActivity.this.setResult(RESULT_OK);
                        } else {
                            Toast.makeText(PlaylistActivity.this,
                                    track.title + " " + getResources().getString(R.string.cannot_add_into_favorite),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Reached in both branches, so one add always closes the screen once the
                        // write returns.
                        PlaylistActivity.this.finish();
                    }
                });
            }
        }).start();
    }

    protected final class PlaylistAdapter extends SimpleCursorAdapter {
        public PlaylistAdapter(Context context, String[] from, int[] to) {
            // Flags 0 means no content observer is registered, so the list changes only when the
            // loader delivers a new cursor.
            super(context, R.layout.row_add_to_playlist, null, from, to, 0);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.row_add_to_playlist, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
        }
    }
}
