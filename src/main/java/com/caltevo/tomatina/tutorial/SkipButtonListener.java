/*
 * Closes the tutorial activity when its button is clicked, whatever label the button shows.
 */
package com.caltevo.tomatina.tutorial;

import android.view.View;

class SkipButtonListener implements View.OnClickListener {
    final TutorialActivity activity;

    SkipButtonListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
