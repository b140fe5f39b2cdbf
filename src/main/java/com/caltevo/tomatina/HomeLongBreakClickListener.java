package com.caltevo.tomatina;

import android.view.View;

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
        activity.sm.startLongBreak(true);
        activity.startTimerActivity();
        activity.finish();
    }

}
