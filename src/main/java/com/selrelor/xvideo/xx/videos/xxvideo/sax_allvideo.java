/*
 * Full-screen activity with a single All Video tab in a CommonTabLayout, whose content lives in
 * R.id.container. onCreate passes an anonymous n to interstitialAd.a, calls interstitialAd.a(),
 * builds tab entities from the parallel title and icon arrays, starts SetupService and shows a
 * SortFragment. Selecting the tab makes a new SortFragment, stores tabPosition under
 * PrefKeys.LAST_OPEN_PAGE_KEY via Formats and shows it. Back always goes to MainActivity.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.k;
import com.facebook.ads.n;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.selrelor.xvideo.xx.videos.xxvideo.Model.PrefKeys;
import com.selrelor.xvideo.xx.videos.xxvideo.entity.TabEntity;
import com.selrelor.xvideo.xx.videos.xxvideo.fragments.SortFragment;
import com.selrelor.xvideo.xx.videos.xxvideo.service.SetupService;
import com.selrelor.xvideo.xx.videos.xxvideo.util.Formats;

import java.util.ArrayList;

public class sax_allvideo extends AppCompatActivity {
	/**
	 * Static and consulted only in onCreate; changing it affects screens created later.
	 */
	public static volatile boolean keepScreenOn = false;
	k interstitialAd;

	KProgressHUD progressHud;
	Toolbar toolbar;
	int selectedTab;
	int tabPosition;
	/**
	 * Points at the fragment last sent to showFragment; every selection builds a fresh one.
	 */
	Fragment currentFragment = null;
	String title = "";
	CommonTabLayout tabLayout;
	private Handler handler = new Handler();
	private Context context;
	private Context hostContext = this;
	private View decorView;
	private Activity activity;
	/**
	 * mTitles, mIconSelectIds and mIconUnselectIds are indexed together, so all three must have
	 * the same length.
	 */
	private String[] mTitles = {"All Video"};
	private ArrayList<CustomTabEntity> mTabEntitySegment = new ArrayList<>();
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private int[] mIconUnselectIds = {R.mipmap.allvideo,};
	private int[] mIconSelectIds = {R.mipmap.sallvideo,};

	protected final void showFragment(Fragment fragment) {
		// A null fragment is skipped; otherwise replace empties R.id.container and the commit
		// takes effect asynchronously on the main thread.
		if (null != fragment) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		case 1:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Settings.canDrawOverlays(this);
			}
			break;
		}
	}

	public void onBackPressed() {
		// Opens MainActivity rather than returning to the previous screen, then finishes so this
		// one leaves the back stack.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_topdrawer);


		context = this;
		activity = this;
		PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MyPrefs", true);
		
		interstitialAd = new k(this, getString(R.string.Facebook_Intertial));
		interstitialAd.a(new n() {
			public void a() {

				// The spinner stays up for 400 ms before being dismissed and interstitialAd.b()
				// called; each call of a() replaces progressHud.
				progressHud = KProgressHUD.create(sax_allvideo.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Showing Ad").show();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						progressHud.dismiss();
						interstitialAd.b();
					}
				}, 400);
			}

			public void a(com.facebook.ads.b adError) {

			}

			public void b() {

			}

			public void c() {

			}


			public void e() {

			}

			public void f() {

			}
		});
		interstitialAd.a();


		for (String mTitle : mTitles) {


			mFragments.add(SimpleCardFragment.newInstance("Switch ViewPager " + mTitle));
		}
		for (int i = 0; i < mTitles.length; i++) {
			// All three arrays are read at index i, so mismatched lengths throw
			// ArrayIndexOutOfBoundsException during onCreate.
			mTabEntitySegment.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
		}
		decorView = getWindow().getDecorView();
		tabLayout = decorView.findViewById(R.id.tl_3);
		tabLayout.setTabData(mTabEntitySegment);


		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {

				// Tests getCurrentTab, not the position argument; with one tab it is always 0.
				if (tabLayout.getCurrentTab() == 0) {


					// position is 0 here, so both fields become 0.
					tabPosition = selectedTab = position;

					currentFragment = new SortFragment();
					// toolbar stays null while the layout has none.
					if (toolbar != null) toolbar.setTitle("All Video");

				} else if (tabLayout.getCurrentTab() == 1) {


				}

				// Written only when a tab is selected; onCreate sets tabPosition to 0 without
				// saving it.
				Formats.putDefaultInt(sax_allvideo.this, PrefKeys.LAST_OPEN_PAGE_KEY, sax_allvideo.this.tabPosition);
				
				Log.i("onClick ", "menu");
				showFragment(currentFragment);
			}

			@Override
			public void onTabReselect(int position) {
			}


		});


		// Called on each creation; a running SetupService just receives another start request.
		startService(new Intent(this, SetupService.class));
		tabPosition = 0;
		currentFragment = new SortFragment();
		// Shows SortFragment immediately, before any tab selection fires the listener.
		showFragment(currentFragment);


		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Hides the framework action bar if the window has one; the AppCompat support bar is a
		// separate object.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}


	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
