/*
 * Runs as an IntentService that keeps one status-bar notification and its alarms in step with the
 * shared StateMachine. Each intent carries boolean extras named by the constants, and
 * onHandleIntent tests every flag in a fixed order, so one intent can trigger several actions.
 * Running states show an ongoing notification and can schedule a one-shot alarm at the session's
 * end that sends this service updateNotif; paused states show a notification only. The extended
 * state clears the alarm and notification, can start a repeating auto-snooze alarm that sends
 * emitAutoSnooze, and shows a snooze notification; removeService clears everything and stops the
 * service.
 */
package com.caltevo.tomatina;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.caltevo.tomatina.statemachine.StateMachine;

public class NotificationService extends IntentService {

	public static final long lAlarmOffset = 1000;
	/**
	 * Every notify and cancel uses this id, so each new notification replaces the one already
	 * shown.
	 */
	public static final int iNotificationId = 666;

	/**
	 * Extra keys; onHandleIntent reads each as a boolean that defaults to false when absent.
	 */
	public static final String updateNotif = "updateNotif";
	public static final String setNotif = "setNotif";
	public static final String removeService = "removeService";
	public static final String startAutoSnooze = "startAutoSnooze";
	public static final String emitAutoSnooze = "emitAutoSnooze";
	public static final String pauseNotif = "pauseNotif";

	/**
	 * Assigned at the start of every onHandleIntent; all helpers read it, so they only work after
	 * that assignment.
	 */
	private StateMachine stateMachine;
	
	/**
	 * Android vibration pattern: the first value is a delay, then on and off times alternate, so
	 * this waits 50 ms, buzzes 200 ms, pauses 50, buzzes 300, pauses 50, buzzes 400.
	 */
	public long[] lVibPattern = new long[] {50, 200, 50, 300, 50, 400};

	/**
	 * IntentService needs a no-argument constructor; the name labels its worker thread.
	 */
	public NotificationService() {
		super("NotificationService");
	}
	
	@SuppressLint("DefaultLocale")
	private void ShowNotificationOnGoing(String pTitle, String pContent) {
		Intent myIntent = new Intent(this, TimerActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
		builder.setSmallIcon(getNotificationIcon())
				.setContentTitle(pTitle)
				.setOngoing(true)
				.setContentText(pContent)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(iNotificationId, builder.build());
	}
	
	/**
	 * Maps status and state to an icon: RUNNING, PAUSED and EXTENDED each have one icon per state,
	 * and any other status or state keeps the launcher icon.
	 */
	private int getNotificationIcon() {
		int icon = R.drawable.ic_launcher;
		switch(stateMachine.getStatus()) {
		case RUNNING: {
			switch(stateMachine.getState()) {
			case POMODORI: 	{icon = R.drawable.st_running_pomodori; 	break;}
			case BREAK:		{icon = R.drawable.st_running_shortbreak; 	break;}
			case LONGBREAK:	{icon = R.drawable.st_running_longbreak; 	break;}
			}
			break;
		}
		case PAUSED: {
			switch(stateMachine.getState()) {
			case POMODORI: 	{icon = R.drawable.st_paused_pomodori; 		break;}
			case BREAK:		{icon = R.drawable.st_paused_shortbreak; 	break;}
			case LONGBREAK:	{icon = R.drawable.st_paused_longbreak; 	break;}
			}
			break;
		}
		case EXTENDED: {
			switch(stateMachine.getState()) {
			case POMODORI: 	{icon = R.drawable.st_ext_pomodori; 		break;}
			case BREAK:		{icon = R.drawable.st_ext_shortbreak; 		break;}
			case LONGBREAK:	{icon = R.drawable.st_ext_longbreak; 		break;}
			}
			break;
		}
		}
		
		return icon;
	}
	
	/**
	 * setAlarm and startAutoSnoozeAlarm build the same PendingIntent as this one (same component,
	 * request code 0, and extras are ignored when matching), so only one of those alarms can be
	 * pending at a time and this cancel clears whichever it is.
	 */
	private void removeAlarm() {
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, NotificationService.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		alarmManager.cancel(pendingIntent);
	}
	
	private void removeNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(iNotificationId);
	}
	
	private void setAlarm() {
		
		Intent intent = new Intent(this, NotificationService.class);
		intent.putExtra(updateNotif, true);
		
		// FLAG_UPDATE_CURRENT replaces the extras of the matching PendingIntent, so the alarm
		// delivers updateNotif and not an emitAutoSnooze left from an earlier snooze alarm.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// Fires at wall-clock now plus the remaining milliseconds and wakes the device; with
		// 90,000 ms left at time T it fires at T + 90 s.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +  stateMachine.remainingMillisecs(), pendingIntent);
	}

	/**
	 * Announces the extended state; sound and vibration follow the change-of-state preferences,
	 * read again on every call.
	 */
	private void showNotificationExtended() {
		Intent myIntent = new Intent(this, TimerActivity.class);
		PendingIntent pendingIntent =PendingIntent.getActivity(this, 0, myIntent, 0);
		
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setSmallIcon(getNotificationIcon())
		        .setContentTitle(getString(R.string.SNOOZE_MODE))
		        .setContentText(getString(R.string.SNOOZE_MODE_TEXT))
		        .setDefaults(Notification.DEFAULT_LIGHTS)
		        .setOngoing(true)
		        .setContentIntent(pendingIntent);
		TomatinaPreferences prefs = new TomatinaPreferences(this);
		
		if (prefs.prefsVibrateOnChangeState()) {
			mBuilder.setVibrate(lVibPattern);
		}
		if (prefs.prefsSoundOnChangeState()) {
			mBuilder.setSound(prefs.prefsRingtoneOnChangeState());
		}
			
		NotificationManager mNotificationManager =
			    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		mNotificationManager.notify(iNotificationId, mBuilder.build());
		
	}
	
	/**
	 * Same notification as showNotificationExtended, but sound and vibration follow the
	 * auto-snooze preferences; it is posted on each emitAutoSnooze alarm.
	 */
	private void showNotificationExtendedSnooze() {
		Intent myIntent = new Intent(this, TimerActivity.class);
		PendingIntent pendingIntent =PendingIntent.getActivity(this, 0, myIntent, 0);
		TomatinaPreferences prefs = new TomatinaPreferences(this);
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setSmallIcon(getNotificationIcon())
		        .setContentTitle(getString(R.string.SNOOZE_MODE))
		        .setContentText(getString(R.string.SNOOZE_MODE_TEXT))
		        .setDefaults(Notification.DEFAULT_LIGHTS)
		        .setContentIntent(pendingIntent)
		        .setOngoing(true);
		
		if (prefs.prefsExtendedAutoSnoozeVibrate()) {
			mBuilder.setVibrate(lVibPattern);
		}
		if (prefs.prefsExtendedAutoSnoozeSound()) {
			mBuilder.setSound(prefs.prefsExtendedAutoSnoozeRingtone());
		}
			
		NotificationManager mNotificationManager =
		    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		mNotificationManager.notify(iNotificationId, mBuilder.build());
		
	}
	
	/**
	 * The period is passed to AlarmManager as milliseconds: the first alarm comes one period from
	 * now, then one every period, so 60,000 fires at T + 60 s, T + 120 s and so on.
	 */
	private void startAutoSnoozeAlarm() {		
		Intent intent = new Intent(this, NotificationService.class);
		intent.putExtra(emitAutoSnooze, true);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		TomatinaPreferences prefs = new TomatinaPreferences(this);
		
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 
				System.currentTimeMillis() + prefs.prefsExtendedAutoSnoozePeriod(), 
				prefs.prefsExtendedAutoSnoozePeriod(), 
				pendingIntent);
	}
	
	/**
	 * Advances the state machine, then posts the notification for the new status; bScheduleAlarm
	 * only matters for RUNNING.
	 */
	private void updateNotification(boolean bScheduleAlarm) {

		stateMachine.calc_next();

		switch(stateMachine.getStatus()) {
		case RUNNING: {
			switch(stateMachine.getState()) {
			case POMODORI: 	{ShowNotificationOnGoing(getString(R.string.RUNNING), 
					getString(R.string.RUNNING_TEXT)); break;}
			case BREAK:		{ShowNotificationOnGoing(getString(R.string.RUNNING_SHORTBREAK), 
					getString(R.string.RUNNING_SHORTBREAK_TEXT)); break;}
			case LONGBREAK:	{ShowNotificationOnGoing(getString(R.string.RUNNING_LONGBREAK), 
					getString(R.string.RUNNING_LONGBREAK_TEXT)); break;}
			}
			
			// Only the setNotif path passes true; the alarm-driven updateNotif path passes false,
			// so it does not schedule another end-of-session alarm.
			if (bScheduleAlarm) {
				setAlarm();
			}
			break;
		}
		case PAUSED: {
			switch(stateMachine.getState()) {
			case POMODORI: 	{ShowNotificationOnGoing(getString(R.string.PAUSED), 
					getString(R.string.PAUSED_TEXT)); return;}
			case BREAK:		{ShowNotificationOnGoing(getString(R.string.PAUSED_SHORTBREAK), 
					getString(R.string.PAUSED_SHORTBREAK_TEXT)); return;}
			case LONGBREAK:	{ShowNotificationOnGoing(getString(R.string.PAUSED_LONGBREAK), 
					getString(R.string.PAUSED_LONGBREAK_TEXT)); return;}
			}
			break;
		}
		case EXTENDED: {
			// removeAlarm must come before startAutoSnoozeAlarm: both use the same PendingIntent,
			// so the other order would cancel the snooze alarm just set.
			removeAlarm();
			removeNotification();
			
			TomatinaPreferences prefs = new TomatinaPreferences(this);
			if (prefs.prefsExtendedAutoSnooze()) {
				startAutoSnoozeAlarm();
			}
			showNotificationExtended();
			break;
		}
		// Any other status leaves the current notification and alarms as they are.
		default:
			break;
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		stateMachine = StateMachine.getInstance(this);
		
		if (intent.getBooleanExtra(setNotif, false)) {
			// init or continue mode
			updateNotification(true);
		}
		if (intent.getBooleanExtra(startAutoSnooze, false)) {
			// auto snoozing mode
			startAutoSnoozeAlarm();
		}
		if (intent.getBooleanExtra(emitAutoSnooze, false)) {
			// in auto snoozing mode show a notification
			showNotificationExtendedSnooze();
		}
		// Shows the paused notification without scheduling, then cancels the pending alarm,
		// whether it was the session-end alarm or the snooze alarm.
		if (intent.getBooleanExtra(pauseNotif, false)) {
			// pause mode
			updateNotification(false);
			removeAlarm();
		}	
		if (intent.getBooleanExtra(updateNotif, false)) {
			// alarm time out
			updateNotification(false);
		}
		// Clears both the alarm and the notification before stopping, so nothing from this service
		// stays scheduled or shown.
		if (intent.getBooleanExtra(removeService, false)) {
			// remove alarm and notification, then stop the service
			removeAlarm();
			removeNotification();
			stopSelf();
		}
	}
}
