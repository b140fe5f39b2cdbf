package com.caltevo.tomatina;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * This fragment shows extended time preferences only. It is used when the
 * activity is showing a two-pane settings UI.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsActivity$ExtendedTimePreferenceFragment extends PreferenceFragment {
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
