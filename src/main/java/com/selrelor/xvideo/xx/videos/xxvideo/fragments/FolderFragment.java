/*
 * Video list for one folder. The name given to newInstance is kept in the arguments and, unless it
 * equals the "all" label, becomes a BUCKET_DISPLAY_NAME filter on the external video query.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selrelor.xvideo.xx.videos.xxvideo.R;

public final class FolderFragment extends VideoListFragment {

	private String bucketName, allLabel;

	public static FolderFragment newInstance(final String bucketName) {
		final Bundle arguments = new Bundle();
		arguments.putString("EXTRA_ID", bucketName);
		final FolderFragment folderFragment = new FolderFragment();
		folderFragment.setArguments(arguments);
		return folderFragment;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		bucketName = getArguments().getString("EXTRA_ID");
		// This is the same string resource that CategoryFragment puts first in its spinner, so
		// picking that entry lists every video.
		allLabel = getString(R.string.all);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final Loader<Cursor> createLoader() {
		final String[] selectionArgs;
		final String selection;
		// The match on the display name is exact; a null selection and a null sort order let the
		// provider return every video in its default order.
		if (!allLabel.equals(bucketName)) {
			selectionArgs = new String[] {bucketName };
			selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
		} else {
			selection = null;
			selectionArgs = null;
		}

		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
	}
}
