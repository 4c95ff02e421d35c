/*
 * Shared helpers for the video fragments: choosing the list or grid layout from the listLayout
 * setting, opening a tapped video, and swapping fragments into the main container. openVideo reads
 * the static BaseActivity.builtInViewer flag on each call to choose its path. With the flag set,
 * it copies the whole cursor into VideoItem objects and hands them, with the tapped position, to
 * VideoViewActivity. Otherwise it records the video as a Track on a background thread and asks
 * another installed app to show the file, with a toast when that cannot happen.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.selrelor.xvideo.xx.videos.xxvideo.BaseActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.Model.Track;
import com.selrelor.xvideo.xx.videos.xxvideo.R;
import com.selrelor.xvideo.xx.videos.xxvideo.model.VideoItem;
import com.selrelor.xvideo.xx.videos.xxvideo.player_video.VideoViewActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.util.Formats;
import com.selrelor.xvideo.xx.videos.xxvideo.util.TrackSaveTask;

import java.io.File;
import java.io.Serializable;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

	protected final String tag = getClass().getSimpleName();

	/**
	 * Maps listLayout to a layout: 1, 2 and 3 pick fragment_grid2, fragment_grid3 and
	 * fragment_grid4, and any other value, including 0 or an out-of-range number, gives
	 * fragment_list. It reads the static setting at call time, so a change made in settings is
	 * seen by the next call.
	 */
	protected static int getLayoutId() {
		int id;
		switch (BaseActivity.listLayout) {
			case 1:
				id = R.layout.fragment_grid2;
				break;
			case 2:
				id = R.layout.fragment_grid3;
				break;
			case 3:
				id = R.layout.fragment_grid4;
				break;
			default:
				id = R.layout.fragment_list;
				break;
		}

		return id;
	}
	/**
	 * The cursor must sit on the tapped row when this is called, and position is that row's index
	 * in cursor order; the viewer receives it unchanged.
	 */
	protected final void openVideo(final Context context, final Cursor cursor, final int position) {
		// Read before the builtInViewer branch, because that branch's loop moves the cursor away from
		// the tapped row.
		final String mPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		if (BaseActivity.builtInViewer) {
			// Built-in viewer: every row from the first onward goes into the list, in cursor
			// order, so position still indexes the tapped video.
			List<VideoItem> videoItemList = new ArrayList<>();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					VideoItem item = new VideoItem();
					item.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
					item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
					item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					videoItemList.add(item);
				} while (cursor.moveToNext());
			}
			// The list travels as one Serializable extra, which works because VideoItem is
			// Serializable; CLEAR_TOP closes activities above an existing viewer instead of
			// stacking a second one.
			Intent intent = new Intent(context, VideoViewActivity.class)
					.putExtra("EXTRA_VIDEOS", (Serializable) videoItemList)
					.putExtra("EXTRA_POSITION", position)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else {

			// The external-viewer path reads the tapped row's columns for the Track record; the
			// cursor has not moved in this branch.
			String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
			String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
			long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
			long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

			Track track = new Track();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Width and height are read only on Jelly Bean and later, and are joined as
				// width_height, for example 1920_1080; on older releases info is left unset.
				track.info = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)) + "_"
						+ cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
			}
			// The store keeps duration in milliseconds, so it is divided by 1000 before
			// formatting; 95000 becomes 95.
			track.duration = Formats.formatDuration(duration / 1000L);
			track.dateAdded = Formats.formatDate(dateAdded);
			track.id = id;
			track.title = title;
			track.bucketName = bucketName;
			track.bucketId = bucketId;
			track.path = path;
			track.source = "studiovideo";
			// TrackSaveTask runs on its own thread so opening the file does not wait for it. A
			// failure to start is only logged.
			try {
				new Thread(new TrackSaveTask(context, track)).start();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Toasts and the launch use the fragment's activity rather than the context argument.
			Context mContext = getActivity();

			// mPath was read before the branch; a null or empty path gets the file-not-found
			// toast.
			if (!TextUtils.isEmpty(mPath)) {

				final File file = new File(mPath);
				if (file.exists()) {
					if (file.canRead()) {

						final Uri uri = Uri.fromFile(file);

						final Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// Guess the MIME type from the file name so that a matching app can be found
						intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(uri.toString()));

						PackageManager packageManager = mContext.getPackageManager();
						// Checking for a matching activity first avoids the exception
						// startActivity throws when nothing can handle the intent, and shows a
						// toast instead.
						boolean appExists = (packageManager.queryIntentActivities(intent, 0).size() > 0);

						if (appExists)
							mContext.startActivity(intent);
						else
							Toast.makeText(mContext, R.string.msg_no_app_to_launch_file, Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(mContext, R.string.msg_cannot_open_file, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
			}

		}
	}






	protected final void showFragment(Fragment fragment) {
		// A null fragment is ignored; otherwise it replaces whatever is in mainLayout, and the
		// transaction is not added to the back stack.
		if (fragment != null) getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();
	}

}
