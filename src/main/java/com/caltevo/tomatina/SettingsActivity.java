package com.caltevo.tomatina;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

/**
 * A {@link PreferenceActivity} that presents a set of application settings. On
 * small screens, settings are presented as a single list. On large screens,
 * settings are split by category, with category headers shown to the left of
 * the list of settings.
 */
public class SettingsActivity extends SherlockPreferenceActivity {
	/**
	 * Applied in onCreate before super.onCreate, so a new value only affects settings screens
	 * created after it is assigned.
	 */
	public static int THEME = R.style.Theme_Tomatina_Light;

	/**
	 * Passing FLAG_FULLSCREEN as the mask with a value of 0 clears only that flag and leaves the
	 * other window flags as they are.
	 */
	final void setFullScreen(boolean enabled) {
		if (enabled)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Reads the stored full-screen choice each time, so the window matches the saved setting
	 * whenever the activity is recreated.
	 */
	private void setScreen() {
		TomatinaPreferences tomatinaPrefs = new TomatinaPreferences(
				SettingsActivity.this);
		setFullScreen(tomatinaPrefs.prefsFullScreen());
		return;
	}

	/**
	 * A preference value change listener that updates the preference's summary
	 * to reflect its new value.
	 */
	private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new SettingsSummaryListener();

	/**
	 * Flag for forcing the simplified settings UI; not consulted.
	 */
	private static final boolean ALWAYS_SIMPLE_PREFS = false;

	/**
	 * Determines whether the simplified settings UI should be shown. This is
	 * true before Honeycomb, or when the screen is too small to show multiple panes.
	 */
	private static boolean isSimplePreferences(Context context) {
		// Before Honeycomb there are no headers, so the single list is used on any screen;
		// ALWAYS_SIMPLE_PREFS has no effect on the result.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !showMultiPaneFrames(context);
	}

	public static boolean showMultiPaneFrames(Context context) {
		// Masks the screen size bits; large and xlarge get headers, a normal screen gets the single
		// list.
		return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	/**
	 * Binds a preference's summary to its value. More specifically, when the
	 * preference's value is changed, its summary (line of text below the
	 * preference title) is updated to reflect the value. The summary is also
	 * immediately updated upon calling this method. The exact display format is
	 * dependent on the type of preference.
	 * 
	 * @see #sBindPreferenceSummaryToValueListener
	 */
	static void bindPreferenceSummaryToValue(Preference preference) {
		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

		// Trigger the listener immediately with the preference's
		// current value.
		sBindPreferenceSummaryToValueListener.onPreferenceChange(
				preference,
				PreferenceManager.getDefaultSharedPreferences(
						preference.getContext()).getString(preference.getKey(),
						""));
	}

	private void setupSimplePreferencesScreen() {
		// On large screens the headers and fragments provide the preferences, so building them
		// here as well would show them twice.
		if (!isSimplePreferences(this)) {
			return;
		}

		// In the simplified UI, fragments are not used at all and we instead
		// use the older PreferenceActivity APIs.

		// Add 'general' preferences.
		PreferenceCategory fakeHeader = new PreferenceCategory(this);
		addPreferencesFromResource(R.xml.pref_general);
		// This lookup only works after pref_general has been added; before that, findPreference
		// returns null.
		Preference prefFullscreen = findPreference(getResources().getString(
				R.string.prefFullScreenCB));
		// The listener switches the window mode as soon as the checkbox changes, without waiting
		// for a restart.
		prefFullscreen.setOnPreferenceChangeListener(new FullScreenPreferenceListener(this));

		// Add 'pomodori' info header.
		fakeHeader = new PreferenceCategory(this);
		// Each category is added before its XML so that it appears above the preferences it
		// titles.
		fakeHeader.setTitle(R.string.pref_header_pomodori_info);
		getPreferenceScreen().addPreference(fakeHeader);

		addPreferencesFromResource(R.xml.pref_pomodori);

		// Bind the summaries of EditText/List/Dialog/Ringtone preferences to
		// their values. When their values change, their summaries are updated
		// to reflect the new value, per the Android Design guidelines.
		bindPreferenceSummaryToValue(findPreference(getString(R.string.prefPomodoroLength)));
		// The bound keys must exist in the XML just loaded and store String values, because the
		// summary binding reads them with getString.
		bindPreferenceSummaryToValue(findPreference(getString(R.string.prefShortBreakLength)));
		bindPreferenceSummaryToValue(findPreference(getString(R.string.prefLongBreakLength)));
		bindPreferenceSummaryToValue(findPreference(getString(R.string.prefNumberOfPomodori)));

		// Add 'notification' preferences, and a corresponding header.
		fakeHeader = new PreferenceCategory(this);
		fakeHeader.setTitle(R.string.pref_header_notifications);
		getPreferenceScreen().addPreference(fakeHeader);
		addPreferencesFromResource(R.xml.pref_notification);

		// Bind the summaries of EditText/List/Dialog/Ringtone preferences to
		// their values. When their values change, their summaries are updated
		// to reflect the new value, per the Android Design guidelines.
		bindPreferenceSummaryToValue(findPreference(getString(R.string.prefVibrationAlert)));

		// Add 'extended time' preferences, and a corresponding header.
		fakeHeader = new PreferenceCategory(this);
		fakeHeader.setTitle(R.string.pref_header_extended_time);
		getPreferenceScreen().addPreference(fakeHeader);
		addPreferencesFromResource(R.xml.pref_extended_time);
		// Bind the summaries of EditText/List/Dialog/Ringtone preferences to
		// their values. When their values change, their summaries are updated
		// to reflect the new value, per the Android Design guidelines.
		bindPreferenceSummaryToValue(findPreference(getString(R.string.prefExtendedWorkTime)));
		bindPreferenceSummaryToValue(findPreference(getString(R.string.prefExtendedBreakTime)));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onIsMultiPane() {
		// True exactly when header mode is used: a large screen from Honeycomb on.
		return !isSimplePreferences(this) && showMultiPaneFrames(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders(List<Header> target) {
		// An empty header list leaves the single list built in onPostCreate as the only content.
		if (isSimplePreferences(this)) {
			return;
		}
		loadHeadersFromResource(R.xml.pref_headers, target);
	}

	/**
	 * This method stops fragment injection in malicious applications. Make sure
	 * to deny any unknown fragments here.
	 */
	@Override
	protected boolean isValidFragment(String fragmentName) {
		// Every fragment named in pref_headers must be listed here, or its header is refused when
		// opened.
		return GeneralPreferenceFragment.class.getName().equals(
						fragmentName)
				|| PomodoriPreferenceFragment.class.getName()
						.equals(fragmentName)
				|| NotificationPreferenceFragment.class.getName().equals(
						fragmentName)
				|| ExtendedTimePreferenceFragment.class.getName().equals(
						fragmentName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate builds the window, or it does not take
		// effect.
		setTheme(THEME);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Display background pattern for pre ICS devices
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The cast requires star_ltr_mini to be a bitmap resource; a different drawable type
			// would throw here.
			BitmapDrawable background = (BitmapDrawable) super.getResources()
					.getDrawable(R.drawable.star_ltr_mini);
			background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			getSupportActionBar().setBackgroundDrawable(background);
		}
		// The full-screen flag is set before super.onCreate, so the window starts in the saved
		// mode.
		setScreen();
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up closes this screen and returns to whatever activity opened it.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Runs after onCreate has finished, so addPreferencesFromResource has a preference screen
		// to add to.
		setupSimplePreferencesScreen();
	}
	
// Google analytics
@Override
public void onStart() {
  super.onStart();
  // Paired with activityStop in onStop so that the tracker sees matching start and stop calls.
  EasyTracker.getInstance(this).activityStart(this);
}

@Override
public void onStop() {
  super.onStop();
  EasyTracker.getInstance(this).activityStop(this);
}

	/**
	 * This fragment shows general preferences only. It is used when the
	 * activity is showing a two-pane settings UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class GeneralPreferenceFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This loads the XML only; no listener is attached to the full-screen preference here,
			// unlike the single-list setup.
			addPreferencesFromResource(R.xml.pref_general);
		}
	}

	/**
	 * This fragment shows pomodori preferences only. It is used when the
	 * activity is showing a two-pane settings UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class PomodoriPreferenceFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The preferences must be loaded before the bindings, which need all four keys present in
			// pref_pomodori.
			addPreferencesFromResource(R.xml.pref_pomodori);
			// Bind the summaries of EditText/List/Dialog/Ringtone preferences
			// to their values. When their values change, their summaries are
			// updated to reflect the new value, per the Android Design
			// guidelines.
			SettingsActivity.bindPreferenceSummaryToValue(findPreference(getString(R.string.prefPomodoroLength)));
			// Each stored value must be a String, because the binding reads it with getString.
			SettingsActivity.bindPreferenceSummaryToValue(findPreference(getString(R.string.prefShortBreakLength)));
			SettingsActivity.bindPreferenceSummaryToValue(findPreference(getString(R.string.prefLongBreakLength)));
			SettingsActivity.bindPreferenceSummaryToValue(findPreference(getString(R.string.prefNumberOfPomodori)));
		}
	}

	/**
	 * This fragment shows notification preferences only. It is used when the
	 * activity is showing a two-pane settings UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class NotificationPreferenceFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Loaded first so that the vibration preference exists when its summary is bound.
			addPreferencesFromResource(R.xml.pref_notification);

			// Bind the summaries of EditText/List/Dialog/Ringtone preferences
			// to their values. When their values change, their summaries are
			// updated to reflect the new value, per the Android Design
			// guidelines.
			SettingsActivity.bindPreferenceSummaryToValue(findPreference(getString(R.string.prefVibrationAlert)));
		}
	}

	/**
	 * This fragment shows extended time preferences only. It is used when the
	 * activity is showing a two-pane settings UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class ExtendedTimePreferenceFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The preferences must be loaded before the findPreference calls below, which return null
			// otherwise.
			addPreferencesFromResource(R.xml.pref_extended_time);
			// Bind the summaries of EditText/List/Dialog/Ringtone preferences
			// to their values. When their values change, their summaries are
			// updated to reflect the new value, per the Android Design
			// guidelines.
			SettingsActivity.bindPreferenceSummaryToValue(findPreference(getString(R.string.prefExtendedWorkTime)));
			// The key must be present in pref_extended_time and hold a String.
			SettingsActivity.bindPreferenceSummaryToValue(findPreference(getString(R.string.prefExtendedBreakTime)));
		}
	}
}
