/*
 * Binds the home screen's pomodoro button to the activity, which starts a POMODORI session on each
 * click.
 */
package com.caltevo.tomatina;

import android.view.View;

import com.caltevo.tomatina.statemachine.SMStates;

/**
 * Starts a pomodoro and opens the timer.
 */
class HomePomodoriClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomePomodoriClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // startState both starts the session and opens the timer.
        activity.startState(SMStates.POMODORI);
    }

}
