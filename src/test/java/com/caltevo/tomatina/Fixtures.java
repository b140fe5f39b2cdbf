package com.caltevo.tomatina;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.caltevo.tomatina.db.TomatinaSQLiteHelper;
import com.caltevo.tomatina.statemachine.SMStateStatus;
import com.caltevo.tomatina.statemachine.SMStates;
import com.caltevo.tomatina.statemachine.StateMachine;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** What the tests share: a fresh app, the clock, started screens and stored sessions. */
final class Fixtures {
    /**
     * One minute in milliseconds, the unit of the app's clock.
     */
    static final long MINUTE = 60 * 1000;

    private Fixtures() {
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh install on its first day. The app reads System.currentTimeMillis, which follows
     * Robolectric's clock (see robolectric.properties), while java.util's Calendar reads the real
     * clock: the app's clock is set to the real time, in a time zone where it is about noon, so that
     * "today" holds a test's times on either side of now. The tutorial counts as seen.
     */
    static void freshApp() throws Exception {
        // Example: at 15 UTC the zone becomes "GMT-03:00", about noon local time. At 00 UTC it
        // becomes "GMT+12:00", and at 12 UTC "GMT+00:00".
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        // Shifts the app's clock by its gap to the real time, so both clocks read the same
        // instant.
        advance(Calendar.getInstance().getTimeInMillis() - now());
        // Dropped after the clock is set, so the next sm() builds its machine at the new time.
        restart();
        setPref(R.string.tutorial_already_seen_key, true);
    }

    /**
     * As after the app's process restarts: the state machine, a process-wide singleton, starts
     * again from the database.
     */
    static void restart() throws Exception {
        Field instance = StateMachine.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // A static field, so its owner is null; the next sm() call builds the machine anew.
        instance.set(null, null);
    }

    static StateMachine sm() {
        return StateMachine.getInstance(context());
    }

    static void setPref(int keyId, Object value) {
        String key = context().getString(keyId);
        if (value instanceof Boolean) {
            // commit, not apply, so the value is written before the next line reads it.
            PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            // Any value that is not a Boolean must be a String; other types fail the cast.
            PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(key, (String) value).commit();
        }
    }

    /** Moves the clock on, and runs what the main thread has due by then. */
    static void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        // Runs only what is due by the new time; later posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> screen) {
        // setup takes the screen through create, start and resume, so its views are in place.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that the given one started last, or null. */
    static String started(Activity from) {
        // Each call takes the intent off the record, so the same start is seen only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The name relative to the package, e.g. ".TimerActivity".
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** Opens the screen that the given one started, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Stores a session row as the app would have left it, and returns its id. */
    static long storeSession(SMStates type, SMStateStatus status, long startedOn, long length,
            long finishedOn, long pausedTime, int pauses, int chainedLink) {
        ContentValues values = new ContentValues();
        values.put("type", SMStates.enumToInt(type));
        values.put("status", SMStateStatus.enumToInt(status));
        values.put("startedOn", startedOn);
        values.put("configuredLength", length);
        values.put("finishedOn", finishedOn);
        values.put("pausedTime", pausedTime);
        values.put("pauses", pauses);
        values.put("chainedLink", chainedLink);
        values.put("prevTotalPoints", 0);
        // Written straight to the table, without going through the state machine.
        SQLiteDatabase db = new TomatinaSQLiteHelper(context()).getWritableDatabase();
        long id = db.insert(TomatinaSQLiteHelper.TABLE_SESSIONS, null, values);
        db.close();
        return id;
    }

    /** A finished session of the given length, run in full without pauses, ending at finishedOn. */
    static long storeFinished(SMStates type, long finishedOn, long length) {
        // Example: finished at 10:25 with a length of 25 min means it started at 10:00.
        return storeSession(type, SMStateStatus.FINISHED, finishedOn - length, length, finishedOn, 0, 0, 0);
    }
}
