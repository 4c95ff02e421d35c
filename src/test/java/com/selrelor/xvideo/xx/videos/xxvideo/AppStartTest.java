/*
 * Robolectric tests for start-up and the first screens. They cover the splash leading to
 * MainActivity, MyApp copying saved settings into BaseActivity's static flags, and the hub's
 * buttons. They also cover the back-button dialog and the settings screen. Activities are built
 * with Robolectric, or driven through Phone.start and Phone.tap, and the intents they start are
 * read back from Robolectric shadows one at a time.
 */
package com.selrelor.xvideo.xx.videos.xxvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.selrelor.xvideo.xx.videos.xxvideo.app.MyApp;
import com.selrelor.xvideo.xx.videos.xxvideo.app.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import phone.Phone;

/** Start, hub, exit dialog and settings. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheHub() throws Exception {
        // Phone.start is given the videos folder and must end on the hub.
        assertTrue(Phone.start(new File("stubs/phone/videos")) instanceof MainActivity);
    }

    @Test
    public void splashLeftOrTurnedMeanwhileOpensTheHubOnce() throws Exception {
        // One splash is finished right after setup and another is recreated, as on rotation.
        Robolectric.buildActivity(Splash.class).setup().get().finish();
        Robolectric.buildActivity(Splash.class).setup().recreate();
        // Waits 4 s of wall-clock time before the started intents are read.
        Thread.sleep(4000);
        // Exactly one MainActivity start is recorded: the first read returns it and the second
        // returns null.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void appLoadsTheSettingsIntoTheFlags() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // These are the flag values before any setting is stored.
        assertTrue(BaseActivity.builtInViewer && BaseActivity.playNextVideo && !BaseActivity.portraitOnly && !BaseActivity.keepScreenOn);
        // Maps main_video_viewer to builtInViewer, switch_to_next_video to playNextVideo,
        // portrait_mode_off to portraitOnly and sleep_mode_off to keepScreenOn. The layout string
        // "3" becomes the int 3. commit writes synchronously, so the onCreate below reads the new
        // values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("main_video_viewer", false)
                .putBoolean("switch_to_next_video", false).putBoolean("portrait_mode_off", true)
                .putBoolean("sleep_mode_off", true).putString("layout", "3").commit();
        // Running onCreate again re-reads the settings into the flags.
        app.onCreate();
        assertFalse(BaseActivity.builtInViewer || BaseActivity.playNextVideo);
        assertTrue(BaseActivity.portraitOnly && BaseActivity.keepScreenOn);
        assertEquals(3, BaseActivity.listLayout);
        // A screen created after the change applies the flags: portrait orientation and the
        // keep-screen-on window flag.
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertTrue((screen.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void hubOpensEachScreen() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These are parallel arrays: the i-th button must start the i-th screen. Each read takes
        // one intent off the shadow's queue, so the clicks do not pile up.
        int[] buttons = {R.id.main_tabs, R.id.main_videos, R.id.main_folders, R.id.main_settings};
        Class<?>[] screens = {sax_main.class, sax_allvideo.class, sax_allfolder.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Activity hub = Phone.start(new File("stubs/phone/videos"));
        // Back from the videos screen returns to this same hub instance without any dialog.
        assertSame(hub, Phone.tap(Phone.tap(hub, "main_videos"), "back"));
        hub.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The no button closes the dialog and leaves the hub running.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing() || hub.isFinishing());
        hub.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rateus).performClick();
        assertEquals("market://details?id=" + hub.getPackageName(), shadowOf(hub.getApplication()).getNextStartedActivity().getDataString());
        // A phone without a store app.
        shadowOf(hub.getApplication()).checkActivities(true);
        hub.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rateus).performClick();
        // Even then, tapping rate must not close the hub.
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        // Only the yes button finishes the hub.
        assertTrue(Phone.tap(hub, "btn_yes").isFinishing());
    }

    @Test
    public void settingsChangeTheLayoutAndRelaunch() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment settings = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        // Default states: the built-in viewer switch is on and the sleep switch is off.
        assertTrue(((SwitchPreference) settings.findPreference("main_video_viewer")).isChecked());
        assertFalse(((SwitchPreference) settings.findPreference("sleep_mode_off")).isChecked());
        ListPreference layout = (ListPreference) settings.findPreference("layout");
        // The listener accepts "2", stores it in the static listLayout and shows the matching
        // entry, "Grid of 3", as the summary.
        assertTrue(layout.getOnPreferenceChangeListener().onPreferenceChange(layout, "2"));
        assertEquals(2, BaseActivity.listLayout);
        assertEquals("Grid of 3", layout.getSummary());

        Preference share = settings.findPreference("share_app");
        // Sharing starts a chooser that wraps a send intent whose text ends with this package's
        // store details path.
        share.getOnPreferenceClickListener().onPreferenceClick(share);
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + controller.get().getPackageName()));

        // Leaving settings after a change relaunches the app from Splash.
        controller.pause().stop().destroy();
        assertEquals(Splash.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Settings opened and left again, with no change, relaunch nothing.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // A fresh settings screen left with no change starts nothing.
        controller.pause().stop().destroy();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
