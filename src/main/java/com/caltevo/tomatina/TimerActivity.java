/*
 * Shows the running session of the shared state machine as a circular timer and lets the user
 * pause, resume or end it. onCreate advances the state machine first, then either leaves for the
 * home or what's-next screen or builds the timer layout. onResume posts updateTimerThread on
 * customHandler, and onPause and onDestroy remove it. update() advances the machine and either
 * redraws through updateUI() or leaves when the session is over. When the machine first reports
 * extended time, the view switches once into a forward-counting mode, tracked by mInExtendedTime.
 * Pause, resume and setup send intents with boolean extras to NotificationService, gated by
 * bNotify, so the notification follows the timer.
 */
package com.caltevo.tomatina;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.SubMenu;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.caltevo.tomatina.statemachine.SMStateStatus;
import com.caltevo.widgets.CircularTimer;

public class TimerActivity extends TomatinaBaseActivity
{
    /**
     * True once more than 30000 ms of the session have elapsed, so exactly 30000 still gives false
     * and 30001 gives true; updateUI uses it to relabel the cancel button.
     */
    final boolean changeCancelToDone()    { return (sm.elapsedMilisecs() > 30000); }

    /**
     * Read from preferences in onCreate before setNotification runs; it gates the setNotif and
     * pauseNotif intents.
     */
    private boolean          bNotify;
    /**
     * Latches after the cancel button is relabelled, so updateUI sets that text only once.
     */
    private boolean          btnSet2Done = false;
    private Button           btnCancel;
    private Button           btnPause;
    /**
     * Set by onCreate when the status is already EXTENDED, or by setupExtendedTimeTimer; nothing
     * here clears it. It selects the extended messages and stops setNotification from sending.
     */
    private boolean mInExtendedTime = false;

    private TextView         lblMessage;
    
    private CircularTimer mCircularProgressBar;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, and posted runnables run there.
     */
    Handler customHandler   = new Handler();

    /**
     * Lets updateUI draw the paused-time message on the first draw even while running; after that
     * it is redrawn only while paused.
     */
    private boolean pausedTimeInitialized = false;
    /**
     * Determine if the NotificationService is up and running.
     * 
     * @return <code>true</code> if the notification is running.
     */
    private boolean isNotificationServiceRunning() 
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every running service and returns on the
        // first match; an empty list gives false.
        for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
        {
            if (NotificationService.class.getName().equals(service.service.getClassName())) 
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Branches on sm.isPaused(): the button is labelled with the action the next press will
     * perform, the machine is resumed or paused, and NotificationService gets a setNotif or
     * pauseNotif extra when notifications are on. The analytics event is sent either way.
     */
    final void pauseResume()
    {
        if (sm.isPaused())    // was paused; going to resume paused
        {
            btnPause.setText(getResources().getString(R.string.timer_btn_pause_label));
            sm.resumeState();
            //
            // Send a request to restart notification
            //
            Intent notSvcRequestIntent = new Intent(this, 
                                                    NotificationService.class);
            notSvcRequestIntent.putExtra("setNotif", true);
            if (bNotify)
                startService(notSvcRequestIntent);
            trackResumeEvent();
        }
        else
        {
            btnPause.setText(getResources().getString(R.string.timer_btn_resume_label));
            sm.pauseState();
            //
            // Send a request to pause notification
            //
            Intent notSvcRequestIntent = new Intent(this, 
                                                    NotificationService.class);
            notSvcRequestIntent.putExtra("pauseNotif", true);
            if (bNotify)
                startService(notSvcRequestIntent);
            trackPauseEvent();
        }
    }

    /**
     * Remove the notification service if notifications are enabled or the
     * service is running.
     */
    final void removeNotificationService()
    {
        // The single | evaluates the running-service check even when bNotify is true; either
        // condition sends the removeService extra.
        if (bNotify | isNotificationServiceRunning())
        {
            // remove the notification
            Intent intent = new Intent(this, NotificationService.class);
            intent.putExtra("removeService", true);
            startService(intent);
        }
    }

    //
    //  Set message under the circular timer depending on what state we are in.
    //
    private void setMotivationMessageAndTitle()
    {
        // RESET leaves the label and title untouched; each other state chooses its extended-time
        // or normal message, plus its own title.
        switch (sm.getState())
        {
        case POMODORI:
            if (mInExtendedTime)
            {
                lblMessage.setText(R.string.timer_POMODORI_extended_time_msg);
            }
            else
            {
                lblMessage.setText(R.string.timer_POMODORI_msg);
            }
            setTitle(R.string.timer_page_title_POMODORI);
            break;
        case BREAK:
            if (mInExtendedTime)
            {
                lblMessage.setText(R.string.timer_BREAK_extended_time_msg);
            }
            else
            {
                lblMessage.setText(R.string.timer_BREAK_msg);
            }
            setTitle(R.string.timer_page_title_BREAK);
            break;
        case LONGBREAK:
            if (mInExtendedTime)
            {
                lblMessage.setText(R.string.timer_LONGBREAK_extended_time_msg);
            }
            else
            {
                lblMessage.setText(R.string.timer_LONGBREAK_msg);
            }
            setTitle(R.string.timer_page_title_LONGBREAK);
            break;
        case RESET:
            break;
        }
    }

    /**
     * Set a notification for the user
     */
    private void setNotification()
    {
        // create the notification only if enabled and not in extended time:
        if ((bNotify) && (!mInExtendedTime))
        {
            // create the notification:
            Intent  svc = new Intent(this, NotificationService.class);
            // Skipped in extended time, so a timer reopened after its session ran over does not
            // recreate the notification.
            svc.putExtra("setNotif", true);
            startService(svc);
        }
    }
    
    private void setProgressBarBackgroundGradient()
    {
        // The sweep is centred at x 0 and y equal to the view's measured height, which is the
        // view's bottom-left corner.
        int loc = mCircularProgressBar.getMeasuredHeight();
        
        // Colour stops 0, 0.33, 0.8 and 1 map to these four greys: the sweep darkens to 210 at one
        // third of the turn and is back at 230 by 80 percent.
        int bkgndCentercolor = Color.rgb(230, 230, 230);
        int bkgndEarthColor  = Color.rgb(210, 210, 210);
        int bkgndSkyColor    = Color.rgb(230, 230, 230);
        int bkgndTopColor    = Color.rgb(230, 230, 230);
    
        // Setup the gradient for the background
        
        Shader s = new SweepGradient(0f, loc, new int[]
                                      {
                                        bkgndCentercolor,
                                        bkgndEarthColor,
                                        bkgndSkyColor,
                                        bkgndTopColor
                                      }, new float[] { 0f, 0.33f, 0.8f, 1f });
        
       
        Matrix m = new Matrix();
        // Rotates the shader's local space -90 degrees about the origin before it is handed to the
        // timer's background paint.
        m.setRotate(-90f);
        s.setLocalMatrix(m);
        mCircularProgressBar.setProgressBarBkgndPaintShader(s);
    }

    /**
     * Switches the view to overtime: it hides the pause button, recolours the circle, fills the
     * progress to the full session length and makes it count forward. It then refreshes the label
     * and title with the extended messages. update() calls it only while mInExtendedTime is false;
     * onCreate calls it when the status is already EXTENDED.
     */
    private void setupExtendedTimeTimer()
    {
        mInExtendedTime = true;
        setPauseButtonEnable(false);
        mCircularProgressBar.setCircleBkgndColor(getResources().getColor(R.color.circular_timer_extended_time_background_color));
        mCircularProgressBar.setMessage(getString(R.string.timer_progressbar_message));
        mCircularProgressBar.setProgress(sm.getCurrentLength());
        mCircularProgressBar.setProgressTimeForward(true);
        setMotivationMessageAndTitle();
    }

    private void trackPauseEvent()
    {
        // Sends a ui_action/button_press analytics event labelled pause_pomodori with no value.
        EasyTracker tracker = EasyTracker.getInstance(this);
        tracker.send(MapBuilder
          .createEvent("ui_action",     // Event category (required)
                       "button_press",  // Event action (required)
                       "pause_pomodori",   // Event label
                       null)            // Event value
          .build());
    }
    private void trackResumeEvent()
    {
        // Same event shape as trackPauseEvent, labelled resume_pomodori.
        EasyTracker tracker = EasyTracker.getInstance(this);
        tracker.send(MapBuilder
          .createEvent("ui_action",     // Event category (required)
                       "button_press",  // Event action (required)
                       "resume_pomodori",   // Event label
                       null)            // Event value
          .build());
    }
    /**
     * Called periodically by the update runnable; advances the state machine
     * and updates the timer and the progress bar.
     */
    final void update()
    {
        // calc state
        sm.calc_next();
        // FINISHED and CANCELED open the what's-next screen and finish this activity. Every other
        // status redraws; EXTENDED first switches the view into overtime on its first appearance,
        // then falls through into that redraw.
        switch (sm.getStatus())
        {
            case EXTENDED:
                if (!mInExtendedTime)
                {
                    setupExtendedTimeTimer();
                }
                // fall through: keep updating the UI while in extended time

            default:
                updateUI();
                break;

            case FINISHED:
            case CANCELED:
                // Session is over, go to the whats-next screen
                startWhatsNextActivity();
                finish();
                break;
        }

        if (sm.getStatus() != SMStateStatus.FINISHED)
        {
            updateUI();
        }
    }
    
    private void updateUI()
    {
        // While time remains, the arc shows elapsed time. Once the remaining time goes negative,
        // the time strings are overwritten with the overtime and the session length instead.
        if (sm.remainingMillisecs() >= 0L) {
            mCircularProgressBar.setProgress(sm.elapsedMilisecs());
            
            //
            // Update the message with the the amount of time paused
            //
            long pausedTimeMs = sm.pausedMilisecs();
            // Shown when there is paused time and either the timer is paused or this is the first
            // draw. For example, 125999 ms truncates to 125 s, giving minutes 2 and seconds 5.
            if (pausedTimeMs > 0 && (sm.isPaused() || pausedTimeInitialized == false) ) {
                pausedTimeInitialized = true;
                int totalSeconds = (int) (pausedTimeMs / 1000);
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;
                mCircularProgressBar.setMessage(String.format(getString(R.string.timer_total_pause_timer),
                                                              minutes, seconds));
            }
        } else {
            mCircularProgressBar.overwriteTimeStrings(sm.extendedMilisecs(), sm.getCurrentLength());
        }
        
        
        // Past 30 s the cancel button reads done; the flag stops repeated setText calls.
        if (!btnSet2Done && changeCancelToDone())
        {
            btnCancel.setText(getString(R.string.btn_done));
            btnSet2Done = true;
        }
    }

    /**
     * Replaces the base class's default group name with this screen's name.
     */
    @Override
    protected String getActivityMenuGroup() {
        return "Pomodori.Timer";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);       

        boolean loadMainActivity = false;

        // Advances the state machine before its state is read, so the branches below see the
        // current status.
        sm.calc_next();
        switch (sm.getState())
        {
            // RESET means no session is running: the activity goes home, and loadMainActivity
            // stays false, so no layout is built.
            case RESET:     // state-machine cannot exist at reset.
                // go to main
                startHomeActivity();
                finish();
                break;
                
            // valid
            case POMODORI:
            case BREAK:
            case LONGBREAK:
                loadMainActivity = true;

                // Statuses other than EXTENDED and FINISHED keep the defaults and load the layout
                // with normal timing.
                switch (sm.getStatus())
                {
                    case EXTENDED:
                        // The timer is doing the timer-extension period.
                        mInExtendedTime = true;
                        break;
                    case FINISHED:
                        // Done, go to the whats-next screen
                        startWhatsNextActivity();
                        finish();
                        loadMainActivity = false;       // out of here
                        break;
                }

                break;
        }

        // Reached only for a valid state that has not finished; views are looked up only in this
        // branch.
        if (loadMainActivity)
        {
            // access content
            setContentView(R.layout.activity_timer);
            
            //
            // Find the buttons
            //
            
            btnCancel = (Button) findViewById(R.id.timer_btn_cancel);
            btnPause  = (Button) findViewById(R.id.timer_btn_pause);

            //
            // Initialize variables & progress bar
            //
            mCircularProgressBar = (CircularTimer)findViewById(R.id.timer_circular_timer);
            mCircularProgressBar.setProgress(sm.elapsedMilisecs(), sm.getCurrentLength());    // if this is resume situation this will calculate the right angle
            setProgressBarBackgroundGradient();
            
            // Must be read before setNotification below, which tests it.
            bNotify = tPrefs.prefsNotifyStateChange();
            
            //
            // Set Informative boards
            //
            setTodayInfoValues();
            
            //
            // Set the motivation message label
            //
            lblMessage = (TextView) findViewById(R.id.timer_lbl_Message);
            //
            // 'Draw' font
            //
            setLobsterTypeFace(lblMessage);

            // lblMessage must already be found, because this call writes into it.
            setMotivationMessageAndTitle();

            setNotification();

            //
            // Set an listeners for the button events:
            //
            btnCancel.setOnClickListener(new TimerDoneClickListener(this));
            btnPause.setOnClickListener(new TimerPauseClickListener(this));


            // Restores the resume label when the session was paused before this activity was
            // created.
            if (sm.isPaused()) {
                btnPause.setText(getResources().getString(R.string.timer_btn_resume_label));
            }
            
            // Runs after btnPause is found, because setupExtendedTimeTimer hides that button.
            if (mInExtendedTime)
            {
                setupExtendedTimeTimer();
            }

            // Draws once immediately, before onResume posts the first periodic run.
            updateUI();

            //
            // Admob
            //
            loadAd();
            
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The base inflates the action bar menu and finds subMenu; its overflow items are then
        // replaced with the generic menu. subMenu is null when the base menu has no such item.
        super.onCreateOptionsMenu(menu);

        // Replace the sub menu items with the generic menu.
        if (subMenu != null) {
            SubMenu smenu = subMenu.getSubMenu();
            smenu.clear();
            getSupportMenuInflater().inflate(R.menu.generic_menu, smenu);
        }
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Removes any pending run so no update reaches the activity after it is destroyed.
        customHandler.removeCallbacks(updateTimerThread);
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // Stops updates while the activity is not in front; onResume posts the runnable again.
        customHandler.removeCallbacks(updateTimerThread);
        super.onPause();
    }

    /**
     * Called whenever we return to running state
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // A zero delay makes the first update run as soon as the main thread is free.
        customHandler.postDelayed(updateTimerThread, 0);
    }
    
    public void setPauseButtonEnable(boolean enable)
    {
        // GONE also removes the button from layout, so the remaining views can take its space.
        if (enable)
            btnPause.setVisibility(View.VISIBLE);
        else
            btnPause.setVisibility(View.GONE);
    }

    /**
     * Built with this activity when the field is initialised; it is posted and removed on
     * customHandler by the lifecycle methods above.
     */
    Runnable updateTimerThread = new TimerUpdateRunnable(this);
}
