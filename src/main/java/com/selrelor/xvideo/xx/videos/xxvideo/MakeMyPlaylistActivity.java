/*
 * Collects a playlist name and hands it back to the activity that started this one for a result.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelor.xvideo.xx.videos.xxvideo.views.MyEditText;

/**
 * Asks for a new playlist's name. OK returns it as "EXTRA_ALBUM_TITLE" with RESULT_OK; cancel
 * returns nothing.
 */
public class MakeMyPlaylistActivity extends BaseActivity implements View.OnClickListener {
    private MyEditText nameField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_playlist);
        nameField = findViewById(R.id.name);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click other than OK leaves the result unset, so the caller gets RESULT_CANCELED. The
        // text goes back exactly as typed, even when it is empty.
        if (view.getId() == R.id.ok) {
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", nameField.getText().toString()));
        }
        // finish runs for both buttons, after setResult, so the chosen result is the one
        // delivered.
        finish();
    }
}
