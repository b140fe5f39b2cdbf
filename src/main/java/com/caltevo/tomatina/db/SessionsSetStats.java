/*
 * Aggregates statistics over a set of Session objects, grouped by type into pomodori, breaks and
 * long breaks. Sessions are appended through add_session, which marks the cache stale. Each getter
 * then calls build_cache, which reruns parse_data to zero three per-type maps and refill them from
 * every done session. The getters read sums from those maps and derive averages from them,
 * returning 0 when the numerator is zero. A lock guards the session list during appends and during
 * a rebuild.
 */
package com.caltevo.tomatina.db;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SessionsSetStats {
	/**
	 * Only ever appended to; parse_data walks the whole list on each rebuild.
	 */
	private List<Session> sessions = new ArrayList<Session>();
	
	private final static String TAG = "SessionsSetStats";
	
	// Keys of the per-type cache maps
	public enum fields {
		sessions,
		length,
		paused_length,
		pauses,
		sessions_paused,
		score
	}
	
	private final Lock cache_lock = new ReentrantLock();
	/**
	 * False until the first parse_data and reset by every add_session, so the next getter call
	 * rebuilds the sums.
	 */
	private boolean cache_valid = false;
	/**
	 * Sums for POMODORI sessions; c_brk and c_lbrk hold the same keys for BREAK and LONGBREAK
	 * sessions.
	 */
	private Map<fields, Number> c_pom = new HashMap<fields, Number>();
	private Map<fields, Number> c_brk = new HashMap<fields, Number>();
	private Map<fields, Number> c_lbrk = new HashMap<fields, Number>();
	
	public SessionsSetStats() {
		// Seeds each key of all three maps so add_session_to_cache can read a value before it
		// writes one.
		clear_cache();
	}

	public void add_session(Session s) {
		cache_valid = false;
		cache_lock.lock();
		sessions.add(s);
		cache_lock.unlock();
	}
	
	/**
	 * Rebuilds only when stale unless force is set; every getter here passes false.
	 */
	private void build_cache(boolean force) {
		if (!cache_valid || force) {
			parse_data();
		}
	}
	
	private void clear_cache() {
		for (fields f : fields.values()) {
			// Values start as Double 0.0 and become Long or Integer once a session adds to them;
			// readers use Number accessors, so either type works.
			c_pom.put(f, 0.0);
			c_brk.put(f, 0.0);
			c_lbrk.put(f, 0.0);
		}
	}
	
	private void add_session_to_cache(Map<fields, Number> c, Session s) {
		// The first session added turns sessions from 0.0 into 1L (0 + 1).
		c.put(fields.sessions, c.get(fields.sessions).longValue() + 1);
		c.put(fields.length, c.get(fields.length).longValue() + s.getTotalTimeMilisecs());
		// Pause count, paused time and the paused-session count grow only for sessions with at
		// least one pause, while length and score grow for all of them.
		if (s.getPauses() > 0) {
			c.put(fields.pauses, c.get(fields.pauses).intValue() + s.getPauses());
			c.put(fields.paused_length, c.get(fields.paused_length).longValue() + s.getPausedMilisecs());
			c.put(fields.sessions_paused, c.get(fields.sessions_paused).intValue()+1);
		}
		Log.d(TAG, "Adding session score of: "+String.valueOf(s.getCompleteScore()));
		c.put(fields.score, c.get(fields.score).longValue() + s.getCompleteScore());
		Log.d(TAG, "Current cache score: "+String.valueOf(c.get(fields.score).longValue()));
	}

	private void parse_data() {
		cache_lock.lock();
		// Zeroing first makes a rebuild recompute from the whole list instead of adding onto old
		// sums.
		clear_cache();
		Log.d(TAG, "Total sessions: "+String.valueOf(sessions.size()));
		for (Session s : sessions) {
			// Unfinished sessions are left out of every total.
			if (!s.isDone()) {
				continue;
			}
			// A type other than the three listed adds to no map.
			switch (s.getType()) {
			case POMODORI: {
				Log.d(TAG, "Adding pomodori to cache");
				add_session_to_cache(c_pom, s);
				Log.d(TAG, "Time of pomodori: "+String.valueOf((s.getTotalTimeMilisecs() / 60000)));
				break;
			}
			case BREAK: {
				Log.d(TAG, "Adding break to cache");
				add_session_to_cache(c_brk, s);
				break; }
			case LONGBREAK: {
				Log.d(TAG, "Adding longbreak to cache");
				add_session_to_cache(c_lbrk, s);
				break; }
			}
		}
		cache_valid = true;
		cache_lock.unlock();
	}
	
	// Pomodori
	public int get_pomodori_sessions() {
		build_cache(false);
		return c_pom.get(fields.sessions).intValue();
	}
	
	public long get_pomodoris_time() {
		build_cache(false);
		return c_pom.get(fields.length).longValue();
	}
	
	public double get_pomodori_length_avg() {
		build_cache(false);
		// Mean length in milliseconds per session, e.g. 3,000,000 ms over 2 sessions gives
		// 1,500,000; 0 when the total length is 0.
		return (c_pom.get(fields.length).longValue() == 0) ? 0 : (float)c_pom.get(fields.length).longValue() / c_pom.get(fields.sessions).intValue();
	}
	
	public long get_pomodoris_total_paused_time() {
		build_cache(false);
		return c_pom.get(fields.paused_length).longValue();
	}
	
	public double get_pomodori_pause_average_length() {
		build_cache(false);
		// Mean length of one pause, dividing paused time by pause count rather than by sessions:
		// 120,000 ms over 3 pauses gives 40,000.
		return (c_pom.get(fields.paused_length).doubleValue() == 0) ? 0 : c_pom.get(fields.paused_length).doubleValue() / c_pom.get(fields.pauses).floatValue();
	}
	
	public int get_paused_pomodoris() {
		build_cache(false);
		return c_pom.get(fields.sessions_paused).intValue();
	}
	
	public long get_pomodoris_score() {
		build_cache(false);
		return c_pom.get(fields.score).longValue();
	}
	
	public float get_pomodoris_score_avg() {
		build_cache(false);
		// Score per counted session, e.g. a summed score of 90 over 3 sessions gives 30; 0 when
		// the summed score is 0.
		return (get_pomodoris_score() == 0) ? 0 : (float)get_pomodoris_score() / get_pomodori_sessions();
	}
	
	// Breaks
	public int get_break_sessions() {
		build_cache(false);
		return c_brk.get(fields.sessions).intValue();
	}
	
	public long get_breaks_time() {
		build_cache(false);
		return c_brk.get(fields.length).longValue();
	}
	
	public double get_break_length_avg() {
		build_cache(false);
		return (c_brk.get(fields.length).longValue() == 0) ? 0 : (float)c_brk.get(fields.length).longValue() / c_brk.get(fields.sessions).intValue();
	}
	
	public long get_breaks_total_paused_time() {
		build_cache(false);
		return c_brk.get(fields.paused_length).longValue();
	}
	
	public double get_break_pause_average_length() {
		build_cache(false);
		return (c_brk.get(fields.paused_length).doubleValue() == 0) ? 0 : c_brk.get(fields.paused_length).doubleValue() / c_brk.get(fields.pauses).floatValue();
	}
	
	public int get_paused_breaks() {
		build_cache(false);
		return c_brk.get(fields.sessions_paused).intValue();
	}
	
	public long get_breaks_score() {
		build_cache(false);
		return c_brk.get(fields.score).longValue();
	}
	
	public float get_breaks_score_avg() {
		build_cache(false);
		return (get_breaks_score() == 0) ? 0 : (float)get_breaks_score() / get_break_sessions();
	}
	
	// Long Breaks
	public int get_longbreak_sessions() {
		build_cache(false);
		return c_lbrk.get(fields.sessions).intValue();
	}
	
	public long get_longbreaks_time() {
		build_cache(false);
		return c_lbrk.get(fields.length).longValue();
	}
	
	public double get_longbreak_length_avg() {
		build_cache(false);
		return (c_lbrk.get(fields.length).longValue() == 0) ? 0 : (float)c_lbrk.get(fields.length).longValue() / c_lbrk.get(fields.sessions).intValue();
	}
	
	public long get_longbreaks_total_paused_time() {
		build_cache(false);
		return c_lbrk.get(fields.paused_length).longValue();
	}
	
	public double get_longbreak_pause_average_length() {
		build_cache(false);
		return (c_lbrk.get(fields.paused_length).doubleValue() == 0) ? 0 : c_lbrk.get(fields.paused_length).doubleValue() / c_lbrk.get(fields.pauses).floatValue();
	}
	
	public int get_paused_longbreaks() {
		build_cache(false);
		return c_lbrk.get(fields.sessions_paused).intValue();
	}
	
	public long get_longbreaks_score() {
		build_cache(false);
		return c_lbrk.get(fields.score).longValue();
	}
	
	public float get_longbreaks_score_avg() {
		build_cache(false);
		return (get_longbreaks_score() == 0) ? 0 : (float)get_longbreaks_score() / get_longbreak_sessions();
	}
	
	public long get_total_score() {
		build_cache(false);
		// Sum of the three per-type scores, so only done sessions of the three known types
		// contribute.
		return c_pom.get(fields.score).longValue() + c_brk.get(fields.score).longValue() + c_lbrk.get(fields.score).longValue();
	}
	
	/**
	 * Each getter runs build_cache, but only the first call rebuilds, since nothing between them
	 * marks the cache stale.
	 */
	public String get_stats_string() {
		String result = "";
		result += "Pomodoris score: "+String.valueOf(get_pomodoris_score())+"\n";
		result += "Pomodoris sessions: "+String.valueOf(get_pomodori_sessions())+"\n";
		result += "Pomodoris time: "+String.valueOf(get_pomodoris_time())+"\n";
		result += "Pomodoris paused time: "+String.valueOf(get_pomodoris_total_paused_time())+"\n";
		
		result += "Breaks score: "+String.valueOf(get_breaks_score())+"\n";
		result += "Breaks sessions: "+String.valueOf(get_break_sessions())+"\n";
		result += "Breaks time: "+String.valueOf(get_breaks_time())+"\n";
		result += "Breaks paused time: "+String.valueOf(get_breaks_total_paused_time())+"\n";
		
		result += "Long Breaks score: "+String.valueOf(get_longbreaks_score())+"\n";
		result += "Long Breaks sessions: "+String.valueOf(get_longbreak_sessions())+"\n";
		result += "Long Breaks time: "+String.valueOf(get_longbreaks_time())+"\n";
		result += "Long Breaks paused time: "+String.valueOf(get_longbreaks_total_paused_time())+"\n";
		
		return result;
	}
}
