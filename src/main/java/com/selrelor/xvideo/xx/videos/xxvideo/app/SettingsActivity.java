/*
 * Preference screen that puts SettingsFragment in place of its content view, styles the action
 * bar, and relaunches the app on close if the list layout was changed. The fragment loads the
 * preference XML and keeps the layout summary in step with the chosen entry. It also writes the
 * new choice straight into BaseActivity.listLayout and sets the static restartNeeded flag that
 * onDestroy reads. The share, rate and update entries each send an intent built from the package
 * name.
 */
package com.selrelor.xvideo.xx.videos.xxvideo.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.selrelor.xvideo.xx.videos.xxvideo.BaseActivity;
import com.selrelor.xvideo.xx.videos.xxvideo.R;

public class SettingsActivity extends PreferenceActivity {

	/**
	 * Static so the fragment's listener can set it and onDestroy can see it; it is cleared before
	 * relaunching, so one change causes one restart.
	 */
	private static boolean restartNeeded;

	@SuppressWarnings("deprecation")
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {

		// Action bar styling runs before super.onCreate, and any failure here is swallowed so the
		// screen still opens.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			try {actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				// Resolves the platform title view id at run time by name; if that view cannot be
				// found or used, the exception lands in the catch below.
				@SuppressLint("InlinedApi") int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
				TextView titleView = findViewById(titleId);
				actionBar.setBackgroundDrawable(new ColorDrawable(15921906));
				titleView.setTextColor(Color.BLACK);
				}catch (Exception ignored){}
		}

		super.onCreate(savedInstanceState);
		// The fragment replaces the activity's content area; the activity has no layout of its
		// own.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relaunch the app once so that a changed layout setting takes effect
		if (restartNeeded) {
			restartNeeded = false;
			// The package manager's launch intent restarts the app at its entry screen, and
			// CLEAR_TOP drops activities stacked above it.
			Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back only finishes, like the home item below, so onDestroy still runs the restart check.
		finish();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Only the up/home item is handled here; every other item goes to the default handling.
		if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
		finish();
		return true;
	}

	public static final class SettingsFragment extends PreferenceFragment {
		@Override public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings);

			final String[] entries = getResources().getStringArray(R.array.entries_layout);

			final ListPreference layoutPreference = (ListPreference) findPreference("layout");
			// The stored value is an index into entries_layout, so entries[value] is the label
			// shown; for example, a value of "2" shows the third entry.
			layoutPreference.setSummary(entries[Integer.valueOf(layoutPreference.getValue())]);
			layoutPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The new value arrives as the string that ListPreference stores, and it is
					// parsed to the same index used for the summary.
					final int index = Integer.valueOf(newValue.toString());

					// listLayout is updated at once so getLayoutId sees the new value.
					// restartNeeded makes onDestroy relaunch the app.
					restartNeeded = true; BaseActivity.listLayout = index;
					layoutPreference.setSummary(entries[index]);
					// Returning true lets the preference save the new value.
					return true;
				}
			});

			Spannable spannable = new SpannableString(getString(R.string.settings_video_viewer_summary));
			spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannable.length(), 0);

			findPreference("share_app").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override public final boolean onPreferenceClick(final Preference preference) {
					final Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_share_app_summary));
					// The shared text is a store page address built from this app's package name.
					intent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id=" + getActivity().getPackageName());
					startActivity(Intent.createChooser(intent, getString(R.string.settings_share_app)));
					// Returning false lets Preference go on with its default click handling, such
					// as starting an intent set in the XML.
					return false;
				}
			});

			findPreference("rate_app").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override public final boolean onPreferenceClick(final Preference preference) {
					// Rating opens the store page for this package in whatever app handles the
					// VIEW intent.
					final String URL = "https://market.android.com/details?id=" + getActivity().getPackageName();

					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
					return false;
				}
			});



			findPreference("check_for_update").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override public final boolean onPreferenceClick(final Preference preference) {
					// Update checking opens the same store page as rating.
					final String URL = "https://market.android.com/details?id=" + getActivity().getPackageName();

					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
					return false;
				}
			});

			}
		}
	}
