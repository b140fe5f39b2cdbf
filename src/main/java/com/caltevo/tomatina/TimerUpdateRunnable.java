package com.caltevo.tomatina;

/**
 * Ticks the timer: updates the activity and posts itself again. onPause removes it from the
 * handler, so it only runs while the timer screen is resumed; a tick due after finish() and
 * before onPause does nothing.
 */
class TimerUpdateRunnable implements Runnable {
    /** Half a second, so the seconds shown never skip one. */
    static final long TICK_MILLISECS = 500;

    final TimerActivity activity;

    TimerUpdateRunnable(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once the activity is finishing there is no update and no repost, which ends the loop.
        if (activity.isFinishing()) {
            return;
        }
        activity.update();
        // Reposts itself, so a single post keeps it ticking every 500 ms.
        activity.customHandler.postDelayed(this, TICK_MILLISECS);
    }

}
