/*
 * Search results screen: it takes a query from its arguments and shows the videos whose titles
 * contain it, in the layout chosen in settings. A tapped video opens through openVideo. Each time
 * the view is created, setupListView builds a new adapter and restarts the loader under its own
 * id, so each new view runs a fresh query instead of reusing an old result.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.fragments;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selrelor.xvideo.xx.videos.xxvideo.R;
import com.selrelor.xvideo.xx.videos.xxvideo.adapter.VideoCursorAdapter;

public final class SearchFragment2 extends VideoListFragment {

    private String query;
    /**
     * Kept apart from the base LOADER_ID, so search results use their own loader on the activity's
     * LoaderManager.
     */
    protected static int SEARCH_LOADER_ID =  "SearchMedia".hashCode();

    public static SearchFragment2 newInstance(final String query) {
        final Bundle arguments = new Bundle();
        arguments.putString("EXTRA_QUERY", query);
        final SearchFragment2 fragment = new SearchFragment2();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Without arguments the query stays null, which createLoader treats as no filter.
        if (args != null) query = args.getString("EXTRA_QUERY");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        listView = view.findViewById(R.id.grid);
        setupListView();

        return view;
    }

    @Override
    protected final Loader<Cursor> createLoader() {
        final String[] selectionArgs;
        final String selection;
        // The query is wrapped in % wildcards and bound as an argument, so "cat" matches any title
        // containing cat; a null or empty query lists every video.
        if (!TextUtils.isEmpty(query)) {
            selectionArgs = new String[] {"%" + query + "%" };
            selection = MediaStore.Video.Media.TITLE + " like ?";
        } else {
            selection = null;
            selectionArgs = null;
        }
        Log.i("getCursorLoader",String.valueOf(query));
        Log.i("getCursorLoader",String.valueOf(selection));
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }

    @Override
    protected final void setupListView() {
        final String[] from = {MediaStore.Video.Media.TITLE};
        final int[] to = {R.id.title};
        adapter = new VideoCursorAdapter(getActivity(), from, to);
        listView.setAdapter(adapter);
        // Unlike initLoader, restartLoader drops any earlier result for this id, so a new query
        // runs; this fragment receives the callbacks.
        getActivity().getLoaderManager().restartLoader(SEARCH_LOADER_ID, null, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The adapter item at this position is the cursor, moved to that row, which is
                // what openVideo expects.
                final Cursor cursor = (Cursor) parent.getItemAtPosition(position); openVideo(getActivity(), cursor, position);
            }
        });
    }

}
