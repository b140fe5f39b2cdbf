/*
 * Serves as the start screen of the timer: on creation it asks the inherited state machine sm to
 * advance, and leaves at once for the timer or what's-next screen when a session is in progress or
 * has finished without expiring. Otherwise it wires the three start buttons, shows a random
 * motivational quote in the decorative typeface, fills today's info and loads an ad. The options
 * menu swaps the base activity's submenu contents for the home menu.
 */
package com.caltevo.tomatina;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.caltevo.tomatina.statemachine.SMStateStatus;

import java.util.Random;

public class HomeActivity extends TomatinaBaseActivity {
	
	private static String TAG = "HomeActivity";
	
	/**
	 * Picks one entry uniformly from the motivational_quotes array; an empty array would make
	 * nextInt throw IllegalArgumentException.
	 */
	private String getMotivationMessage() {
		Random generator = new Random();
		String[] items = getResources().getStringArray(R.array.motivational_quotes);
		return items[generator.nextInt(items.length)];
	}

	/**
	 * Binds the pomodoro, short-break and long-break buttons to their listeners, each constructed
	 * with this activity.
	 */
	private void setOnClicks() {
		Button b;
		b = (Button)findViewById(R.id.whatsToDoButton);
		b.setOnClickListener(new HomePomodoriClickListener(this));
		
		b = (Button)findViewById(R.id.shortBreakButton);
		b.setOnClickListener(new HomeBreakClickListener(this));

		b = (Button)findViewById(R.id.longBreakButton);
		b.setOnClickListener(new HomeLongBreakClickListener(this));
	
	}
	
	@Override
	protected String getActivityMenuGroup() {
		return "Pomodori.Home";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Stays true only when no redirect happened; it gates the home screen setup below.
		boolean cont = true;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		// calc_next must run first so the state and status checks below read the machine's updated
		// values.
		sm.calc_next();
		switch(sm.getState()) {
		
		// For these three states: CANCELED stays on this screen; FINISHED and not expired goes to
		// what's-next; FINISHED and expired stays here; any other status goes to the timer. Any
		// other state also stays here.
		case POMODORI:
		case BREAK:
		case LONGBREAK: {
			if (sm.getStatus() != SMStateStatus.CANCELED) {
				if (sm.getStatus() == SMStateStatus.FINISHED) {
					if (!sm.isExpired()) {
						startWhatsNextActivity();
						// Finishing leaves this activity off the back stack, so going back from
						// the next screen does not return here.
						this.finish();
						cont = false;
						break;
					}
				}
				else {
					startTimerActivity();
					this.finish();
					cont = false;
					break;
				}
			}
		}
		}
		
		if(cont){
			setOnClicks();
			TextView t = (TextView)findViewById(R.id.motivationalMessage);
			t.setText(getMotivationMessage());
			
			setLobsterTypeFace(t);
			setTodayInfoValues();
			loadAd();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// subMenu is set by the base class and may be null; clearing before inflating keeps home
		// items from being added twice when the menu is rebuilt.
		if (subMenu != null) {
			// Inflate the menu; this adds items to the action bar if it is present.
			com.actionbarsherlock.view.SubMenu _subMenu = subMenu.getSubMenu();
			_subMenu.clear();
	        getSupportMenuInflater().inflate(R.menu.home, _subMenu);
		}
        return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }

}
