/*
 * Builds the tutorial screen: it styles the title, wires a paged fragment adapter to a tab
 * indicator, hooks up the skip button and the page listener, and records that the tutorial was
 * seen.
 */
package com.caltevo.tomatina.tutorial;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.caltevo.tomatina.R;
import com.caltevo.tomatina.TomatinaPreferences;
import com.viewpagerindicator.TabPageIndicator;

public class TutorialActivity extends FragmentActivity {

    TutorialPagerAdapter mAdapter;
    ViewPager mPager;
    TabPageIndicator mIndicator;

    Button btn_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since every findViewById below reads from it.
        setContentView(R.layout.fragment_tutorial_content);

        Typeface myFont1 = Typeface.createFromAsset(this.getAssets(), "fonts/Lobster_1.4.otf");

        TextView screenTitle = (TextView) findViewById(R.id.tutorialScreenTitle);
        screenTitle.setTypeface(myFont1);
        screenTitle.setTextColor(getResources().getColor(R.color.Tomato_Tomato));

        mAdapter = new TutorialPagerAdapter(
                getSupportFragmentManager(),
                this
                );
        mPager = (ViewPager)findViewById(R.id.tutorialPager);
        mPager.setAdapter(mAdapter);
        mIndicator = (TabPageIndicator)findViewById(R.id.tutorialIndicator);
        mIndicator.setViewPager(mPager);

        btn_skip = (Button)findViewById(R.id.tutorialSkipButton);
        btn_skip.setOnClickListener( new SkipButtonListener(this) );
        // The listener goes on the indicator rather than the pager, because setViewPager makes the
        // indicator the pager's own page listener, and the indicator passes page events on.
        mIndicator.setOnPageChangeListener( new PageChangeListener(this) );

        // Mark tutorial as seen
        TomatinaPreferences prefs = new TomatinaPreferences(this);
        // This runs on each creation, so the tutorial counts as seen as soon as it opens, not when
        // the user finishes it.
        prefs.markTutorialSeen();
    }
}
