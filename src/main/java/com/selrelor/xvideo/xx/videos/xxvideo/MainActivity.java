/*
 * A menu screen with four buttons, each starting one other screen, which also asks for
 * video-reading permission as soon as it is created. onCreate sends every button's click to this
 * activity's onClick, which picks the target screen by view id. Back never leaves directly; it
 * only shows the rating dialog.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.selrelor.xvideo.xx.videos.xxvideo.app.SettingsActivity;

/**
 * The hub that Splash opens: one button for each browsing screen and one for the settings. Back
 * asks through RateUsDialog before leaving.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_tabs).setOnClickListener(this);
        findViewById(R.id.main_videos).setOnClickListener(this);
        findViewById(R.id.main_folders).setOnClickListener(this);
        findViewById(R.id.main_settings).setOnClickListener(this);
        // The lists read the device's videos, which needs the user's consent from Android 6 on.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
        // The prompt appears only while the permission is missing, so a user who has already
        // granted it sees nothing; request code 1 tags this request.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {permission}, 1);
        }
    }

    @Override
    public void onClick(View view) {
        // An id not listed below does nothing, so a new button needs its own case here as well as
        // its listener in onCreate.
        switch (view.getId()) {
            case R.id.main_tabs:
                startActivity(new Intent(this, sax_main.class));
                break;
            case R.id.main_videos:
                startActivity(new Intent(this, sax_allvideo.class));
                break;
            case R.id.main_folders:
                startActivity(new Intent(this, sax_allfolder.class));
                break;
            case R.id.main_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back alone never finishes the hub; the dialog's
        // buttons decide whether the app closes.
        new RateUsDialog(this).show();
    }
}
