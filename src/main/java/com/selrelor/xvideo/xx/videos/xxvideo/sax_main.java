/*
 * Runs the main tabbed screen. It sets up a full-screen window, builds a three-tab bar and swaps
 * the fragment for the chosen tab into the container. onCreate and each selection of tabs 0 to 2
 * call loadInterstitialAd. That method registers a listener whose a() callback shows a "Showing
 * Ad" HUD and, 400 ms later, dismisses it and calls b(). Each selection saves the tab index to
 * preferences, onCreate also starts SetupService, and Back goes to MainActivity.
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
import com.selrelor.xvideo.xx.videos.xxvideo.entity.TabEntity;
import com.selrelor.xvideo.xx.videos.xxvideo.fragments.CategoryFragment;
import com.selrelor.xvideo.xx.videos.xxvideo.fragments.SearchFragment;
import com.selrelor.xvideo.xx.videos.xxvideo.fragments.SortFragment;
import com.selrelor.xvideo.xx.videos.xxvideo.service.SetupService;
import com.selrelor.xvideo.xx.videos.xxvideo.Model.PrefKeys;
import com.selrelor.xvideo.xx.videos.xxvideo.util.Formats;

import java.util.ArrayList;

public class sax_main extends AppCompatActivity {
    /**
     * Read only in onCreate, so setting it later does not affect a screen that already exists.
     */
    public static volatile boolean keepScreenOn;
    int currentTab;
    CommonTabLayout tabLayout;
    private Activity activity;
    private Context appContext;
    private k interstitialAd;
    private KProgressHUD progressHud;
    private Context context;
    int selectedTab;
    Fragment currentFragment = null;
    String tag = "";
    private String[] tabTitles = {"All Video", "Folder", "SEARCH"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private int[] tabIcons = {R.mipmap.allvideo, R.mipmap.allfolder, R.mipmap.search};

    private int[] tabSelectedIcons = {R.mipmap.sallvideo, R.mipmap.sallfolder, R.mipmap.ssearch};
    private View decorView;
    private Handler handler;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public sax_main() {
        appContext = this;
        handler = new Handler();

    }

    final void loadInterstitialAd() {
        // Each call builds a new k and overwrites interstitialAd; the final local ad keeps hold of
        // this object so the delayed run acts on it.
        final k ad = interstitialAd = new k(this, getString(R.string.Facebook_Intertial));
        interstitialAd.a(new n() {
            // Once the ad is loaded, show a short progress HUD and then display it.
            public final void a() {
                sax_main.this.progressHud = KProgressHUD.create(sax_main.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Showing Ad")
                        .show();

                // The ad that loaded is the one shown, even if a newer load replaced
                // interstitialAd during the 400 ms delay.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        sax_main.this.progressHud.dismiss();
                        ad.b();
                    }
                }, 400);
            }

            public final void a(com.facebook.ads.b error) {
            }

            public final void b() {
            }

            public final void c() {
            }

            public final void e() {
            }

            public final void f() {
            }
        });
        interstitialAd.a();
    }

    /**
     * replace removes the fragment already in the container, so only one tab fragment is shown at
     * a time; a null fragment does nothing.
     */
    protected final void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mainactivity);

        loadInterstitialAd();
        this.context = this;
        this.activity = this;
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MyPrefs", true);
        String[] titles = this.tabTitles;
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            fragments.add(SimpleCardFragment.newInstance("Switch ViewPager " + titles[i]));
        }
        // The titles and the two icon arrays are paired by index, so they must stay the same
        // length and in the same order.
        for (int index = 0; index < this.tabTitles.length; index++) {
            this.tabEntities.add(new TabEntity(this.tabTitles[index], this.tabSelectedIcons[index], this.tabIcons[index]));
        }

        this.decorView = getWindow().getDecorView();

        this.tabLayout = this.decorView.findViewById(R.id.tl_3);
        this.tabLayout.setTabData(this.tabEntities);

        this.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            public final void onTabSelect(int i) {
                // The fragment is picked from tabLayout.getCurrentTab(), while the callback's i is
                // what gets stored in currentTab and selectedTab.
                if (sax_main.this.tabLayout.getCurrentTab() == 0) {
                    sax_main.this.selectedTab = i;
                    sax_main.this.currentTab = i;
                    sax_main.this.currentFragment = new SortFragment();
                    sax_main.this.loadInterstitialAd();
                } else if (sax_main.this.tabLayout.getCurrentTab() == 1) {
                    sax_main.this.selectedTab = i;
                    sax_main.this.loadInterstitialAd();

                    sax_main.this.currentTab = i;
                    sax_main.this.currentFragment = new CategoryFragment();
                } else if (sax_main.this.tabLayout.getCurrentTab() == 2) {
                    sax_main.this.selectedTab = i;
                    sax_main.this.loadInterstitialAd();
                    sax_main.this.currentTab = i;
                    sax_main.this.currentFragment = new SearchFragment();
                } else {
                    sax_main.this.tabLayout.getCurrentTab();
                }
                // The index is saved on every selection and is not read back in this class.
                Formats.putDefaultInt(sax_main.this, PrefKeys.LAST_OPEN_PAGE_KEY, currentTab);
                Log.i("onClick ", "menu");
                showFragment(currentFragment);
            }

            public final void onTabReselect(int position) {
            }
        });


        // Started on every onCreate, including each re-creation of the activity.
        startService(new Intent(this, SetupService.class));
        // The screen always opens on tab 0 with SortFragment; the saved last page is not consulted
        // here.
        currentTab = 0;
        currentFragment = new SortFragment();
        showFragment(currentFragment);

        // The window resizes when the soft keyboard opens, instead of panning.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // getActionBar returns the framework action bar, which can be null, hence the check.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void onBackPressed() {
        // Back opens MainActivity and finishes this screen, so it never returns to whatever was
        // beneath it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void onResume() {
        super.onResume();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
