/*
 * Reads and writes rows of the sessions table in SQLite and turns them into Session objects. open
 * must run before any query, since it is the only place db is set. newSession inserts a row seeded
 * with the running score and reads it back, and updateSession writes a Session's progress and
 * score columns by id. The query methods load finished sessions into per-type counts, a
 * SessionsSetStats, or single sessions, and every loaded row passes through cursorToSession.
 */
package com.caltevo.tomatina.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseIntArray;

import com.caltevo.tomatina.statemachine.SMStateStatus;
import com.caltevo.tomatina.statemachine.SMStates;

import java.util.Calendar;

public class TomatinaDataSource {
	
	private final static String TAG = "TomatinaDataSource";
	
	// Database fields
	private SQLiteDatabase db;
	private TomatinaSQLiteHelper dbHelper;
	private Context context;

	public TomatinaDataSource(Context context) {
		this.context = context;
		dbHelper = new TomatinaSQLiteHelper(context);
	}

	public void open() {
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes through the helper, which owns the database handed out in open.
	 */
	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Returns totalPoints of the finished row with the highest _id, which is the running score
	 * after the latest finished session, or 0 when no row is finished; the cursor is closed on
	 * both paths.
	 */
	public int getCurrentTotalScore() {
	    String select = "SELECT totalPoints FROM sessions WHERE status=" + 
	        String.valueOf(SMStateStatus.enumToInt(SMStateStatus.FINISHED)) + " ORDER BY _id DESC LIMIT 1";
	    Cursor cur = db.rawQuery(select, null);
	    if(cur != null && cur.getCount() > 0) {
	        cur.moveToFirst();
	        int total = cur.getInt(cur.getColumnIndex("totalPoints"));
	        cur.close();
	        return total;
	    } else {
	        if (cur != null)
	            cur.close();
	        return 0;
	    }
	}
	
	/**
	 * Maps session type to the count of finished sessions started after now minus window_milisecs;
	 * with a window of 86,400,000 ms only sessions started in the last day count. A query with no
	 * rows gives an empty array.
	 */
	public SparseIntArray getSessions(long window_milisecs) {
		// Fetch all sessions in last window_milisecs of miliseconds and return data at hand
		String select_query = "SELECT type, count(*) total FROM sessions" +
				" WHERE status=" +
				String.valueOf(SMStateStatus.enumToInt(SMStateStatus.FINISHED)) +
				" AND startedOn > " +
				String.valueOf(System.currentTimeMillis() - window_milisecs) + 
				" GROUP BY type";
		Cursor c = db.rawQuery(select_query, null);
		c.moveToFirst();
		SparseIntArray result = new SparseIntArray();
		while (!c.isAfterLast()) {
			result.put(c.getInt(0), c.getInt(1));
			c.moveToNext();
		}
		c.close();
		return result;
	}
	
	/**
	 * Both bounds are strict, so a session starting exactly at day_from or day_to is left out;
	 * only finished rows are added, and SessionsSetStats further counts only sessions reporting
	 * isDone.
	 */
	public SessionsSetStats getStats(Calendar day_from, Calendar day_to) {
		Log.d(TAG, String.format("Fetching sessions from %d to %d", day_from.getTimeInMillis(), day_to.getTimeInMillis()));
		SessionsSetStats stats = new SessionsSetStats();
		Cursor cursor = db.query("sessions", TomatinaSQLiteHelper.SESSIONS_ALL_COLUMNS,
				"status=" + 
						String.valueOf(SMStateStatus.enumToInt(SMStateStatus.FINISHED)) + " AND " + 
						"startedOn>" + 
						String.valueOf(day_from.getTimeInMillis()) + " AND " + 
						"startedOn<" + 
						String.valueOf(day_to.getTimeInMillis()), 
				null, null, null, null, null);
		if (cursor != null) {
			Log.d(TAG, "Got "+String.valueOf(cursor.getCount())+" results on query");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Session s = cursorToSession(cursor);
					stats.add_session(s);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return stats;
	}
	
	/**
	 * Picks the pomodori with the latest finishedOn, not the highest _id, and returns null when no
	 * finished pomodori exists.
	 */
	public Session lastFinishedPomodoriSession() {
		Cursor cursor = db.query("sessions", TomatinaSQLiteHelper.SESSIONS_ALL_COLUMNS,
				"type=" + 
						String.valueOf(SMStates.enumToInt(SMStates.POMODORI)) + " AND " + 
						"status=" + 
						String.valueOf(SMStateStatus.enumToInt(SMStateStatus.FINISHED)), null, null, null, 
				"finishedOn DESC", "1");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Session finished = cursorToSession(cursor);
			cursor.close();
			return finished;
		}
		if (cursor != null)
			cursor.close();
		return null;
	}
	
	/**
	 * Newest row by _id whatever its status; an empty table returns Session.getReset(context)
	 * rather than null.
	 */
	public Session lastSession() {
		Cursor cursor = db.query("sessions", TomatinaSQLiteHelper.SESSIONS_ALL_COLUMNS,
				null, null, null, null, 
				"_id DESC", "1");
		Session last;
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null)
				cursor.close();
			return Session.getReset(context);
		} else {
			cursor.moveToFirst();
			last = cursorToSession(cursor);
			cursor.close();
			return last;
		}
	}

	/**
	 * Reads the running score before inserting, so prevTotalPoints records the total carried into
	 * this session.
	 */
	public Session newSession(SMStates type, long created_on, long time, int chained_sessions) {
		Session ses = null;
		int currentTotalScore = getCurrentTotalScore();
		ContentValues values = new ContentValues();
		values.put("type", SMStates.enumToInt(type));
		values.put("startedOn", created_on);
		values.put("configuredLength", time);
		values.put("chainedLink", chained_sessions);
		values.put("prevTotalPoints", currentTotalScore);
		values.put("totalPoints", currentTotalScore); // Set total score to prev score, to keep
		                                              // consistency, this will get updated once session is done
		long insertId = db.insert("sessions", null, values);
		// Reading the row back by insertId builds the returned Session through cursorToSession, so
		// it carries the assigned id and the stored values for columns not put here.
		Cursor cursor = db.query("sessions", TomatinaSQLiteHelper.SESSIONS_ALL_COLUMNS,
				"_id = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		ses = cursorToSession(cursor);
		cursor.close();
		return ses;
	}

	/**
	 * Overwrites the progress and score columns of the row matching ses.getId(); type, startedOn,
	 * configuredLength and prevTotalPoints are not written. Returns the number of rows updated.
	 */
	public int updateSession(Session ses) {
		ContentValues values = new ContentValues();
		values.put("chainedLink", ses.getChainedSessions());
		values.put("status", ses.getStatusInt());
		values.put("pausedTime", ses.getPausedMilisecs());
		values.put("pauses", ses.getPauses());
		values.put("pausedOn", ses.getPausedOn());
		values.put("extendedOn", ses.getExtendedOn());
		values.put("trackExtendedTime", ses.getTrackExtendedTime());
		values.put("finishedOn", ses.getFinishedOn());
		values.put("extendedTime", ses.getExtendedMilisecs());
		values.put("totalTime", ses.getTotalTimeMilisecs());
		// Score
		values.put("bonusChainFactor", ses.getScoreBonusChainFactor());
		values.put("bonusChainPoints", ses.getScoreBonusChainPoints());
		values.put("bonusPunctualityFactor", ses.getScoreBonusPunctFactor());
		values.put("bonusPunctualityPoints", ses.getScoreBonusPunctPoints());
		values.put("minusPausesPoints", ses.getScoreMinusPausesPoints());
		values.put("sessionPoints", ses.getScore());
		values.put("timePoints", ses.getScoreTimePoints());
		values.put("totalPoints", ses.getTotalScore());
		int r = db.update("sessions", values, "_id = " + ses.getId(), null);	
		return r;
	}

	/**
	 * Builds a Session from the row at the cursor's current position, which the caller must have
	 * moved there; every query here that feeds it selects SESSIONS_ALL_COLUMNS.
	 */
	private Session cursorToSession(Cursor cursor) {
		Session sess = new Session(context, cursor.getLong(cursor.getColumnIndex("_id")),
				cursor.getInt(cursor.getColumnIndex("type")),
				cursor.getLong(cursor.getColumnIndex("startedOn")),
				cursor.getLong(cursor.getColumnIndex("configuredLength")),
				cursor.getInt(cursor.getColumnIndex("chainedLink")));
		sess.setPausedMilisecs(cursor.getLong(cursor.getColumnIndex("pausedTime")));
		sess.setPausedOn(cursor.getLong(cursor.getColumnIndex("pausedOn")));
		sess.setExtendedOn(cursor.getLong(cursor.getColumnIndex("extendedOn")));
		sess.setTrackExtendedTime(cursor.getInt(cursor.getColumnIndex("trackExtendedTime")));
		sess.setFinishedOn(cursor.getLong(cursor.getColumnIndex("finishedOn")));
		sess.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		sess.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
		sess.setPrevTotalScore(cursor.getInt(cursor.getColumnIndex("prevTotalPoints")));
		// Stored score columns are not read back; the score is recomputed from the loaded fields
		// and prevTotalPoints.
		sess.updateScore();
		return sess;
	}
}
