/*
 * Builds a search screen from an auto-complete box plus a child fragment that shows the results.
 * The box's adapter runs its own MediaStore query for each filter constraint and turns a chosen
 * row back into its title text. Every change to the text replaces the child with a new
 * SearchFragment2 for the current text. One built for the empty string is shown at creation.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;

import com.selrelor.xvideo.xx.videos.xxvideo.R;
import com.selrelor.xvideo.xx.videos.xxvideo.adapter.SearchVideoAdapter;
import com.selrelor.xvideo.xx.videos.xxvideo.views.MyAutoCompleteTextView;

/**
 * A search box whose drop-down suggests the titles that contain the typed text, and under it the
 * matching videos (every video for an empty box).
 */
public final class SearchFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search, container, false);
        final MyAutoCompleteTextView searchBox = view.findViewById(R.id.search);
        final SearchVideoAdapter suggestions = new SearchVideoAdapter(getActivity(),
                new String[] {MediaStore.Video.Media.TITLE}, new int[] {R.id.title});
        suggestions.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // The constraint is wrapped in % on both sides for SQL LIKE, so "IRTH" finds
                // "Birthday"; SQLite's LIKE ignores case for ASCII letters. The text goes in as a
                // selection argument, and the null projection returns every column.
                return getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Video.Media.TITLE + " like ?", new String[] {"%" + constraint + "%"}, null);
            }
        });
        suggestions.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                // The title column is looked up by name, so picking a suggestion fills the box
                // with that video's title.
                return cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            }
        });
        searchBox.setAdapter(suggestions);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires after every edit, so each keystroke swaps in a fresh
                // result fragment for the whole current text.
                showFragment(SearchFragment2.newInstance(s.toString()));
            }
        });
        // Without this, the area under the box would stay empty until the first edit.
        showFragment(SearchFragment2.newInstance(""));
        return view;
    }
}
