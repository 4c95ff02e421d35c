/*
 * A video list whose loader reads every MediaStore video in one of eight fixed orders. The order
 * is chosen by an index kept in the fragment's arguments. newInstance is the way to build it,
 * because createLoader reads that argument and getArguments would be null otherwise.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Lists every video in the order that entry "EXTRA_SORT" of entries_sort names.
 */
public final class SortedVideosFragment extends VideoListFragment {

    /** One sort order per entry of entries_sort, in the same order. */
    private static final String[] SORT_ORDERS = {
            MediaStore.Video.Media.TITLE + " ASC",
            MediaStore.Video.Media.TITLE + " DESC",
            MediaStore.Video.Media.DATE_ADDED + " DESC",
            MediaStore.Video.Media.DATE_ADDED + " ASC",
            MediaStore.Video.Media.SIZE + " DESC",
            MediaStore.Video.Media.SIZE + " ASC",
            MediaStore.Video.Media.DURATION + " DESC",
            MediaStore.Video.Media.DURATION + " ASC"};

    /**
     * The index must lie between 0 and 7. For example, 1 selects "title DESC", so Beach, Birthday
     * and Trailer come back as Trailer, Birthday, Beach.
     */
    public static SortedVideosFragment newInstance(int index) {
        final Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_SORT", index);
        final SortedVideosFragment fragment = new SortedVideosFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected Loader<Cursor> createLoader() {
        // A missing "EXTRA_SORT" reads as 0, title ascending; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        final String sortOrder = SORT_ORDERS[getArguments().getInt("EXTRA_SORT")];
        // With a null projection and selection, every column of every external video is loaded.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
    }
}
