/*
 * Switches the tutorial's skip button label as the user pages, showing the continue text on the
 * last page and the skip text on every other page; the scroll callbacks do nothing.
 */
package com.caltevo.tomatina.tutorial;

import android.support.v4.view.ViewPager;

import com.caltevo.tomatina.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final TutorialActivity activity;

    PageChangeListener(TutorialActivity act) {
        activity = act;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // getLastPosition returns 2 with three pages, so only the third page gets the continue
        // text.
        if( position == TutorialPagerAdapter.getLastPosition())
            activity.btn_skip.setText(activity.getString(R.string.continue_txt));
        else
            activity.btn_skip.setText(activity.getString(R.string.skip_txt));

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
