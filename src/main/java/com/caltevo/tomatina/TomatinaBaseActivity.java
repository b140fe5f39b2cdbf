/*
 * Common base for the app's screens. In onCreate it sets the theme, seeds default preferences,
 * loads TomatinaPreferences and the shared StateMachine, and only then calls the framework's
 * onCreate. On first start it builds the left sliding menu, and it routes action bar, menu key and
 * back key presses through it. It owns an optional banner ad, pausing, resuming and destroying it
 * only when loadAd found an AdView, and brackets each visible period with analytics start and stop
 * calls. Subclasses read sm and tPrefs, call loadAd and setTodayInfoValues after setting their
 * layout, and use the start helpers to move between screens.
 */
package com.caltevo.tomatina;

import android.content.Intent;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.caltevo.tomatina.db.Session;
import com.caltevo.tomatina.statemachine.SMStates;
import com.caltevo.tomatina.statemachine.StateMachine;
import com.caltevo.tomatina.tutorial.TutorialActivity;
import com.caltevo.tomatina.views.TodayInfoBoard;

public class TomatinaBaseActivity extends SherlockActivity
{
	private static final String TAG = "TomatinaBaseActivity";
	private AdView mAdView;
    /**
     * Shared state machine, set in onCreate before the framework onCreate runs.
     */
    protected StateMachine        sm;
    protected TomatinaPreferences tPrefs;
    protected SlidingMenu slidingMenu;

    protected Menu mainMenu;
    
    /**
     * Overflow item found in onCreateOptionsMenu; null until the menu is created, and onKeyUp and
     * subclasses test for that.
     */
    protected MenuItem subMenu;
    
    /**
     * True only when the last loadAd call found an AdView; it guards the ad's pause, resume and
     * destroy calls.
     */
    private boolean loadedAd = false;
    /**
     * Public and static, so every screen shares it; applied in onCreate before the framework
     * onCreate.
     */
    public static int THEME = R.style.Theme_Sherlock_ForceOverflow;

    /**
     * This method should be overwritten by the activity extending this class.
     * @return Default string name of the menu group under Statistics
     */
    protected String getActivityMenuGroup()
    {
        return "Base";
    }

    protected void createSlidingMenu()
    {
        // Attaches a left menu opened by swiping anywhere on the screen. Its home and statistics
        // rows get listeners only if the lookup finds them. The action bar home button is enabled
        // so that onOptionsItemSelected can toggle the menu.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        slidingMenu.setMenu(R.layout.slidingmenu_layout);

        LinearLayout btnHome = (LinearLayout) findViewById(R.id.slidingmenu_layout_button_home);
        if(btnHome != null)
        {
            btnHome.setOnClickListener(new HomeMenuClickListener(this));
        }

        LinearLayout btnStats = (LinearLayout) findViewById(R.id.slidingmenu_layout_button_stats);
        if(btnStats != null)
        {
            btnStats.setOnClickListener(new StatisticsMenuClickListener(this));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    protected void loadAd() {
    	// Requests an ad only when the current layout contains an adView; the listed test device
    	// ids receive test ads.
    	mAdView = (AdView) findViewById(R.id.adView);
    	
    	if (mAdView != null) {
		    AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice("5679A72D4CC0EBDEAE98BFCCEFC1110B")
		        .addTestDevice("6AD2ACF64CC611BAF7726CE82757E9C2")
		        .addTestDevice("190869A1BF6DC79DF82B7F4030D83B40")
		        .addTestDevice("EABA994A4CD658ACB022CCCE30C6E167")
		        .build();
	
	    	mAdView.loadAd(adRequest);
	    	loadedAd = true;
    	} else {
    		loadedAd = false;
    	}
    }
    
    @Override
    public void onBackPressed()
    {
        // Back closes an open sliding menu first; only a closed menu lets the activity handle
        // back.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	setTheme(THEME);	// this needs to be done before calling onCreate !

    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        // Make the ActionBar background repeat its pattern
	    	BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(R.drawable.ab_pomodoro_blue);
	    	bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    	getSupportActionBar().setBackgroundDrawable(bd);
    	}
    	
        // populate the preferences, if never done.
        PreferenceManager.setDefaultValues(this, R.xml.pref_timer,          false);
        // With readAgain false, each file's defaults are written only when defaults have not been
        // set before, so user changes are kept.
        PreferenceManager.setDefaultValues(this, R.xml.pref_misc,          false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_units,   false);
        PreferenceManager.setDefaultValues(this, R.xml.debug_preferences ,  false);
        
        //
        // Load the preferences
        //
        tPrefs = new TomatinaPreferences(this);
        
        Log.d(TAG, "Full Screen: " + String.valueOf(tPrefs.prefsFullScreen()));
        
        //
        // Check if the tutorial as already been seen, if not show it 
        //
        if (!tPrefs.tutorialAlreadySeen())
        {
        	 // Launches the tutorial on top without stopping this activity's setup.
        	 startTutorial();
        }
        
        //
        // Get the current StateMachine
        //
        sm = StateMachine.getInstance(this);
        
        // Runs last, so a subclass that calls super.onCreate first finds the theme, tPrefs and sm
        // already set.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps both the menu and its overflow item for onKeyUp and for subclasses that rebuild
        // the sub menu.
        getSupportMenuInflater().inflate(R.menu.activity_base, menu);
        
        // Get the sub menu in the action bar
        subMenu = menu.findItem(R.id.menu_sub_options);
        
        mainMenu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
    	if (loadedAd)
    		mAdView.destroy();
    	
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean ret = true;

    	switch (keyCode) {
    	case KeyEvent.KEYCODE_MENU:
    		// A menu key release opens the overflow through mainMenu once it exists; otherwise,
    		// and for any other key, the default handling decides the return value.
    		if (event.getAction() == KeyEvent.ACTION_UP && subMenu != null) {
    			mainMenu.performIdentifierAction(R.id.menu_sub_options, 0);
    			break;
    		}
    		// fall through
    	default:
    		ret = super.onKeyUp(keyCode, event);
    	}
    	
    	return ret;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean ret = true;
		
		// Handle item selection 
		switch (item.getItemId()) 
		{
            case android.R.id.home:
                // The home button was enabled in createSlidingMenu; ids not listed here go to the
                // default handler.
                slidingMenu.toggle();
                break;
			case R.id.menu_settings:
	  			Intent intent = new Intent(this, SettingsActivity.class);
	  			startActivity(intent);	
	  			break;
			
			case R.id.menu_view_tutorial:
				startTutorial();
				break;

			case R.id.menu_credits:
				CreditsDialog creditsDialog = new CreditsDialog(this);
				creditsDialog.show();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
	
			return ret;
	}
	
	@Override
	protected void onPause() {
		// Only a loaded AdView is paused.
		if (loadedAd)
			mAdView.pause();

		super.onPause();
	}
	
    @Override
    protected void onResume()
    {
        super.onResume();

        // Update the view in case the preference changed
        if (tPrefs.prefsFullScreen()) {
            // Re-applied on each resume so a change made in settings takes effect on return;
            // setFlags with 0 and the mask clears full screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else{
        	getWindow().setFlags(0, 
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        
    	if (loadedAd)
    		mAdView.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // Built once, on the first start, after the subclass has set its content view in onCreate.
        if (slidingMenu == null) {
            createSlidingMenu();
        }
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        EasyTracker.getInstance(this).activityStop(this);
        
        super.onStop();
    }
	/**
	 * Sets the Lobster type face on the given text view.
	 * @param tv the text view to style
	 */
	public void setLobsterTypeFace(TextView tv)
	{
		// Loads the font from assets on every call.
		Typeface  face = Typeface.createFromAsset(getAssets(), "fonts/Lobster_1.4.otf");
		tv.setTypeface(face);
	}

    /**
     * Get todays session information and set the different TodayInfoBoards on the UI
     */
    public void setTodayInfoValues()
    {   
        TodayInfoBoard tIB = (TodayInfoBoard) findViewById(R.id.today_info_board);

        if (tIB != null)
        {
            // Today's counts are keyed by each state's integer value, and a missing key gives 0.
            // Chain progress is shown against the long-break iteration set in preferences.
            SparseIntArray sparseArray = Session.getTodaySessions(this);
            tIB.setPomodoris(sparseArray.get(SMStates.enumToInt(SMStates.POMODORI), 0));
            tIB.setBreaks(sparseArray.get(SMStates.enumToInt(SMStates.BREAK), 0));
            tIB.setLongBreaks(sparseArray.get(SMStates.enumToInt(SMStates.LONGBREAK), 0));
            tIB.setChainedPomodoris(sm.getCurrentChainLink(), tPrefs.prefsLongBreakIteration());
            tIB.setScore(sm.getCurrentTotalScore());
        }
    }

    /**
     * Launch the Home Activity
     */
    public void startHomeActivity()
    {
        startActivity(new Intent(this, HomeActivity.class));
    }
    
    /**
     * Launch the Statistics Activity
     */
    public void startStatisticsActivity()
    {
        startActivity(new Intent(this, StatisticsActivity.class));
    }
    
    
    /**
     * Launch the Timer Activity
     */
    public void startTimerActivity()
    {
        startActivity(new Intent(this, TimerActivity.class));
    }
    
    /**
     * Starts a session of the given state, opens the timer and closes this screen.
     */
    final void startState(SMStates state)
    {
        // Any state other than BREAK or LONGBREAK starts a pomodoro. Every case then opens the
        // timer and finishes this screen, so back does not return to it.
        switch (state) {
        case BREAK:
            sm.startBreak(true);
            break;
        case LONGBREAK:
            sm.startLongBreak(true);
            break;
        default:
            sm.startPomodori(true);
        }
        startTimerActivity();
        finish();
    }
    
    /**
     * Launch the Tutorial Activity
     */
    public void startTutorial()
    {
    	startActivity(new Intent(this, TutorialActivity.class));
    }
    
    
    /**
     * Launch the Whats Next Activity
     */
    public void startWhatsNextActivity()
    {
        startActivity(new Intent(this, WhatsNextActivity.class));
    }
}
