package com.caltevo.tomatina;

import android.view.View;

/**
 * Sliding menu entry that opens the home screen.
 */
class HomeMenuClickListener implements View.OnClickListener {
    final TomatinaBaseActivity activity;

    HomeMenuClickListener(TomatinaBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Works from any TomatinaBaseActivity, so every screen's sliding menu can share it.
        activity.startHomeActivity();
    }

}
