/*
 * Applies window settings shared by its subclasses when each one is created: portrait lock when
 * portraitOnly is set, keep-screen-on when keepScreenOn is set, and a hidden action bar when the
 * window has one.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class BaseActivity extends FragmentActivity {
	public static volatile boolean builtInViewer = false;
	/**
	 * portraitOnly and keepScreenOn are read only in onCreate, so a change made from any thread
	 * takes effect for activities created afterwards, not for ones already running.
	 */
	public static volatile boolean portraitOnly = false;
	public static volatile boolean keepScreenOn = false;
	public static volatile boolean playNextVideo = false;
	public static volatile int searchOrder;
	public static volatile int listLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (portraitOnly) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// ADJUST_RESIZE is always applied.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}


}
