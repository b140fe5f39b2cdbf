package com.caltevo.tomatina;

import android.view.View;

/**
 * Sliding menu entry that opens the statistics screen.
 */
class StatisticsMenuClickListener implements View.OnClickListener {
    final TomatinaBaseActivity activity;

    StatisticsMenuClickListener(TomatinaBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Used from any TomatinaBaseActivity's sliding menu, the statistics screen's own included.
        activity.startStatisticsActivity();
    }

}
