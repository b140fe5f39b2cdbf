/*
 * Binds the home screen's long break button to the activity, which starts a LONGBREAK session on
 * each click.
 */
package com.caltevo.tomatina;

import android.view.View;

import com.caltevo.tomatina.statemachine.SMStates;

/**
 * Starts a long break and opens the timer.
 */
class HomeLongBreakClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeLongBreakClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // startState both starts the session and opens the timer.
        activity.startState(SMStates.LONGBREAK);
    }

}
