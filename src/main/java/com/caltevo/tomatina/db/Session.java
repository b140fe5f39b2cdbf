package com.caltevo.tomatina.db;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import com.caltevo.tomatina.TomatinaPreferences;
import com.caltevo.tomatina.statemachine.SMStateStatus;
import com.caltevo.tomatina.statemachine.SMStates;

import java.util.Calendar;

/**
 * Object representation of an entry of the Session table.
 * <p>
 * See {@link TomatinaSQLiteHelper} class to see the structure of the table.
 */
public class Session {

	/** The tag for logging. */
	private static final String TAG = "Session";

	/** Reference to the data source for database access. */
	private static TomatinaDataSource ds;

	/** The number of times the Pomodori timer has been iterated within a chain. */
	private int chainedSessions = 0;

	/** The length of the session in milliseconds. */
	private long conf_length;

	/** Time after finishing after which the session is considered expired (the longest of long break and pomodori lengths). */
	private long mExpirationMillisecs;

	/** Mark weather or not to track the time from finishing the session to the time it was finally reset 
	 * by the user I. E. the main activity entered resetting or resumming a Pomodori. */
	private boolean trackExtendedTime = true;

	/** Reference to the context. */
	private Context context;

	/** The session ID. */
	private long id;

	/** The session CURRENT status (running, paused, etc.). */
	private int status = SMStateStatus.enumToInt(SMStateStatus.RUNNING);

	/** The number of milliseconds this session was paused. */
	private long paused_time = 0;

	/** The time at which the session has been paused. A value of "0" means the session has not been paused. */
	private long paused_on = 0;

	/** The number of times the session has been paused. */
	private int pauses = 0;

	/** 
	 * The time at which the session has been extended. This can be done by a pomodori or break sessions.
	 * <p> A value of "0" means the session has not been extended. */
	private long extended_on = 0;

	/** The time at which the session has been finished. A value of "0" means the session has not been finished. */
	private long finished_on = 0;

	/** The time at which the session has been started. */
	private long started_on;

	/** The {@link SMStates} type object of the session. */
	private int type;

	/** The previous total points of the user. */
	protected int prev_total_points = 0;

	/** The complete score of this session. */
	protected int points = 0;

	/** Main score, {@link #time_points} are points earned by calculating the time in motion of the session.*/
	protected int time_points = 0;

	/** Bonus score due to punctuality, {@link #bonus_punct_points} are a factor of {@link #time_points}.*/
	protected float bonus_punct_factor = 0;

	/** Bonus score calculation.*/
	protected int bonus_punct_points = 0;

	/** Bonus score due to be chained, {@link #bonus_chain_points} are a factor of {@link #time_points}.*/
	protected float bonus_chain_factor = 0;

	/** Bonus score calculation.*/
	protected int bonus_chain_points = 0;

	/** Subtracted score for pauses, {@link #minus_pauses_points} are proportional to the paused time.*/
	protected int minus_pauses_points = 0;

	private TomatinaPreferences tPrefs;

	/**
	 * Basic "C"-tor.
	 * 
	 * @param context	Context of the activity the database will be used
	 * @param id	The session id
	 * @param type	The session type, see {@link SMStates}
	 * @param time	The start time of the session in milliseconds
	 * @param length	The configured length of the session
	 * @param chained_sessions	The number of times the Pomodori timer has been iterated within a chain
	 */
	public Session(Context context, long id, int type, long time, long length, int chained_sessions) {
		this.context = context;
		this.id = id;
		this.type = type;
		this.started_on = time;
		this.conf_length = length;
		this.chainedSessions = chained_sessions;

		this.tPrefs = new TomatinaPreferences(context);
		// Expiry is measured against the longer of the long break and pomodori lengths. With a 25
		// min pomodori and a 15 min long break, a finished session expires 1,500,000 ms after
		// finished_on.
		this.mExpirationMillisecs = Math.max(tPrefs.prefsLongBreakLength(), tPrefs.prefsPomodoriLength());
	}


	/**
	 * Retrieves the calculated points of the last updated session.
	 * <p>
	 * This is useful because during the session, the user points are unknown.
	 * 
	 * @param context	Context of the activity the database will be used
	 * @return Return the points accumulated for the user up to the last finished session (pomodori)
	 */
	public static int getCurrentTotalScore(Context context) {
		// Each static accessor opens its own data source and closes it before returning. The
		// shared ds field is overwritten on every call.
		ds = new TomatinaDataSource(context);
		ds.open();
		int score = ds.getCurrentTotalScore();
		ds.close();

		return score;
	}

	/**
	 * Retrieves the most recent (highest ID) {@link Session} from the database.
	 * <p>
	 * Can be seen as the current entry in the database.
	 * 
	 * @param context	Context of the activity the database will be used
	 * @return	Return the last inserted session in the {@link TomatinaSQLiteHelper}.
	 */
	public static Session getLast(Context context) {
		ds = new TomatinaDataSource(context);
		ds.open();
		Session s = ds.lastSession();
		ds.close();

		return s;
	}

	/**
	 * Convenience methods for the use of {@link TomatinaDataSource#getSessions(long)} in reference to the last 24 hours.
	 * <p>
	 * Checks for sessions between current time minus 24 hours up to current time.
	 * 
	 * @param context	Context of the activity the database will be used
	 * @return	See {@link TomatinaDataSource#getSessions(long)} return type
	 */
	public static SparseIntArray getLast24HSessions(Context context) {

		ds = new TomatinaDataSource(context);
		ds.open();
		// 24 h = 86,400,000 ms, which still fits in int arithmetic before widening to long.
		SparseIntArray sessions = ds.getSessions(24 * 3600 * 1000);
		ds.close();
		return sessions;
	}

	/**
	 * Retrieves the last finished pomodori {@link Session} from the database.
	 * 
	 * @param context	Context of the activity the database will be used
	 * @return	Return the last finished pomodori session.
	 */
	public static Session getLastFinishedPomodori(Context context) {
		ds = new TomatinaDataSource(context);
		ds.open();
		Session s = ds.lastFinishedPomodoriSession();
		ds.close();

		return s;
	}

	/**
	 * Creates a new {@link Session} of type {@link SMStates#RESET}.
	 * <p>
	 * Non-persistent object for issuing a reset of the {@link com.caltevo.tomatina.HomeActivity} user interface.
	 * 
	 * @param context	Context of the activity the database will be used
	 * @return	A {@link Session} object that can be used to reset the state machine.
	 */
	public static Session getReset(Context context) {
		// The id -1 and length 0 mark the object as non-persistent. With length 0, getProgress
		// returns 0.
		final Session s = new Session(context, -1, SMStates.enumToInt(SMStates.RESET), System.currentTimeMillis(), 0, 0);
		// The reset session carries the stored total so that getTotalScore shows it unchanged.
		s.setPrevTotalScore(getCurrentTotalScore(context));
		return s;
	}

	/**
	 * Convenience methods for the use of {@link TomatinaDataSource#getSessions(long)} in reference to today.
	 * <p>
	 * Checks for sessions between current 12:00am to current time.
	 * 
	 * @param con	Context of the activity the database will be used
	 * @return	See {@link TomatinaDataSource#getSessions(long)} return type
	 */
	public static SparseIntArray getTodaySessions(Context con) {
		Calendar c = Calendar.getInstance();
		// This is the number of milliseconds since local midnight, e.g. 14:30:15 gives 52,215,000.
		// Its maximum of 86,399,000 fits in an int.
		long milisecs = (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND)) * 1000;
		ds = new TomatinaDataSource(con);
		ds.open();
		SparseIntArray sessions = ds.getSessions(milisecs);
		ds.close();
		return sessions;
	}

	/**
	 * Creates a new {@link Session} object entry in the {@link TomatinaSQLiteHelper} based on the type of session to create.
	 * 
	 * @param context
	 * @param type
	 * @param length
	 * @return
	 */
	public static Session newSession(Context context, SMStates type, long length, int chained_sessions) {
		return newSession(context, type, length, System.currentTimeMillis(), chained_sessions);
	}

	/**
	 * Creates a new {@link Session} object entry in the {@link TomatinaSQLiteHelper} based on the type of session to create.
	 * 
	 * @param context Context of the activity the database will be used
	 * @param type {@link SMStates} type to set to the session
	 * @param length Configured length of the session
	 * @param time Start time of the session
	 * @param chained_sessions Number of times the Pomodori timer has been iterated within a chain
	 * @return Created {@link Session} object
	 */
	public static Session newSession(Context context, SMStates type, long length, long time, int chained_sessions) {

		ds = new TomatinaDataSource(context);
		ds.open();
		Session s = ds.newSession(type, time, length, chained_sessions);
		ds.close();

		return s;
	}

	/**
	 * See {@link TomatinaDataSource#updateSession(Session)}.
	 */
	public void cancel() {
		this.finished_on = System.currentTimeMillis();
		// Setting extended_on equal to finished_on makes getExtendedMilisecs return 0 for a
		// canceled session, even one that was never extended.
		this.extended_on = finished_on;
		this.status = SMStateStatus.enumToInt(SMStateStatus.CANCELED);
		// The canceled status must be set before scoring, since updateScore zeroes every score
		// field for CANCELED.
		this.updateScore();
		this.save();
	}

	/**
	 * See {@link TomatinaDataSource#updateSession(Session)}.
	 */
	public void extend() {
		this.extended_on = System.currentTimeMillis();
		this.status = SMStateStatus.enumToInt(SMStateStatus.EXTENDED);
		this.save();
	}

	/**
	 * Finishes this session and sets the time tracking for this session.
	 * 
	 * @param extended If false no time will be registered for this session while it iterates in extended mode
	 */
	public void finish(boolean extended) {
		// if session is not already done
		if (getStatus() != SMStateStatus.FINISHED
				&& getStatus() != SMStateStatus.CANCELED) {
			this.finished_on = System.currentTimeMillis();
			this.status = SMStateStatus.enumToInt(SMStateStatus.FINISHED);
			this.trackExtendedTime = extended;
			if (this.getType() == SMStates.POMODORI) {
				// The chain counter is incremented before scoring so the chain bonus includes the
				// session just finished.
				this.chainedSessions++;
				this.updateScore();
			}
			this.save();
		}
	}

	/**
	 * Returns the number of times the Pomodori timer has been iterated within a chain.
	 * 
	 * @return {@link #chainedSessions}
	 */
	public int getChainedSessions() {
		return chainedSessions;
	}

	/**
	 * Returns the complete score assigned to this session.
	 * 
	 * @return {@link #points}
	 */
	public int getCompleteScore() {
		return points;
	}

	/**
	 * Returns the total configured length of this session in milliseconds.
	 * 
	 * @return {@link #conf_length}
	 */
	public long getConfiguredLength() {
		return conf_length;
	}

	/**
	 * Returns the total elapsed milliseconds of the session.
	 */
	public long getElapsedMilisecs() {
		// Once the session is done, elapsed time is frozen at finished_on instead of following the
		// clock.
		return isDone() ? this.finished_on - this.started_on
				- this.getPausedMilisecs()
				: (System.currentTimeMillis() - this.started_on) - this.getPausedMilisecs();
	}

	public long getExtendedMilisecs() {

		// RUNNING, PAUSED and any other status report 0 extended milliseconds.
		long extended = 0; // default in case of reset

		switch (this.getStatus()) {
		case EXTENDED:
			extended = System.currentTimeMillis() - this.extended_on;
			break;

		case FINISHED:
		case CANCELED:
			// extended_on stays 0 unless the session went into extended mode or was canceled.
			if (this.extended_on != 0) { // session has been extended at some
											// point
				extended = this.finished_on - this.extended_on;
			}
			break;

		default:
		// reset
		}

		return extended;
	}

	public long getExtendedOn() {
		return this.extended_on;
	}

	public long getFinishedOn() {
		return this.finished_on;
	}

	/** Returns the session ID.
	 * 
	 * @return {@link #id} */
	public long getId() {
		return id;
	}

	/**
	 * Returns the number of milliseconds this session spend on pause.
	 * 
	 * @return {@link #paused_time}
	 */
	public long getPausedMilisecs() {
		// While paused, the ongoing pause up to now is added, so elapsed time stops advancing
		// during a pause.
		return !isPaused() ? paused_time : paused_time
				+ (System.currentTimeMillis() - this.paused_on);
	}

	/**
	 * Returns the time when this session was paused.
	 * 
	 * @return {@link #paused_on}
	 */
	public long getPausedOn() {
		return paused_on;
	}

	/** Returns the number of times the session has been paused.
	 * 
	 * @return {@link #pauses} */
	public int getPauses() {
		return pauses;
	}

	public int getPrevTotalScore() {
		return prev_total_points;
	}

	public float getProgress() {
		// avoid division by zero for sessions without a configured length
		return this.conf_length != 0 ? (float) getElapsedMilisecs() / conf_length
				: 0;
	}

	/**
	 * Returns the remaining milliseconds of the session.
	 * 
	 * @return {@link #conf_length} minus the elapsed milliseconds
	 */
	public long getRemainingMilisecs() {
		// The result goes negative once the session runs past its configured length.
		return this.conf_length - this.getElapsedMilisecs();
	}

	/**
	 * Returns the main score assigned to this session.
	 * 
	 * @return {@link #time_points}
	 */
	public int getScore() {
		return time_points;
	}

	public float getScoreBonusChainFactor() {
		return bonus_chain_factor;
	}

	public int getScoreBonusChainPoints() {
		return bonus_chain_points;
	}

	public float getScoreBonusPunctFactor() {
		return bonus_punct_factor;
	}

	public int getScoreBonusPunctPoints() {
		return bonus_punct_points;
	}

	public int getScoreMinusPausesPoints() {
		return minus_pauses_points;
	}

	public int getScoreTimePoints() {
		return time_points;
	}

	/**
	 * Returns the time when the session started in milliseconds.
	 * 
	 * @return {@link #started_on}
	 */
	public long getStartedOn() {
		return started_on;
	}

	/**
	 * Returns the {@link SMStateStatus}.
	 * 
	 * @return {@link #status}
	 */
	public SMStateStatus getStatus() {
		return SMStateStatus.intToEnum(status);
	}

	/**
	 * Returns the int equivalent of {@link #getStatus()} (database friendly).
	 * 
	 * @return
	 */
	public int getStatusInt() {
		return status;
	}

	public int getTotalScore() {
		return prev_total_points + getCompleteScore();
	}

	public long getTotalTimeMilisecs() {
		// When extended time is not tracked and the session was extended, time stops at
		// extended_on. Otherwise it runs to finished_on. Paused time is subtracted in every case.
		return trackExtendedTime ? this.finished_on - this.started_on
				- this.getPausedMilisecs()
				: this.extended_on != 0 ? this.extended_on - this.started_on
						- this.getPausedMilisecs() : this.finished_on
						- this.started_on - this.getPausedMilisecs();
	}

	/** Returns whether the extended time is tracked for this session.
	 * 
	 * @return {@link #trackExtendedTime} */
	public Boolean getTrackExtendedTime() {
		return trackExtendedTime;
	}

	/** Returns the {@link SMStates} for this session.
	 * 
	 * @return {@link #type} */
	public SMStates getType() {
		return SMStates.intToEnum(type);
	}

	public boolean isDone() {

		boolean isDone = false;

		switch (SMStateStatus.intToEnum(status)) {
		case FINISHED:
		case CANCELED:
			isDone = true;
			break;
		default:
			break;
		}

		return isDone;
	}

	/**
	 * Return if the session finished longer than {@link #mExpirationMillisecs} ago.
	 * 
	 * @return
	 */
	public boolean isExpired() {

		boolean expired = false;

		switch (this.getStatus()) {
		case RUNNING:
		case PAUSED:
		case EXTENDED:
			break;

		default:
			// Only sessions that are no longer running, paused or extended can expire, and they
			// are compared against finished_on.
			if (System.currentTimeMillis() - this.finished_on > this.mExpirationMillisecs) {
				expired = true;
			}
			break;
		}

		return expired;
	}

	/**
	 * Returns if the {@link #status} of the session is {@link SMStateStatus#PAUSED}.
	 * 
	 * @return {@code true} if {@link #status} is {@code PAUSED}
	 */
	public boolean isPaused() {
		return this.status == SMStateStatus.enumToInt(SMStateStatus.PAUSED);
	}

	/**
	 * See if the current status of this session is equal to the status
	 * specified in the parameter variable.
	 * 
	 * @param type The status to check
	 * @return
	 */
	public boolean isStatus(SMStateStatus type) {

		return this.status == SMStateStatus.enumToInt(type);
	}

	/**
	 * See if the type of this session is equal to the type
	 * specified in the parameter variable.
	 * 
	 * @param type The type to check
	 * @return
	 */
	public boolean isType(SMStates type) {

		return this.type == SMStates.enumToInt(type);
	}

	/** The previous session will be considered older if it does not overlay with the current session. */
	public boolean olderThanBreak() {
		// Only a done session can be older than the break. A running one always returns false.
		return isDone() && System.currentTimeMillis() - finished_on > tPrefs.prefsSmallBreakLength();
	}

	/** The previous session will be considered older if it does not overlay with the current session. */
	public boolean olderThanLongBreak() {
		return isDone() && System.currentTimeMillis() - finished_on > tPrefs.prefsLongBreakLength();
	}

	/** See {@link TomatinaDataSource#updateSession(Session)}. */
	public void pause() {
		this.paused_on = System.currentTimeMillis();
		this.pauses++;
		this.status = SMStateStatus.enumToInt(SMStateStatus.PAUSED);
		this.save();
	}

	/** See {@link TomatinaDataSource#updateSession(Session)}. */
	public void resume() {
		// The current pause span is folded into paused_time on resume. The pause count itself is
		// incremented in pause().
		this.paused_time = this.paused_time + System.currentTimeMillis()
				- this.paused_on;
		this.status = SMStateStatus.enumToInt(SMStateStatus.RUNNING);
		this.save();
	}

	/**
	 * See {@link TomatinaDataSource#updateSession(Session)}.
	 */
	public void save() {
		// The score is recalculated on every save, so the stored points always match the times and
		// pauses being written.
		updateScore();
		ds = new TomatinaDataSource(context);
		ds.open();
		ds.updateSession(this);
		ds.close();
	}

	public void setChainedSessions(int chainedSessions) {
		this.chainedSessions = chainedSessions;
	}

	public void setExtendedOn(long extended_on) {
		this.extended_on = extended_on;
	}

	/**
	 * Sets the finish time of a session and updates the score.
	 * <p>
	 * This method is usually used when loading from a non active session from the database.
	 * 
	 * @param finished_on The time the session finished
	 */
	public void setFinishedOn(long finished_on) {
		this.finished_on = finished_on;
		updateScore();
	}

	public void setPausedMilisecs(long paused_time) {
		this.paused_time = paused_time;
	}

	public void setPausedOn(long paused_on) {
		this.paused_on = paused_on;
	}

	/** See {@link #pauses} */
	public void setPauses(int pauses) {
		this.pauses = pauses;
	}

	/**
	 * Sets the previous total score. Must be set before a new session is created to
	 * retain the previous total.
	 * 
	 * @param prev_total_points The previous score to be set
	 */
	public void setPrevTotalScore(int prev_total_points) {
		// The previous total is logged so score carry-over between sessions can be traced.
		Log.d(TAG, "Previous score: " + String.valueOf(prev_total_points));
		this.prev_total_points = prev_total_points;
	}

	/**
	 * See {@link #status}.
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * See {@link #status}.
	 * <p>
	 * Converts the {@link SMStateStatus} into its integer representation.
	 * @param status The status to store
	 */
	public void setStatus(SMStateStatus status) {
		this.status = SMStateStatus.enumToInt(status);
	}

	/**
	 * Set if the time should be used after finishing the session.
	 * @param extended 0 sets false, any other number sets true
	 */
	public void setTrackExtendedTime(int extended) {
		// Lets an integer column value map to the flag, where 0 is false and anything else is
		// true.
		setTrackExtendedTime(extended != 0);
	}

	/** See {@link #trackExtendedTime}. */
	public void setTrackExtendedTime(boolean extended) {
		this.trackExtendedTime = extended;
	}

	/**
	 * Updates the score based on the attributes of this session.
	 * <p>
	 * This will update the score depending on:
	 * the session type, 
	 * the session times,
	 * the session status,
	 * the session pauses,
	 * the number of chained session of the same type and the user level.
	 */
	public void updateScore() {

		// A canceled session scores nothing, so every partial field is reset to keep the total
		// consistent with its parts.
		if (getStatus() == SMStateStatus.CANCELED) {
			// no score for a canceled session
			time_points = 0;
			bonus_chain_factor = 0;
			bonus_chain_points = 0;
			bonus_punct_factor = 0;
			bonus_punct_points = 0;
			minus_pauses_points = 0;

			points = 0;
		} else {
			// Types other than POMODORI, BREAK and LONGBREAK earn 0 points per minute, so their
			// time points and pause penalties are 0.
			float points_per_minute = 0;
			switch (getType()) {
			case POMODORI:
				points_per_minute = 10;
				break;
			case BREAK:
				points_per_minute = 3;
				break;
			case LONGBREAK:
				points_per_minute = 1;
				break;
			default:
				break;
			}

			// stop counting if the session continues (extended mode)
			float elapsed_minutes = getElapsedMilisecs() / 60000.0f;
			// The cap is 110% of the configured length. For a 25 min session, anything past 27.5
			// min counts as 27.5 min, so a pomodori earns at most 275 time points.
			if (getElapsedMilisecs() > conf_length * 1.1) {
				// cap the maximum time count to +10% of the configured session
				elapsed_minutes = (float) ((conf_length * 1.1) / 60000.0f);
			}

			// minutes in motion * points_per_minute ~ [0...] dependent on the length of the session
			time_points = (int) (elapsed_minutes * points_per_minute);

			// The factor is 0.1 per chained session after the first, e.g. 3 chained sessions give
			// 0.2. Past the long break iteration the chain counts as the iteration.
			int chain = Math.min(chainedSessions, tPrefs.prefsLongBreakIteration());

			// relative to chain of pomodori: no more than the chain size
			bonus_chain_factor = (float) (((chain - 1) >= 0 ? (chain - 1)
					: 0) * 0.1);
			// The int cast truncates toward zero, e.g. 250 time points * 0.2 = 50, and 255 * 0.15
			// = 38.
			bonus_chain_points = (int) (time_points * bonus_chain_factor);

			// target time deviation (only useful for pomodori, however it will count for others too!)
			float dev = Math
			.abs(((getElapsedMilisecs() - conf_length) * 100.0f) / conf_length);

			// penalization and bonus
			if (dev < 25) {
				// dev is the absolute deviation from the configured length in percent. A 26 min
				// pomodori against 25 min gives dev 4, factor 0.15 * (1 - 4/25) = 0.126, and 260
				// time points then yield 32 bonus points.
				bonus_punct_factor = 0.15f * (1 - dev / 25);
			} else if (dev < 100) {
				// This branch covers dev from 25 up to but not including 100, with the factor
				// computed from the same dev / 25 term.
				bonus_punct_factor = 0.333f * (1 - dev / 25);
			} else if (dev > 100) {// more than double the configured session time
				// A deviation above 100% makes the punctuality points equal to minus the time
				// points, so together they cancel.
				bonus_punct_factor = -1.0f; // all the earned punct points are
											// lost and a little more
			} else { // deviation of exactly 100%
				bonus_punct_factor = -0.2f;
			}

			// * time_points is a % of the same time_points
			bonus_punct_points = (int) (bonus_punct_factor * time_points);

			// minus on pauses
			if (pauses < 4) { // normal
				// The penalty grows with both the number of pauses and the paused minutes. Two
				// pauses totalling 3 min on a pomodori give 10 * -0.2 * 3 = -6 points.
				minus_pauses_points = (int) (points_per_minute * (-0.1f * pauses) * getPausedMilisecs() / 60000.0f);

			} else { // now you lost it boy
				// From four pauses on, the multiplier stays at -0.4. Three paused minutes on a
				// pomodori give -12 points.
				minus_pauses_points = (int) (points_per_minute * -0.4f * getPausedMilisecs() / 60000.0f);
			}

			// final sum
			points = time_points + bonus_chain_points + bonus_punct_points
			+ minus_pauses_points;
			Log.d(TAG, "Score updated: " + String.valueOf(points) + " points");
		}
	}
}
