/*
 * Drives NotificationService the way the app and its alarms do: it builds the service with an
 * intent carrying one boolean extra and runs handleIntent at once, then reads the notification and
 * alarms from Robolectric's shadows of NotificationManager and AlarmManager. setUp gives every
 * test a fresh app, a 3-minute auto-snooze period and a running pomodoro. Each test then only
 * moves the clock and sends intents in order, setNotif first. The expected times follow the
 * 25-minute default pomodoro length.
 */
package com.caltevo.tomatina;

import static com.caltevo.tomatina.Fixtures.MINUTE;
import static com.caltevo.tomatina.Fixtures.advance;
import static com.caltevo.tomatina.Fixtures.context;
import static com.caltevo.tomatina.Fixtures.freshApp;
import static com.caltevo.tomatina.Fixtures.setPref;
import static com.caltevo.tomatina.Fixtures.sm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
        // The period is stored as a string of minutes: "3" becomes the 3 * MINUTE repeat interval
        // asserted below.
        setPref(R.string.pref_auto_snooze_period_key, "3");
        sm().startPomodori(true);
    }

    /** Hands the service an intent with one extra set, as the app and its alarms do. */
    private static void send(String extra) {
        Intent intent = new Intent(context(), NotificationService.class).putExtra(extra, true);
        // create() followed by handleIntent() processes the intent on the test thread, so the
        // notification and alarms can be checked as soon as send returns.
        Robolectric.buildIntentService(NotificationService.class, intent).create().handleIntent();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String title() {
        List<Notification> shown = notifications();
        // Each intent must replace the single notification rather than add a second one; otherwise
        // the size check fails the test.
        assertEquals(1, shown.size());
        return shown.get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    private static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void setNotifShowsTheRunningSessionAndAnAlarmAtItsEnd() {
        advance(5 * MINUTE);
        send(NotificationService.setNotif);

        assertEquals("Pomodoro running", title());
        assertEquals(R.drawable.st_running_pomodori, notifications().get(0).getSmallIcon().getResId());
        assertTrue((notifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(1, alarms().size());
        // 5 of the 25 minutes have run, so the alarm is set for the session's end, 20 minutes from
        // now.
        assertEquals(Fixtures.now() + 20 * MINUTE, alarms().get(0).triggerAtTime);
    }

    @Test
    public void pauseNotifShowsThePausedSessionAndLeavesNoAlarm() {
        send(NotificationService.setNotif);
        // The state machine is paused before pauseNotif is sent, because the service shows the
        // machine's state; the alarm set by setNotif must then be gone.
        sm().pauseState();
        send(NotificationService.pauseNotif);

        assertEquals("Pomodoro paused", title());
        assertEquals(0, alarms().size());
    }

    @Test
    public void pastItsLengthTheSessionIsExtendedAndAutoSnoozeRepeats() {
        send(NotificationService.setNotif);
        // 26 minutes is one minute past the 25-minute length, so updateNotif finds the session
        // extended.
        advance(26 * MINUTE);
        send(NotificationService.updateNotif);

        assertEquals("Time is up", title());
        assertEquals(R.drawable.st_ext_pomodori, notifications().get(0).getSmallIcon().getResId());
        assertEquals(1, alarms().size());
        assertEquals(3 * MINUTE, alarms().get(0).interval);
        assertEquals(Fixtures.now() + 3 * MINUTE, alarms().get(0).triggerAtTime);
        // The repeating alarm's saved intent carries emitAutoSnooze, which is why sending that
        // extra below stands for the alarm firing.
        assertTrue(shadowOf(alarms().get(0).operation).getSavedIntent()
                .getBooleanExtra(NotificationService.emitAutoSnooze, false));

        send(NotificationService.emitAutoSnooze);
        assertEquals("Time is up", title());
    }

    @Test
    public void withoutAutoSnoozeExtendedTimeSetsNoAlarm() {
        // With auto-snooze off, the extended session keeps its notification but gets no repeating
        // alarm.
        setPref(R.string.pref_auto_snooze_key, false);
        send(NotificationService.setNotif);
        advance(26 * MINUTE);
        send(NotificationService.updateNotif);

        assertEquals("Time is up", title());
        assertEquals(0, alarms().size());
    }

    @Test
    public void removeServiceLeavesNoNotificationAndNoAlarm() {
        send(NotificationService.setNotif);
        // removeService clears both the notification and the end-of-session alarm that setNotif
        // set just before.
        send(NotificationService.removeService);

        assertEquals(0, notifications().size());
        assertEquals(0, alarms().size());
    }
}
