/*
 * Application subclass that keeps a static reference to itself, builds one ThumbnailCache, and
 * copies saved preferences into static BaseActivity fields when the process starts, so screens can
 * read settings without touching SharedPreferences.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.selrelor.xvideo.xx.videos.xxvideo.BaseActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.Model.PrefKeys;
import com.selrelor.xvideo.xx.videos.xxvideo.util.ThumbnailCache;

import java.util.concurrent.ConcurrentHashMap;

public class MyApp extends Application  {

    private static MyApp instance;
    /**
     * Shared string map on the single application object; ConcurrentHashMap lets several threads
     * read and write it without outside locking.
     */
    public ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    public static MyApp getInstance() {
        // Returns null until onCreate has run, since the field is only set there.
        return instance;
    }
    public ThumbnailCache appComponent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent=new ThumbnailCache(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Each boolean falls back to its given default when no value has been saved yet.
        BaseActivity.builtInViewer=preferences.getBoolean("main_video_viewer",true);
        BaseActivity.playNextVideo=preferences.getBoolean("switch_to_next_video",true);
        BaseActivity.portraitOnly=preferences.getBoolean("portrait_mode_off",false);
        BaseActivity.keepScreenOn=preferences.getBoolean("sleep_mode_off",false);


        BaseActivity.searchOrder= PreferenceManager.getDefaultSharedPreferences(this).getInt(PrefKeys.SEARCH_ORDERS_KEY,0);
        // The layout preference is stored as a string, so it is parsed to an int; with no saved
        // value the default "0" gives 0, which getLayoutId maps to the list layout.
        BaseActivity.listLayout= Integer.valueOf(preferences.getString("layout","0"));
    }

}
