/*
 * Fills list or grid rows from a video cursor with title, path, duration and date columns, and
 * handles taps on each row's menu and play buttons. Every button is tagged with its cursor
 * position, and onClick moves the adapter's shared cursor back to that position to read the row.
 * The menu button packs the row into a Track and opens PlaylistActivity. The play button collects
 * the tapped row and all rows after it as VideoItems and opens VideoViewActivity. The choice
 * between list and grid is fixed when the adapter is built.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.selrelor.xvideo.xx.videos.xxvideo.BaseActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.Model.Track;
import com.selrelor.xvideo.xx.videos.xxvideo.PlaylistActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.R;
import com.selrelor.xvideo.xx.videos.xxvideo.app.MyApp;
import com.selrelor.xvideo.xx.videos.xxvideo.model.VideoItem;
import com.selrelor.xvideo.xx.videos.xxvideo.player_video.VideoViewActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.util.Formats;
import com.selrelor.xvideo.xx.videos.xxvideo.util.ThumbnailCache;

import java.io.File;
import java.util.ArrayList;

public final class VideoCursorAdapter extends SimpleCursorAdapter implements View.OnClickListener {
    private boolean gridMode = false;
    private FragmentActivity activity;
    private ThumbnailCache imageLoader;
    protected LayoutInflater inflater;

    /**
     * Default list row; the constructor swaps in the grid row in grid mode, and newView inflates
     * this field rather than the layout passed to super.
     */
    private int rowLayout = R.layout.row_video_dba;

    public VideoCursorAdapter(FragmentActivity activity, String[] from, int[] to) {
        // The cursor starts as null, so no rows are shown until one is swapped in.
        super(activity, R.layout.row_video_dba, null, from, to, 0);
        // Any non-zero listLayout selects the grid row. It is read once, so a later layout
        // change needs a new adapter.
        this.gridMode = BaseActivity.listLayout != 0;
        if (this.gridMode) {
            this.rowLayout = R.layout.row_video_grid;
        }
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = MyApp.getInstance().appComponent;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        ImageView thumbnail;
        super.bindView(view, context, cursor);
        ImageView menuButton = view.findViewById(R.id.menuButton);
        ImageButton playButton = view.findViewById(R.id.playbu);
        TextView titleView = view.findViewById(R.id.title);
        TextView publishedView = view.findViewById(R.id.titlePublishedAt);
        TextView timeView = view.findViewById(R.id.time);
        TextView sizeView = view.findViewById(R.id.size);
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        long duration = cursor.getLong(cursor.getColumnIndex("duration"));
        long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
        titleView.setText(title);
        // Tags carry only the cursor position, so onClick must re-read the row from the cursor,
        // and a tag only means something for the cursor that was bound.
        menuButton.setTag(Integer.valueOf(cursor.getPosition()));
        menuButton.setOnClickListener(this);
        playButton.setTag(Integer.valueOf(cursor.getPosition()));
        playButton.setOnClickListener(this);
        File file = new File(path);
        // The duration column is divided by 1000 before formatting, so a value of 125000 is passed
        // on as 125.
        timeView.setText("" + Formats.formatDuration(duration / 1000));
        // File.length() returns 0 for a path that does not exist, so such a row shows a size of 0.
        sizeView.setText("" + Formats.formatSize(file.length()));
        // The published-date view is looked up in whichever row layout was inflated and may be
        // missing from it, hence the null check.
        if (publishedView != null) {
            publishedView.setText("" + Formats.formatDate(dateAdded));
        }
        thumbnail = view.findViewById(R.id.thumbnail);
        this.imageLoader.display(path, thumbnail);
    }

    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return this.inflater.inflate(this.rowLayout, null);
    }

    public final void onClick(View view) {
        if (view.getId() == R.id.menuButton) {
            Integer position = (Integer) view.getTag();
            Cursor cursor = getCursor();
            // This moves the adapter's shared cursor and leaves it at this row.
            cursor.moveToPosition(position.intValue());
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
            long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
            String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
            String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
            Track track = new Track();
            track.id = id;
            track.bucketName = bucketName;
            track.bucketId = bucketId;
            // Track keeps the duration and date as formatted strings, not as raw numbers.
            track.duration = Formats.formatDuration(duration / 1000);
            track.path = path;
            track.source = "studiovideo";
            track.dateAdded = Formats.formatDate(dateAdded);
            track.title = title;
            // The cast picks the Parcelable overload of putExtra, since Track is also
            // Serializable.
            this.activity.startActivity(new Intent(this.activity, PlaylistActivity.class)
                    .putExtra("EXTRA_TRACK", (Parcelable) track)
                    .putExtra("EXTRA_IS_FAVORITE", false));
        }
        if (view.getId() == R.id.playbu) {
            Integer position = (Integer) view.getTag();
            Cursor cursor = getCursor();
            // If the cursor is null or the position cannot be reached, the list stays empty and
            // VideoViewActivity is still started.
            ArrayList<VideoItem> videos = new ArrayList<>();
            // Queue the tapped video and every one after it.
            if (cursor != null && cursor.moveToPosition(position.intValue())) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    // Here the raw duration is read as an int and stored unformatted, unlike on
                    // the menu path.
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    VideoItem videoItem = new VideoItem();
                    videoItem.duration = duration;
                    videoItem.title = title;
                    videoItem.path = path;
                    videos.add(videoItem);
                } while (cursor.moveToNext());
            }
            // The ArrayList goes through the Serializable overload of putExtra, so every VideoItem
            // in it must be serializable.
            this.activity.startActivity(new Intent(this.activity, VideoViewActivity.class)
                    .putExtra("EXTRA_VIDEOS", videos));
        }
    }
}
