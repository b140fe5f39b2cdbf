/*
 * Keeps a preference's summary in step with its new value, choosing the summary text by the
 * preference's kind. The listener holds no state, so one instance can serve any number of
 * preferences.
 */
package com.caltevo.tomatina;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.RingtonePreference;
import android.text.TextUtils;

/**
 * Shows a preference's value as its summary: a list's entry, a ringtone's title, else the text.
 */
class SettingsSummaryListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);
            // findIndexOfValue gives -1 for a value not among the list's values, and the summary
            // is then cleared instead of indexing out of range.
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        } else if (preference instanceof RingtonePreference) {
            if (TextUtils.isEmpty(stringValue)) {
                // An empty value means silent.
                preference.setSummary(R.string.pref_on_change_state_silent);
            } else {
                Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));
                // getRingtone can give null for a URI it cannot resolve, and the summary is then
                // cleared.
                preference.setSummary(ringtone == null ? null : ringtone.getTitle(preference.getContext()));
            }
        } else {
            preference.setSummary(stringValue);
        }
        // Returning true lets the new value be saved.
        return true;
    }
}
