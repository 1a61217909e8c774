package com.TeldaLin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAdapter {
   
	/**
     * Click Types:  0 = Left Click
     *               1 = Two Finger
     *               2 = Double Tap
     *               3 = Long Press
     */
	
    // Keys
    public static final String KEY_ROWID = "_id";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_MON_COUNT = "mon";
    public static final String KEY_SCORE = "score";
    public static final String KEY_CLICKTYPE = "type";
    public static final String KEY_NUMLEFT = "clickL";
    public static final String KEY_NUMRIGHT = "clickR";
    public static final String KEY_RADIUS_LEFT = "radiusL";
    public static final String KEY_RADIUS_RIGHT = "radiusR";
    public static final String KEY_MISSES_LEFT = "missesL";
    public static final String KEY_MISSES_RIGHT = "missesR";
    public static final String KEY_TIME = "t";
    public static final String KEY_UPLOADED = "uploaded";
    public static final String KEY_FLAGGED = "outlier";
    
    public static final String KEY_GENDER = "gender";
    public static final String KEY_LP_RESPONSE = "lp_response";
    public static final String KEY_DT_RESPONSE = "dt_response";
    public static final String KEY_TT_RESPONSE ="tt_response";
    public static final String KEY_COMMENTS = "comments";
    public static final String KEY_LP_RATING ="lp_rating";
    public static final String KEY_DT_RATING ="dt_rating";
    public static final String KEY_TT_RATING ="tt_rating";
    
    // Possible values
    public enum ClickType {
    	/**
    	 * toString returns the numeric code, and logScore writes that text into the INTEGER type
    	 * column. Renumbering codes changes what stored rows mean.
    	 */
    	LEFTCLICK(0), TWOTOUCH(1), DOUBLETAP(2), LONGPRESS(3);
    	private int code;
    	
    	private ClickType(int c) {
    		code = c;
    	}
    	public String toString() {
    		return "" + code;
    	}
    }

    
    private static final String DATABASE_NAME = "tapdat";
    public static final String LEVELS_TABLE = "levels";
    public static final String SURVEYS_TABLE = "survey";
    
    
    /**
     * Raising this runs onUpgrade, which drops both tables and all stored levels and surveys.
     */
    private static final int DATABASE_VERSION = 1;

    // Create Tables IF they don't yet exist
    private static final String LEVELS_CREATE =
        "CREATE TABLE IF NOT EXISTS " + LEVELS_TABLE + " ( " + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    	+ KEY_LEVEL + " INTEGER , " + KEY_MON_COUNT + " INTEGER , " + KEY_SCORE + " INTEGER , " + KEY_CLICKTYPE 
    	+ " INTEGER , " + KEY_NUMLEFT + " INTEGER , " + KEY_NUMRIGHT + " INTEGER , " + KEY_RADIUS_LEFT + " REAL , "
    	+ KEY_RADIUS_RIGHT + " REAL , " + KEY_MISSES_LEFT + " INTEGER , " + KEY_MISSES_RIGHT + " INTEGER , "
    	+ KEY_TIME + " INTEGER , " + KEY_FLAGGED + " INTEGER , " + KEY_UPLOADED + " INTEGER );";
    
    private static final String SURVEY_CREATE =
            "CREATE TABLE IF NOT EXISTS " + SURVEYS_TABLE + " ( " + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        	+ KEY_GENDER + " STRING, " + KEY_LP_RESPONSE + " STRING, " + KEY_DT_RESPONSE + " STRING, " 
        	+ KEY_TT_RESPONSE + " STRING, " + KEY_COMMENTS + " STRING, " + KEY_LP_RATING + " INTEGER, "
        	+ KEY_DT_RATING + " INTEGER, " + KEY_TT_RATING + " INTEGER, " + KEY_UPLOADED + " INTEGER );";
    
    /* inner class DatabaseHelper */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	db.execSQL(LEVELS_CREATE);
        	db.execSQL(SURVEY_CREATE);
        }
        
         @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Drops before recreating, so the new schema starts empty rather than keeping old
        	// rows.
        	db.execSQL("DROP TABLE IF EXISTS " + LEVELS_TABLE);
        	db.execSQL("DROP TABLE IF EXISTS " + SURVEYS_TABLE);
        	onCreate(db);
        }
        
    }

    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private final Context mContext;

    /**
     * Constructor - takes the context to allow the database
     * to be opened/created.
     * 
     * @param ctx the Context within which to work
     */
	public DbAdapter(Context ctx) {
        mContext = ctx;
    }

	/**
     * Open the game database.  If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened nor created
     */
    public DbAdapter open() throws SQLException {
        // getWritableDatabase creates the file and runs onCreate the first time. Every query
        // method needs this to have run first.
        mDbHelper = new DatabaseHelper(mContext);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Needs open() to have run first, since mDbHelper is only set there.
        mDbHelper.close();
    }

    
 
    /**
     * Adds a new row to the database tracking user data for the completion of
     * a single level.
     * 
     * @param score on completion of level
     * @return rowID or -1 depending on success.
     */
    public long logScore(int level, int monstersOnScreen, ClickType clickType, 
    		int score, int numLeftClick, int numRightClick, float radiusError, 
    		float clickError, int missesLeft, int missesRight, long time, 
    		boolean outlier, boolean uploaded) {	
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_LEVEL, level);
		initialValues.put(KEY_MON_COUNT, monstersOnScreen);
		// Stores the enum's numeric code, not its name.
		initialValues.put(KEY_CLICKTYPE, clickType.toString());
		initialValues.put(KEY_SCORE, score);
		initialValues.put(KEY_NUMLEFT, numLeftClick);
		initialValues.put(KEY_NUMRIGHT, numRightClick);
		initialValues.put(KEY_RADIUS_LEFT, radiusError);
		// clickError is stored under KEY_RADIUS_RIGHT.
		initialValues.put(KEY_RADIUS_RIGHT, clickError);
		initialValues.put(KEY_MISSES_LEFT, missesLeft);
		initialValues.put(KEY_MISSES_RIGHT, missesRight);
		initialValues.put(KEY_TIME, time);
		// Booleans are stored by SQLite as 1 or 0, which getUnsyncedLevels relies on when it
		// filters uploaded=0.
		initialValues.put(KEY_FLAGGED, outlier);
		initialValues.put(KEY_UPLOADED, uploaded);
	
		// insert returns -1 on failure rather than throwing.
		long rowID = mDb.insert(LEVELS_TABLE, null, initialValues);
		return rowID;
    }
    
    /**
     * Update the database row for the survey to indicate that it has been 
     * sent off.
     * @param rowId
     * @param uploaded
     */
    public void setSurveyUploaded(long rowId, boolean uploaded) {
    	setUploaded(rowId, uploaded, SURVEYS_TABLE);
    }
    
    /**
     * Update the database row for the level to indicate that it has been 
     * sent off.
     * @param rowId
     * @param uploaded
     */
    public void setLevelUploaded(long rowId, boolean uploaded) {
    	setUploaded(rowId, uploaded, LEVELS_TABLE);
    }
    
    /**
     * Update the database row for the user data to indicate that it has been 
     * sent off.
     * @param rowId
     * @param uploaded
     */    
    private void setUploaded(long rowId, boolean uploaded, String tableName) {
    	ContentValues args = new ContentValues();
        args.put(KEY_UPLOADED, uploaded);
        mDb.update(tableName, args, KEY_ROWID + "=" + rowId, null);
    }
    
    
    /**
     * Retrieve a cursor containing the row indicated by the rowId.
     * 
     * @param rowId of the turn to grab
     * @return Cursor to the row or null if id does not exist
     */
    public Cursor fetchLevel(long rowId) {
        Cursor mCursor = mDb.query(true, LEVELS_TABLE, null, KEY_ROWID + "="
            + rowId, null, null, null, null, null);
        // Unlike getLevel, an id with no row gives null, so callers must null-check rather than
        // test the cursor.
        if (mCursor != null && mCursor.getCount() > 0) 
        	mCursor.moveToFirst();
        else {
        	if (mCursor != null) mCursor.close();
        	mCursor = null;
        }
        return mCursor;
    }

    /**
     * Retrieve a cursor containing each level with its best score.
     * 
     * @return Cursor over the levels ordered by level
     */
    public Cursor getBestScores() {
        
        // The join yields one row per stored level attempt, and DISTINCT collapses these to one
        // row per level with its highest score.
        String query = "SELECT DISTINCT l.level, maxes.best FROM " + LEVELS_TABLE + " l " +
        		" LEFT JOIN (" 
        		+ "   SELECT max(" + KEY_SCORE + ") as best, " + KEY_LEVEL + " " 
        		+ " FROM " + LEVELS_TABLE + " GROUP BY " + KEY_LEVEL + " "
        		+ " ) AS maxes ON maxes." + KEY_LEVEL 
        		+ " = l." + KEY_LEVEL + " "
        		+ " ORDER BY l." + KEY_LEVEL; 
        
        Cursor mCursor = mDb.rawQuery(query, null);
        
        // An empty table returns an empty cursor, not null.
        if (mCursor != null && mCursor.getCount() > 0) 
        	mCursor.moveToFirst();
        
        return mCursor;
    }
    
    
    
    /**
     * Retrieve a cursor containing the row ids of the levels not yet uploaded.
     * 
     * @return Cursor over the row ids
     */
    public Cursor getUnsyncedLevels() {
       
        
        // Only rows whose uploaded flag is exactly 0 match. A NULL flag is not returned.
        Cursor mCursor = mDb.query(LEVELS_TABLE, new String[] {
        		KEY_ROWID 
            },
             KEY_UPLOADED + "=0",
             null, null, null, null);
        
        // moveToFirst returns false on an empty result, and the cursor is still returned.
        if (mCursor != null) 
        	mCursor.moveToFirst();
                
        return mCursor;
    }
    
    /**
     * Retrieve a cursor containing the row indicated by the rowId.
     * 
     * @param rowId of the turn to grab
     * @return Cursor to the row
     */
    public Cursor getLevel(long rowId) {
        // A missing id yields an empty cursor positioned nowhere, not null.
        Cursor mCursor = mDb.query(LEVELS_TABLE, null, KEY_ROWID + "="
            + rowId, null, null, null, null);
        if (mCursor != null) 
        	mCursor.moveToFirst();
        return mCursor;
    }
    

    /**
     * Add a survey to the database
     * 
     * @return rowId or -1 depending on what happens
     */
    public long logSurvey(String gender, String lpResponse, String dtResponse, 
    		String ttResponse, String comments, int lpRating, int dtRating, 
    		int ttRating) {
    	
		// uploaded is not set here, so new survey rows hold NULL until setSurveyUploaded writes
		// it.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GENDER, gender);
		initialValues.put(KEY_LP_RESPONSE, lpResponse);
		initialValues.put(KEY_DT_RESPONSE, dtResponse);
		initialValues.put(KEY_TT_RESPONSE, ttResponse);
		initialValues.put(KEY_COMMENTS, comments);
		initialValues.put(KEY_LP_RATING, lpRating);
		initialValues.put(KEY_DT_RATING, dtRating);
		initialValues.put(KEY_TT_RATING, ttRating);
	
		long rowId = mDb.insert(SURVEYS_TABLE, null, initialValues);
		return rowId;
    }
    
    /**
     * Retrieve a cursor containing the survey row indicated by the surveyId.
     * 
     * @param surveyId of the survey to grab
     * @return Cursor to the row
     */
    public Cursor getSurvey(long surveyId) {
        Cursor mCursor = mDb.query(SURVEYS_TABLE, null, KEY_ROWID + "="
            + surveyId, null, null, null, null);
        if (mCursor != null) 
        	mCursor.moveToFirst();
        return mCursor;
    }

    /**
     * Has the user already taken a survey?
     */
    public boolean userHasTakenSurvey() {
    	// True as soon as any survey row exists, whatever its content or uploaded state.
    	Cursor mCursor = mDb.query(SURVEYS_TABLE, null, null, null, null, null, null);
    	   	
    	try {
    		if (mCursor != null && mCursor.getCount() > 0)
    			return true;
    		else return false;
    	} finally {
    		if (mCursor != null) mCursor.close();
    	}
    }
    
    /**
     * How many levels has the user finished so far?
     */ 
    public int getNumLevels() {
    	// Counts rows, so replaying a level adds to the count again.
    	Cursor mCursor = mDb.query(LEVELS_TABLE, 
    			new String[] {"count(" + KEY_ROWID +")"},
    			null, null, null, null, null);
    	
    	// the count query yields a single row holding the count
    	try {
    		if (mCursor != null && mCursor.moveToFirst()) {
    			return mCursor.getInt(0);
    		} else return 0;
    	} finally {
    		if (mCursor != null) mCursor.close();
    	}
    }
}
