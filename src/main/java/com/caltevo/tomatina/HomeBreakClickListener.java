package com.caltevo.tomatina;

import android.view.View;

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
        activity.sm.startBreak(true);
        activity.startTimerActivity();
        activity.finish();
    }

}
