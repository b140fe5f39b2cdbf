package com.caltevo.tomatina;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * This fragment shows pomodori preferences only. It is used when the
 * activity is showing a two-pane settings UI.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsActivity$PomodoriPreferenceFragment extends PreferenceFragment {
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
