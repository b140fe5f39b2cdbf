/*
 * Supplies the three tutorial pages to the ViewPager: each position maps to a TutorialFragment
 * page kind and to a tab title read from string resources.
 */
package com.caltevo.tomatina.tutorial;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caltevo.tomatina.R;

class TutorialPagerAdapter extends FragmentPagerAdapter {
    /**
     * This is static so getLastPosition can be called without an adapter instance, as the page
     * listener does.
     */
    private static int pageCount = 3;
    private Context context;

    public TutorialPagerAdapter(FragmentManager fm, Context _context) {
        super(fm);
        context = _context;
    }

    public static int getLastPosition() {
        return TutorialPagerAdapter.pageCount - 1;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 map to page kinds 1 to 3; any other position leaves 0, which the
        // fragment shows as an empty layout.
        int tutorialContent = 0;
        switch(position) {
            case 0: tutorialContent = TutorialFragment.PomodoroTechnique; break;
            case 1: tutorialContent = TutorialFragment.UserInterface; break;
            case 2: tutorialContent = TutorialFragment.Scores; break;
        }

        return TutorialFragment.newInstance(tutorialContent, context);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab indicator reads these titles; an unknown position gets an empty title.
        String title;

        switch(position) {
            case 0 : title = context.getResources().getString(R.string.appmenu_tutorial_technique); break;
            case 1 : title = context.getResources().getString(R.string.appmenu_tutorial_ui); break;
            case 2 : title = context.getResources().getString(R.string.appmenu_tutorial_scores); break;
            default  : title = "";
        }

        return title;
    }
}
