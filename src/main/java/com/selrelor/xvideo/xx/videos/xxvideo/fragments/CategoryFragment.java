/*
 * Folder picker screen: it inflates a spinner and starts a BucketNameLoader on the activity's
 * LoaderManager. When the folder names arrive, it fills the spinner with an "all" entry followed
 * by each name. Picking an entry replaces the main container with a FolderFragment for that name
 * and stores the spinner position. That position is restored the next time the names load, if it
 * still fits the list.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.fragments;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.selrelor.xvideo.xx.videos.xxvideo.R;
import com.selrelor.xvideo.xx.videos.xxvideo.adapter.SpinnerAdapter;
import com.selrelor.xvideo.xx.videos.xxvideo.folders.BucketNameLoader;
import com.selrelor.xvideo.xx.videos.xxvideo.util.Formats;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CategoryFragment extends BaseFragment {

    private Spinner categorySpinner;
    ImageView folderIcon;
    /**
     * Derived from a fixed string's hashCode, so it is the same on every run; SortFragment
     * computes the same value from the same string.
     */
    private static final int LOADER_ID = "MainCategories".hashCode();

    private ArrayAdapter<String> categoryAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        categorySpinner = view.findViewById(R.id.spinner);
        folderIcon = view.findViewById(R.id.img1);
        // viewType is set to 2 and nothing shown changes it, so the folder icon is always made
        // visible.
        if(viewType == 2) {
            folderIcon.setVisibility(View.VISIBLE);
            folderIcon.setImageResource(R.drawable.icon_folder);
        }
        // forceLoad starts a load at once, even when a loader with this id already exists;
        // savedInstanceState is passed on as the loader args.
        getActivity().getLoaderManager().initLoader(LOADER_ID, savedInstanceState, categoriesCallback).forceLoad();

        return view;
    }


    private int viewType=2;

    private HashSet<String> categories=new HashSet<>();

    private LoaderManager.LoaderCallbacks<HashSet<String>> categoriesCallback = new LoaderManager.LoaderCallbacks<HashSet<String>>() {
        @Override
        public final Loader<HashSet<String>> onCreateLoader(final int id, final Bundle args) {
            // The application context is handed to the loader, so it does not keep a reference to
            // the activity.
            final Context context = getActivity().getApplicationContext(); return new BucketNameLoader(context, context);
        }

        @Override
        public final void onLoadFinished(final Loader<HashSet<String>> loader, final HashSet<String>dataSet) {
            // The loader is the activity's, so it may answer after this fragment has left the screen.
            if (dataSet != null && isAdded()) {
                categories = dataSet;
                List<String> categoryList = new ArrayList<>();
                List<String> keys = new ArrayList<>();
                // Position 0 is the "all" label, which makes FolderFragment load every video;
                // folder names start at position 1.
                categoryList.add(getString(R.string.all));
                for (final String category : categories) {
                    categoryList.add(category);
                }
                categoryAdapter = new SpinnerAdapter(getActivity(), categoryList.toArray(new String[0]),SpinnerAdapter.SpinnerMode.MODE_TWO,2);
                categoryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                categorySpinner.setAdapter(categoryAdapter);
                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                        // The selected text is the folder name itself, which FolderFragment
                        // matches against the bucket display name.
                        final String folderId = (String) adapterView.getItemAtPosition(position);
                        showFragment(FolderFragment.newInstance(folderId));
                        // The position is stored through Formats, so the choice can be restored on
                        // the next load.
                        Formats.putActivityInt(getActivity(), "SPINNER_POSITION_CATEGORIES", position);
                    }

                    @Override
                    public final void onNothingSelected(final AdapterView<?> parent) {
                    }
                });
                final int SPINNER_POSITION = Formats.getActivityInt(getActivity(), "SPINNER_POSITION_CATEGORIES");
                // A stored position is used only if it still fits the new list; a saved 7 with
                // five entries falls back to 0.
                if (SPINNER_POSITION < categoryAdapter.getCount()) categorySpinner.setSelection(SPINNER_POSITION);
                else categorySpinner.setSelection(0);
            }
        }

        @Override
        public final void onLoaderReset(final Loader<HashSet<String>> loader) {
        }
    };

}
