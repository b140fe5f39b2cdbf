/*
 * Forwards each click on the timer's pause button to the activity, which toggles between paused
 * and running.
 */
package com.caltevo.tomatina;

import android.view.View;

/**
 * Pauses or resumes the running session.
 */
class TimerPauseClickListener implements View.OnClickListener {
    final TimerActivity activity;

    TimerPauseClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pauseResume();
    }

}
