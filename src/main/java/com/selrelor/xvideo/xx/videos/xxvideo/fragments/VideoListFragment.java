package com.selrelor.xvideo.xx.videos.xxvideo.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selrelor.xvideo.xx.videos.xxvideo.R;
import com.selrelor.xvideo.xx.videos.xxvideo.adapter.VideoCursorAdapter;

/**
 * Lists the videos of the subclass's query in the list or grid that the layout setting picks; a
 * tapped row is opened with openVideo.
 */
public abstract class VideoListFragment extends BaseCursorFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        listView = view.findViewById(R.id.grid);
        setupListView();
        return view;
    }

    protected void setupListView() {
        adapter = new VideoCursorAdapter(getActivity(), new String[] {MediaStore.Video.Media.TITLE}, new int[] {R.id.title});
        listView.setAdapter(adapter);
        // restartLoader, so that each new list runs its own query instead of reusing the last one.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openVideo(getActivity(), (Cursor) parent.getItemAtPosition(position), position);
            }
        });
    }
}
