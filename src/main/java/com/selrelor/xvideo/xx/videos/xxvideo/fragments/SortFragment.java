/*
 * Sort picker screen: a spinner lists the entries_sort labels. Choosing one replaces the main
 * container with a SortedVideosFragment for that index and stores the index. The stored index is
 * selected again each time the view is built.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.fragments;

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
import com.selrelor.xvideo.xx.videos.xxvideo.util.Formats;

public final class SortFragment extends BaseFragment {

    private Spinner sortSpinner;
    private ImageView icon;
    private static final int LOADER_ID = "MainCategories".hashCode();

    private ArrayAdapter<String> sortAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        sortSpinner = view.findViewById(R.id.spinner);
        String[] sorts = getResources().getStringArray(R.array.entries_sort);
        icon = view.findViewById(R.id.img1);
        // The spinner position is itself the sort index passed on, so reordering entries_sort
        // changes which sort each label picks.
        sortAdapter = new SpinnerAdapter(getActivity(),sorts,SpinnerAdapter.SpinnerMode.MODE_THREE,0);

        sortAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                showFragment(SortedVideosFragment.newInstance(position));
                // Stored under its own key, so the sort choice and the category choice are
                // restored separately.
                Formats.putActivityInt(getActivity(), "SPINNER_POSITION_SORT", position);
            }

            @Override
            public final void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        final int SPINNER_POSITION = Formats.getActivityInt(getActivity(), "SPINNER_POSITION_SORT");
        // A stored position past the last entry, such as 6 with four sorts, falls back to 0.
        if (SPINNER_POSITION < sortAdapter.getCount()) sortSpinner.setSelection(SPINNER_POSITION);
        else sortSpinner.setSelection(0);
        return view;
    }

}
