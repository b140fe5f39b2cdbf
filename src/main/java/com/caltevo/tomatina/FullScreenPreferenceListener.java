package com.caltevo.tomatina;

import android.preference.Preference;

/**
 * Applies the full screen setting to the settings window as soon as it changes.
 */
class FullScreenPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    FullScreenPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new checkbox value is applied at once, before the preference stores it.
        activity.setFullScreen((Boolean) newValue);
        // True lets the preference save the new value.
        return true;
    }
}
