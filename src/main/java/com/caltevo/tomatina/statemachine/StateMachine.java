package com.caltevo.tomatina.statemachine;

import android.content.Context;

import com.caltevo.tomatina.TomatinaPreferences;
import com.caltevo.tomatina.db.Session;

/**
 * Process-wide singleton holding the current session; every transition replaces or mutates that
 * one Session.
 */
public class StateMachine {
	public static final String STATUS_FS_NAME = "statusFile";
	
	private static StateMachine INSTANCE = null;
	
	private Context ctx;
	private Session currSession;
	
	/**
	 * Resumes the most recent stored session if one exists, then immediately applies expiry and
	 * extension checks to it.
	 */
	private StateMachine(Context ctx) {
		this.ctx = ctx;
		this.currSession = Session.getLast(ctx);
		if (this.currSession == null) {
			// initialize a new Session
			this.currSession = Session.getReset(this.ctx);
		}
			
		calc_next();
	}
	
	public static StateMachine getInstance(Context ctx) {
   	   // Not synchronized; the first Context passed is kept for the life of the instance and later
   	   // ones are ignored.
   	   if(INSTANCE == null) {
   		   INSTANCE = new StateMachine(ctx);
   	   }
   	   return INSTANCE;
	}
	
	/**
	 * A RESET session is never expired or extended; for others, expiry takes priority over
	 * switching to extended time.
	 */
	public void calc_next() {
		switch (currSession.getType()) {
			case RESET	: {
					// do nothing;
					break;
				}
			default: {
				// check anyway if current session is expired
				if (isExpired()) {
					resetState();
				} else {
					// check if we need to trigger the extend of the current session
					if (!currSession.isDone() && (remainingMillisecs() < 0) && !currSession.isStatus(SMStateStatus.EXTENDED)) {
						setExtendedTimeStatus();
					}
				}
			}
		}
	}
	
	public long elapsedMilisecs() {
		return this.currSession.getElapsedMilisecs();
	}
	
	public long extendedMilisecs() {
		return this.currSession.getExtendedMilisecs();
	}
	
	public void finishState(boolean inform) {
		if (!currSession.isDone()) {
			this.currSession.finish(inform);
		}
	}
	
	public int getCurrentChainLink() {
		return this.currSession.getChainedSessions();
	}
	
	public long getCurrentLength() {
		return this.currSession.getConfiguredLength();
	}
	
	public int getCurrentTotalScore() {
		return this.currSession.getPrevTotalScore();
	}
	
	public float getProgress() {
		return this.currSession.getProgress();
	}
	
	public int[] getScoreBreakdown() {
		// Fixed order: time points, chain bonus, punctuality bonus, pause penalty.
		int breakDown[] = new int[4];
		
		breakDown[0] = this.currSession.getScoreTimePoints();
		breakDown[1] = this.currSession.getScoreBonusChainPoints();
		breakDown[2] = this.currSession.getScoreBonusPunctPoints();
		breakDown[3] = this.currSession.getScoreMinusPausesPoints();
		
		return breakDown;
	}
	
	public SMStates getState() {
		return this.currSession.getType();
	}
	
	public SMStateStatus getStatus() {
		return this.currSession.getStatus();
	}
	
	public boolean getTrackExtendedTime() {
		return this.currSession.getTrackExtendedTime();
	}
	
	public boolean isExpired() {
		return this.currSession.isExpired();
	}
	
	public boolean isPaused() {
		return this.currSession.isPaused();
	}
	
	public void pauseState() {
		this.currSession.pause();
	}
	
	public long pausedMilisecs() {
		return this.currSession.getPausedMilisecs();
	}
	
	public long remainingMillisecs() {
		return this.currSession.getRemainingMilisecs();
	}
	
	/**
	 * An unfinished session is canceled, not finished, before being replaced; the new RESET
	 * session still inherits the chain count so a recent streak survives.
	 */
	public void resetState() {
		if (!currSession.isDone()) {
			this.currSession.cancel();
		}
		this.currSession = Session.getReset(ctx);
		this.currSession.setChainedSessions(getChainedLink());
	}
	
	public void resumeState() {
		this.currSession.resume();
	}
	
	public void setExtendedTimeStatus() {
		// current session must be RUNNING
		if (this.currSession.isStatus(SMStateStatus.RUNNING)) {
			this.currSession.extend();
		}
	}
	
	public void setTrackExtendedTime(boolean trackExtendedTime) {
		this.currSession.setTrackExtendedTime(trackExtendedTime);
		this.currSession.save();
	}
	
	public void startBreak(boolean inform) {
		// first finish the previous session if it hasn't been finished
		if (!currSession.isDone()) {
			this.currSession.finish(inform);
		}
		
		// finally start a new session of type Break
		TomatinaPreferences prefs = new TomatinaPreferences(ctx);
		long length = prefs.prefsSmallBreakLength();
		this.currSession = Session.newSession(this.ctx, SMStates.BREAK, length, getChainedLink());
	}
	
	public void startLongBreak(boolean inform) {
		// first finish the previous session if it hasn't been finished
		if (!currSession.isDone()) {
			this.currSession.finish(inform);
		}
		
		// finally start a new session of type Long Break
		TomatinaPreferences prefs = new TomatinaPreferences(ctx);
		long length = prefs.prefsLongBreakLength();
		this.currSession = Session.newSession(this.ctx, SMStates.LONGBREAK, length, getChainedLink());
	}
	
	public void startPomodori(boolean inform) {
		// first finish the previous session if it hasn't been finished
		// we don't want to set a RESET session as finished
		if (!currSession.isType(SMStates.RESET) && !currSession.isDone()) {
			this.currSession.finish(inform);
		}
		
		// finally start a new session of type Pomodori
		TomatinaPreferences prefs = new TomatinaPreferences(ctx);
		long length = prefs.prefsPomodoriLength();
		this.currSession = Session.newSession(this.ctx, SMStates.POMODORI, length, getChainedLink());
	}
	
	public boolean stateDone() {
		return this.currSession.isDone();
	}
	
	/**
	 * Unlike resetState, the new RESET session here gets no chain count, so the streak is dropped.
	 */
	public void stopTracking(boolean inform) {
		// first stop the current session
		if (!currSession.isDone()) {
			this.currSession.finish(inform);
		}
		// we still need to instantiate a 'RESET' session
		this.currSession = Session.getReset(this.ctx);
	}
	
	public boolean suggestLongBreak() {
		TomatinaPreferences prefs = new TomatinaPreferences(ctx);
		int longBreakIteration = prefs.prefsLongBreakIteration();

		// Long break is suggested once the chain reaches the configured iteration, e.g. iteration
		// 4 with 4 chained pomodori gives true; never for non-pomodori sessions.
		return (longBreakIteration <= currSession.getChainedSessions() && currSession.isType(SMStates.POMODORI));
	}
	
	public SMStates suggestNextState() {
		SMStates nextState = SMStates.RESET;
		// finally instantiate the next state
		switch (this.currSession.getType()) {
		case RESET: {
			// if the last session was a pomodori that is neither expired nor older than one break
			// then suggest a short break or long break
			// in all other cases suggest a pomodori
			Session lastSession = Session.getLast(this.ctx);
			switch (lastSession.getType()) {
				case POMODORI: {
					if (!lastSession.isExpired() && !lastSession.olderThanBreak()) {
						// check if it's time for a long break
						if (suggestLongBreak()) {
							nextState = SMStates.LONGBREAK;
						} else {
							// short break
							nextState = SMStates.BREAK;
						}
					} else {
						nextState = SMStates.POMODORI;
					}
					break;
				}
				default: {
					// default is a pomodori in all other cases
					nextState = SMStates.POMODORI;
				}
			}
			break;
		}
		case POMODORI : {
			// check if it's time for a long break
			if (suggestLongBreak()) {
				// make sure that the current session isn't older than a long break
				if (this.currSession.olderThanLongBreak()) {
					nextState = SMStates.POMODORI;					
				} else { 
					nextState = SMStates.LONGBREAK;
				}
			} else {
				// if current session is older than break then suggest a POMODORI
				if (this.currSession.olderThanBreak()) {
					nextState = SMStates.POMODORI;					
				} else {
					// short break
					nextState = SMStates.BREAK;
				}
			}
			break;
		}
		// After any break the suggestion is always another pomodori.
		default: {
			nextState = SMStates.POMODORI;
		}
		}
		return nextState;
	}
	
	public void updateScore() {
		this.currSession.updateScore();
	}

	/**
	 * The chain continues only if the last finished pomodori ended within one long-break length of
	 * now; e.g. a 15-minute long break and a pomodori finished 10 minutes ago keeps its chain
	 * count, 20 minutes ago resets it to 0.
	 */
	private int getChainedLink() {
		int chainedLink = 0;
		
		Session lastFinishedPomodori = Session.getLastFinishedPomodori(ctx);
		if (lastFinishedPomodori != null) {
			TomatinaPreferences prefs = new TomatinaPreferences(ctx);
			long timeSinceLastPomodori = System.currentTimeMillis() - lastFinishedPomodori.getFinishedOn();
			if ( timeSinceLastPomodori <= prefs.prefsLongBreakLength()) {
				chainedLink = lastFinishedPomodori.getChainedSessions();
			}
		}
		
		return chainedLink;
	}
}
