/*
 * Tests SettingsActivity end to end: the flat list it shows on a phone, its groups on a large
 * screen, the summaries, the full-screen switch, and that chosen values reach TomatinaPreferences,
 * the state machine and the stored defaults. Values are set through choose, which calls a
 * preference's change listener before storing, as the UI does. A listener that refuses a value
 * therefore keeps it from being stored. Every test starts from freshApp and launches its activity
 * through Fixtures.launch.
 */
package com.caltevo.tomatina;

import static com.caltevo.tomatina.Fixtures.MINUTE;
import static com.caltevo.tomatina.Fixtures.context;
import static com.caltevo.tomatina.Fixtures.freshApp;
import static com.caltevo.tomatina.Fixtures.launch;
import static com.caltevo.tomatina.Fixtures.sm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /** Chooses a value the way a preference's dialog or checkbox does. */
    private static void choose(SettingsActivity settings, int keyId, Object value) {
        Preference preference = settings.findPreference(settings.getString(keyId));
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // A listener that returns false vetoes the change, as in the real dialog; with no listener
        // the value is always stored.
        if (listener == null || listener.onPreferenceChange(preference, value)) {
            // Booleans go to checkboxes and strings to list preferences through their own setters,
            // so their views and summaries update. Any other preference has the string written
            // into SharedPreferences under its key and committed.
            if (value instanceof Boolean) {
                ((CheckBoxPreference) preference).setChecked((Boolean) value);
            } else if (preference instanceof ListPreference) {
                ((ListPreference) preference).setValue((String) value);
            } else {
                preference.getEditor().putString(preference.getKey(), (String) value).commit();
            }
        }
    }

    private static String summary(SettingsActivity settings, int keyId) {
        // String.valueOf turns a null summary into "null", so a missing summary fails the
        // comparison instead of throwing.
        return String.valueOf(settings.findPreference(settings.getString(keyId)).getSummary());
    }

    @Test
    public void onAPhoneOneListShowsTheFourGroupsWithTheirValues() {
        SettingsActivity settings = launch(SettingsActivity.class);
        PreferenceScreen screen = settings.getPreferenceScreen();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            titles.add(String.valueOf(screen.getPreference(i).getTitle()));
        }
        // On a phone, the group titles and their preferences appear as one flat list in exactly
        // this order.
        assertEquals("[Full screen, Pomodori, Pomodoro length, Short break length, Long break length,"
                + " Pomodori per long break, Notifications, Vibrate, Ringtone, Extended time, Auto-snooze,"
                + " Auto-snooze period, Auto-snooze ringtone]", titles.toString());
        // The summaries show the stored values, here the fresh-install defaults.
        assertEquals("25", summary(settings, R.string.pref_pomodoro_length_key));
        assertEquals("4", summary(settings, R.string.pref_long_break_iteration_key));
        assertEquals("5", summary(settings, R.string.pref_auto_snooze_period_key));

        // An empty ringtone value means no sound and is shown as Silent.
        choose(settings, R.string.pref_notify_ringtone_key, "");
        assertEquals("Silent", summary(settings, R.string.pref_notify_ringtone_key));
    }

    @Test
    public void eachSettingReachesWhatReadsIt() {
        SettingsActivity settings = launch(SettingsActivity.class);
        // Lengths are chosen as strings of minutes and TomatinaPreferences returns them in
        // milliseconds, so "1" reads back as MINUTE.
        choose(settings, R.string.pref_pomodoro_length_key, "1");
        choose(settings, R.string.pref_small_break_length_key, "2");
        choose(settings, R.string.pref_long_break_length_key, "30");
        choose(settings, R.string.pref_long_break_iteration_key, "3");
        choose(settings, R.string.pref_notify_vibrate_on_change_key, false);
        choose(settings, R.string.pref_notify_ringtone_key, "content://media/internal/audio/media/7");
        choose(settings, R.string.pref_auto_snooze_key, false);
        choose(settings, R.string.pref_auto_snooze_period_key, "10");
        // The empty auto-snooze ringtone turns the auto-snooze sound off, as
        // prefsExtendedAutoSnoozeSound shows below.
        choose(settings, R.string.pref_auto_snooze_ringtone_key, "");
        assertEquals("1", summary(settings, R.string.pref_pomodoro_length_key));

        TomatinaPreferences prefs = new TomatinaPreferences(context());
        assertEquals(MINUTE, prefs.prefsPomodoriLength());
        assertEquals(2 * MINUTE, prefs.prefsSmallBreakLength());
        assertEquals(30 * MINUTE, prefs.prefsLongBreakLength());
        assertEquals(3, prefs.prefsLongBreakIteration());
        assertFalse(prefs.prefsVibrateOnChangeState());
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), prefs.prefsRingtoneOnChangeState());
        assertFalse(prefs.prefsExtendedAutoSnooze());
        assertEquals(10 * MINUTE, prefs.prefsExtendedAutoSnoozePeriod());
        assertFalse(prefs.prefsExtendedAutoSnoozeSound());

        // Clicking the home screen's button starts a session. Only the pomodoro was set to 1
        // minute, so a current length of MINUTE shows that a pomodoro started with the new
        // setting.
        launch(HomeActivity.class).findViewById(R.id.whatsToDoButton).performClick();
        assertEquals(MINUTE, sm().getCurrentLength());
    }

    @Test
    public void fullScreenChangesTheWindowAtOnce() {
        SettingsActivity settings = launch(SettingsActivity.class);
        int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Full screen is on by default, and the listener changes the window flag with no relaunch.
        assertTrue((settings.getWindow().getAttributes().flags & fullScreen) != 0);

        choose(settings, R.string.pref_full_screen_key, false);
        assertEquals(0, settings.getWindow().getAttributes().flags & fullScreen);
        choose(settings, R.string.pref_full_screen_key, true);
        assertTrue((settings.getWindow().getAttributes().flags & fullScreen) != 0);
    }

    /**
     * The xlarge qualifier makes the activity multi-pane: four headers each open a
     * PreferenceFragment instead of the single flat list.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void onALargeScreenTheHeadersShowAndEachOpensItsGroup() {
        SettingsActivity settings = launch(SettingsActivity.class);
        assertTrue(settings.onIsMultiPane());
        List<PreferenceActivity.Header> headers = new ArrayList<PreferenceActivity.Header>();
        settings.onBuildHeaders(headers);
        assertEquals(4, headers.size());

        int[] firstKeys = {R.string.pref_full_screen_key, R.string.pref_pomodoro_length_key,
                R.string.pref_notify_vibrate_on_change_key, R.string.pref_auto_snooze_key};
        for (int i = 0; i < headers.size(); i++) {
            settings.switchToHeader(headers.get(i));
            // switchToHeader only queues the fragment transaction; executing it now puts the
            // fragment in the prefs container, so the lookup below finds it.
            settings.getFragmentManager().executePendingTransactions();
            // com.android.internal.R.id.prefs is the framework container in which
            // PreferenceActivity shows a header's fragment.
            PreferenceFragment group = (PreferenceFragment)
                    settings.getFragmentManager().findFragmentById(com.android.internal.R.id.prefs);
            assertEquals(headers.get(i).fragment, group.getClass().getName());
            // Finding each group's first key in the shown fragment ties every header to its own
            // group.
            assertTrue(group.findPreference(settings.getString(firstKeys[i])) != null);
        }
    }

    @Test
    public void aFreshInstallHasTheDefaults() {
        // Launching HomeActivity writes the defaults to storage; without that, the fallbacks
        // passed below (null and false) would be read.
        launch(HomeActivity.class);
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(context());
        assertEquals("25", stored.getString(context().getString(R.string.pref_pomodoro_length_key), null));
        assertEquals("5", stored.getString(context().getString(R.string.pref_small_break_length_key), null));
        assertEquals("15", stored.getString(context().getString(R.string.pref_long_break_length_key), null));
        assertEquals("4", stored.getString(context().getString(R.string.pref_long_break_iteration_key), null));
        assertEquals("5", stored.getString(context().getString(R.string.pref_auto_snooze_period_key), null));
        assertTrue(stored.getBoolean(context().getString(R.string.pref_full_screen_key), false));
        assertTrue(stored.getBoolean(context().getString(R.string.pref_notify_vibrate_on_change_key), false));
        assertTrue(stored.getBoolean(context().getString(R.string.pref_auto_snooze_key), false));
        // The two sound settings are checked through TomatinaPreferences, which reports both as on
        // for a fresh install.
        assertTrue(new TomatinaPreferences(context()).prefsSoundOnChangeState());
        assertTrue(new TomatinaPreferences(context()).prefsExtendedAutoSnoozeSound());
    }
}
