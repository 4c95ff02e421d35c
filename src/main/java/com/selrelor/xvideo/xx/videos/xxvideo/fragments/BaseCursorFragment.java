/*
 * Base for fragments that fill a SimpleCursorAdapter from a Loader. Subclasses supply the loader
 * through createLoader; each finished cursor is swapped into the adapter, and the cursor is
 * detached on reset.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.fragments;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class BaseCursorFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	protected final String simpleName = getClass().getSimpleName();

	protected Class<?> fragmentClass = getClass();

	/**
	 * Static and shared by every subclass, so fragments that use it on the same LoaderManager
	 * reach the same loader.
	 */
	protected static int LOADER_ID = 3242234;
	protected AbsListView listView;
	protected boolean active = true;
	protected SimpleCursorAdapter adapter;

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	protected abstract Loader<Cursor> createLoader();

	@Override
	public Loader<Cursor> onCreateLoader (int id, Bundle args) {
		return createLoader();
	}

	@Override
	public void onLoadFinished (Loader<Cursor> loader, Cursor cursor) {
		// A null cursor, or no adapter yet, is ignored, and the adapter keeps any rows it already
		// had.
		if (adapter != null && cursor != null) adapter.swapCursor(cursor);

	}

	@Override
	public void onLoaderReset (Loader<Cursor> loader) {
		// Swapping in null makes the adapter let go of the old cursor before the loader releases
		// it.
		if (adapter != null) adapter.swapCursor(null);
	}
}
