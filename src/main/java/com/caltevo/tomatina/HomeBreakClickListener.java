/*
 * Binds the home screen's short break button to the activity, which starts a BREAK session on each
 * click.
 */
package com.caltevo.tomatina;

import android.view.View;

import com.caltevo.tomatina.statemachine.SMStates;

/**
 * Starts a short break and opens the timer.
 */
class HomeBreakClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeBreakClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // startState both starts the session and opens the timer.
        activity.startState(SMStates.BREAK);
    }

}
