/*
 * Defines the on-device SQLite schema for a single sessions table and manages its lifecycle
 * through SQLiteOpenHelper. The public column-name constants and SESSIONS_ALL_COLUMNS give other
 * code one shared set of names for queries and inserts, matching the CREATE statement built here.
 * SQLiteOpenHelper calls onCreate when the database file is first opened and onUpgrade when the
 * stored version is below DATABASE_VERSION; onUpgrade here discards every stored session and
 * rebuilds the table.
 */
package com.caltevo.tomatina.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevo.tomatina.statemachine.SMStateStatus;

public class TomatinaSQLiteHelper extends SQLiteOpenHelper {
	
	public static final String TABLE_SESSIONS = "sessions";
	
	public static final String SESSIONS_COLUMN_ID = "_id";
	public static final String SESSIONS_COLUMN_TYPE = "type";
	public static final String SESSIONS_COLUMN_STATUS = "status";
	public static final String SESSIONS_COLUMN_STARTED_ON = "startedOn";
	public static final String SESSIONS_COLUMN_CONFIGURED_LENGTH = "configuredLength";
	public static final String SESSIONS_COLUMN_PAUSED_TIME = "pausedTime";
	public static final String SESSIONS_COLUMN_PAUSED_ON = "pausedOn";
	public static final String SESSIONS_COLUMN_PAUSES = "pauses";
	public static final String SESSIONS_COLUMN_EXTENDED_TIME = "extendedTime";
	public static final String SESSIONS_COLUMN_EXTENDED_ON = "extendedOn";
	public static final String SESSIONS_COLUMN_EXTENDED_TRACK = "trackExtendedTime";
	public static final String SESSIONS_COLUMN_TOTAL_TIME = "totalTime";
	public static final String SESSIONS_COLUMN_FINISHED_ON = "finishedOn";
	public static final String SESSIONS_COLUMN_CHAINED_LINK = "chainedLink";
	public static final String SESSIONS_COLUMN_TIME_POINTS = "timePoints";
	public static final String SESSIONS_COLUMN_MINUS_PAUSES_POINTS = "minusPausesPoints";
	public static final String SESSIONS_COLUMN_BONUS_CHAIN_FACTOR = "bonusChainFactor";
	public static final String SESSIONS_COLUMN_BONUS_CHAIN_POINTS = "bonusChainPoints";
	public static final String SESSIONS_COLUMN_BONUS_PUNCTUALITY_FACTOR = "bonusPunctualityFactor";
	public static final String SESSIONS_COLUMN_BONUS_PUNCTUALITY_POINTS = "bonusPunctualityPoints";
	public static final String SESSIONS_COLUMN_SESSION_POINTS = "sessionPoints";
	public static final String SESSIONS_COLUMN_PREV_TOTAL_POINTS = "prevTotalPoints";
	public static final String SESSIONS_COLUMN_TOTAL_POINTS = "totalPoints";
	
	/**
	 * Lists every column in the same order as the CREATE statement, so using it as a query
	 * projection yields a cursor whose column indexes follow that order, starting with _id at 0.
	 */
	public static final String[] SESSIONS_ALL_COLUMNS = {
		SESSIONS_COLUMN_ID
		, SESSIONS_COLUMN_TYPE
		, SESSIONS_COLUMN_STATUS
		, SESSIONS_COLUMN_STARTED_ON
		, SESSIONS_COLUMN_CONFIGURED_LENGTH
		, SESSIONS_COLUMN_PAUSED_TIME
		, SESSIONS_COLUMN_PAUSED_ON
		, SESSIONS_COLUMN_PAUSES
		, SESSIONS_COLUMN_EXTENDED_TIME
		, SESSIONS_COLUMN_EXTENDED_ON
		, SESSIONS_COLUMN_EXTENDED_TRACK
		, SESSIONS_COLUMN_TOTAL_TIME
		, SESSIONS_COLUMN_FINISHED_ON
		, SESSIONS_COLUMN_CHAINED_LINK
		, SESSIONS_COLUMN_TIME_POINTS
		, SESSIONS_COLUMN_MINUS_PAUSES_POINTS
		, SESSIONS_COLUMN_BONUS_CHAIN_FACTOR
		, SESSIONS_COLUMN_BONUS_CHAIN_POINTS
		, SESSIONS_COLUMN_BONUS_PUNCTUALITY_FACTOR
		, SESSIONS_COLUMN_BONUS_PUNCTUALITY_POINTS
		, SESSIONS_COLUMN_SESSION_POINTS
		, SESSIONS_COLUMN_PREV_TOTAL_POINTS
		, SESSIONS_COLUMN_TOTAL_POINTS
	};
	
	public static final String DATABASE_NAME = "tomatina_sessions.db";
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, which drops
	 * all saved sessions.
	 */
	public static final int DATABASE_VERSION = 4;
	
	/**
	 * Status defaults to the integer code of RUNNING, 0, so a row inserted without a status reads
	 * back as running; trackExtendedTime defaults to 1, both factor columns are REAL, and
	 * prevTotalPoints and totalPoints have no default, so they stay NULL unless an insert supplies
	 * them.
	 */
	private static final String DATABASE_CREATE_SESSIONS =
		"CREATE TABLE " + TABLE_SESSIONS + " ("
		+ SESSIONS_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ SESSIONS_COLUMN_TYPE + " INTEGER,"
		+ SESSIONS_COLUMN_STATUS + " INTEGER DEFAULT " + SMStateStatus.enumToInt(SMStateStatus.RUNNING) + ","
		+ SESSIONS_COLUMN_STARTED_ON + " INTEGER,"
		+ SESSIONS_COLUMN_CONFIGURED_LENGTH + " INTEGER,"
		+ SESSIONS_COLUMN_PAUSED_TIME + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_PAUSED_ON + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_PAUSES + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_EXTENDED_TIME + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_EXTENDED_ON + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_EXTENDED_TRACK + " INTEGER DEFAULT 1,"
		+ SESSIONS_COLUMN_TOTAL_TIME + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_FINISHED_ON + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_CHAINED_LINK + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_TIME_POINTS + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_MINUS_PAUSES_POINTS + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_BONUS_CHAIN_FACTOR + " REAL DEFAULT 0.0,"
		+ SESSIONS_COLUMN_BONUS_CHAIN_POINTS + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_BONUS_PUNCTUALITY_FACTOR + " REAL DEFAULT 0.0,"
		+ SESSIONS_COLUMN_BONUS_PUNCTUALITY_POINTS + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_SESSION_POINTS + " INTEGER DEFAULT 0,"
		+ SESSIONS_COLUMN_PREV_TOTAL_POINTS + " INTEGER,"
		+ SESSIONS_COLUMN_TOTAL_POINTS + " INTEGER"
		+ ");";

	public TomatinaSQLiteHelper(Context context) {
		// Passing null for the cursor factory makes SQLiteOpenHelper use its default cursors; the
		// database itself is opened lazily on the first readable or writable request.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the database file does not exist yet, so schema changes reach existing
		// installs only through onUpgrade.
		database.execSQL(DATABASE_CREATE_SESSIONS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drop the table and create it again
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SESSIONS);
		// Rebuilds from scratch whatever oldVersion was, so every stored session row is lost on
		// each version bump.
		onCreate(db);
	}
}
