package com.caltevo.tomatina;

import android.view.View;

/**
 * Cancels the session in its first 30 seconds, and finishes it after that.
 */
class TimerDoneClickListener implements View.OnClickListener {
    final TimerActivity activity;

    TimerDoneClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The notification is removed in both branches, before the session ends either way.
        activity.removeNotificationService();
        if (activity.changeCancelToDone()) {
            // The finished session takes update() to the what's-next screen.
            activity.sm.finishState(true);
            activity.update();
        } else {
            activity.sm.resetState();
            activity.startHomeActivity();
            // Finishing takes the timer off the back stack, so back from home does not reopen it.
            activity.finish();
        }
    }

}
