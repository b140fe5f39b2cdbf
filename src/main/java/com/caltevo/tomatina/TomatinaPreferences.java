package com.caltevo.tomatina;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/*
 * This will hold all the shared preferences information, and provide an abstract
 * layer to access it.
 */
public class TomatinaPreferences
{
	private SharedPreferences spPrefs;
	private Context           ctx;
	
	/**
	 * This will hold all the shared preferences information, and provide an abstract
	 * layer to access it.
	 * @param iContext - needed to get the SharedPreferences
	 */
	public TomatinaPreferences(Context iContext)
	{
		ctx = iContext;
		// All getters below read the app's default shared preferences, the same store that
		// setDefaultValues fills.
		spPrefs = PreferenceManager.getDefaultSharedPreferences (ctx);
	}

    /**
     * Mark that the tutorial has been already seen
     */
    public void markTutorialSeen()
    {
        SharedPreferences.Editor editor =  spPrefs.edit();
        editor.putBoolean(ctx.getString(R.string.tutorial_already_seen_key), true);
        // commit writes synchronously, so the flag is stored before the method returns.
        editor.commit();
    }
    
	/**
	 * 
	 * @return Does the user want the ExtendedTimerSnoozeMechanism set?
	 */
	public boolean prefsExtendedAutoSnooze()
	{
		return  spPrefs.getBoolean(  ctx.getString(R.string.pref_auto_snooze_key), true);
	}
	
	/**
	 * 
	 * @return The period in mSeconds to auto-snooze
	 */
	public int prefsExtendedAutoSnoozePeriod()
	{
		// The stored value is a string of minutes. Example: "5" gives 5*60*1000 = 300000 ms. A
		// non-numeric string throws NumberFormatException, and the int multiply overflows above
		// 35791 minutes.
		int iRet = 
		     60*1000*Integer.parseInt(
		    		                              spPrefs.getString(  ctx.getString(R.string.pref_auto_snooze_period_key), 
                                                                      ctx.getString(R.string.default_auto_snooze_period))
									  );
		return iRet;
	}

	/**
	 * 
	 * @return The ringtone to play on auto-snooze
	 */
	public Uri prefsExtendedAutoSnoozeRingtone()
	{
		return Uri.parse(  
                            spPrefs.getString(ctx.getString(R.string.pref_auto_snooze_ringtone_key),
                                              "content://settings/system/notification_sound")	// 'default'
                       );
	}

	/**
	 * 
	 * @return should we play sound on auto-snooze period?
	 */
	public boolean prefsExtendedAutoSnoozeSound()
	{
		// An empty ringtone string means silent. A missing key also gives "" here, so sound is off
		// until a value is stored, even though the ringtone getter falls back to the system
		// notification sound.
		return !(spPrefs.getString(ctx.getString(R.string.pref_auto_snooze_ringtone_key), "").equals(""));
	}

	/**
	 * 
	 * @return Vibrate on auto snooze period?
	 */
	public boolean prefsExtendedAutoSnoozeVibrate()
	{
		// This reads the same key as prefsVibrateOnChangeState, so the two settings always match.
		return spPrefs.getBoolean(ctx.getString(R.string.pref_notify_vibrate_on_change_key), 
				  					  true);		// default: true
	}

	/**
	 * 
	 * @return Does the user want the Timers to be shown in Full Screen?
	 */
	public boolean prefsFullScreen()
	{
		return spPrefs.getBoolean(  ctx.getString(R.string.pref_full_screen_key), 
		                            true);		// default to full-screen
	}
	
	/**
	 * 
	 * @return The number of Pomodori's needed to create a LongBreak
	 */
	public int prefsLongBreakIteration()
	{
	    // Plain count, not minutes. It is passed to the today board together with the current
	    // chain link.
	    int iRet = 
	         Integer.parseInt(
	                            spPrefs.getString(ctx.getString(R.string.pref_long_break_iteration_key), 
                                                  ctx.getString(R.string.default_long_break_iteration))		
	                         );
	    return iRet;
	}

	/**
	 * 
	 * @return The length in milli-Seconds of a LongBreak
	 */
	public int prefsLongBreakLength()
	{
		// Minutes stored as a string and converted to ms. Example: "15" gives 900000.
		int iRet = 
		     60*1000*Integer.parseInt(
		    		                  spPrefs.getString(  ctx.getString(R.string.pref_long_break_length_key), 
                                                          ctx.getString(R.string.default_long_break_length ))		
                                     );
		return iRet;
	}

	/**
	 * 
	 * @return whether to notify on state change; always true
	 */
	public boolean prefsNotifyStateChange()
	{
	    // Ignores any stored value, so TimerActivity's bNotify is always true.
	    return true;
	}

	/**
	 * 
	 * @return The length in milli-Seconds of a Pomodori
	 */
	public int prefsPomodoriLength()
	{
		// Example: the string "25" gives 25*60*1000 = 1500000 ms.
		int iRet = 
		     60*1000*Integer.parseInt(
		    		                               spPrefs.getString(ctx.getString(R.string.pref_pomodoro_length_key), 
		    		                		                         ctx.getString(R.string.default_pomodoro_length ))		
			                         );
		return iRet;
	}

	/**
	 * 
	 * @return The RingTone chosen for the state change notification
	 */
	public Uri prefsRingtoneOnChangeState()
	{
		return Uri.parse(  
                           spPrefs.getString(ctx.getString(R.string.pref_notify_ringtone_key),
                        		             "content://settings/system/notification_sound")	// 'default'
                        );
	}

	/**
	 * 
	 * @return The length in milli-Seconds of a Break
	 */
	public int prefsSmallBreakLength()
	{
		int iRet = 
		     60*1000*Integer.parseInt(
		    		                               spPrefs.getString(ctx.getString(R.string.pref_small_break_length_key), 
		    		                		                         ctx.getString(R.string.default_small_break_length ))		
			                         );
		return iRet;
	}

	/**
	 * 
	 * @return whether or not the user wants to listen to the sound chosen
	 *         on state change
	 */
	public boolean prefsSoundOnChangeState()
	{
		// A missing key counts as silent, just like an explicitly empty ringtone.
		return !(spPrefs.getString(ctx.getString(R.string.pref_notify_ringtone_key), "").equals(""));
	}

	/**
	 * 
	 * @return Vibrate on state change?
	 */
	public boolean prefsVibrateOnChangeState()
	{
		return spPrefs.getBoolean(ctx.getString(R.string.pref_notify_vibrate_on_change_key), 
									  					  true);	// default value - true.
	}

    /**
     * 
     * @return whether or not we should let the user know about the in-screen
     *         tutorial
     */
    public boolean tutorialAlreadySeen()
    {
        // False when the key is missing, so a fresh install shows the tutorial from the base
        // onCreate.
        return spPrefs.getBoolean(ctx.getString(R.string.tutorial_already_seen_key), 
                                  false);    // default: false => Never seen
    }
}
