/*
 * Caches EPG data in SQLite across three tables: broadcast events, a genre table mapping genres
 * and sub-genres to channels, and saved alarms. addEpg and addGenre bulk-insert rows fetched
 * elsewhere, and the query methods read them back as channel lists, genre lists and per-channel
 * programme lists for one day. Favourites live in the genre table as rows with genre id -1, which
 * getFavChCount, getFavChannelByGnrId and removeFavChannel all key on. The alarm table records
 * (time, event) pairs, so getAlarmStatus can tell whether a pair is new. Time helpers convert
 * between "H.M" text, minute counts and 12/24-hour clock strings.
 */
package com.ixtania.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.quanoren.utils.Utilities;
import com.ixtania.Model.Channel;
import com.ixtania.Model.EpgModel;
import com.ixtania.Model.GenreModel;
import com.ixtania.Model.Tvmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DbHelperEpg extends SQLiteOpenHelper {
		
	// Database Version
	private static final int DATABASE_VERSION = 5;
 
    // Database Name
    private static final String DATABASE_NAME = "TSMA_3";
      
    // Table names
    private static final String TABLE_EPG = "tbl_events";
    /**
     * Holds one row per (genre, sub-genre, channel) mapping, plus the built-in rows that addGenre
     * inserts.
     */
    private static final String TABLE_GENRE = "tbl_genre";
    /**
     * Stores one row per saved alarm; the table has no uniqueness rule on its two timestamp
     * columns.
     */
    private static final String TABLE_ALARM = "tbl_alarm";
    
    // Column names
    private static final String KEY_ID = "id";
    /**
     * Present in both the events table and the genre table, and used to join a channel's genre
     * rows to its events.
     */
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_CHANNEL_NAME = "channel_name";
    private static final String KEY_SERVICE_ID = "serviceId";
    private static final String KEY_EVENT_ID = "eventId";
    private static final String KEY_START_TIME = "StartTime";
    private static final String KEY_END_TIME= "EndTime";
    private static final String KEY_DURATION= "duration";    
    private static final String KEY_EVENT_TITLE= "title";
    /**
     * These three group columns are copied straight from EpgModel and handed back unchanged on
     * each Tvmodel by getProgramsByChannelId.
     */
    private static final String KEY_GROUP_TYPE = "group_type";
    private static final String KEY_GROUP_KEY = "group_key";    
    private static final String KEY_GROUP_ID = "group_id";
    
    /**
     * Stored as TEXT in the genre table and used as the lookup key by getChannelNameBySerId.
     */
    private static final String KEY_GENRE_SERID = "gnr_ser_id";
    private static final String KEY_GENRE_ID = "genre_Id";
    /**
     * getAllGenre sorts on this column; addGenre gives the Favourites row -2 and the second
     * built-in row -1, so they sort ahead of any higher sequence.
     */
    private static final String GENRE_SEQ = "genre_seq";
    private static final String KEY_GENRE_NAME= "genre_Name";
    private static final String KEY_GENRE_URL= "genre_ImgUrl";
    private static final String KEY_SUBGENRE_ID = "subgenre_id";
    private static final String KEY_SUBGENRE_NAME= "subgenre_name"; 
    
    private static final String ALARM_ID = "alarm_Id";
    private static final String PROG_STAMP= "prog_timestamp";
    private static final String TIME_STAMP= "alarm_timestamp"; 
	
	int y = 0;
	/**
	 * The database file is created, or upgraded, on the first getWritableDatabase call, not here.
	 */
	public DbHelperEpg(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
  
	/**
	 * Runs when the database file is first created, and again from onUpgrade after the tables are
	 * dropped.
	 */
	@Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_EPG_TABLE = "CREATE TABLE " + TABLE_EPG
                + "("   
                		+ KEY_ID + " INTEGER PRIMARY KEY," 	
                		+ KEY_SERVICE_ID + " INTEGER, "
                		+ KEY_CHANNEL_ID + " INTEGER, "
                		+ KEY_EVENT_ID + " INTEGER,"                   
                        + KEY_START_TIME + " datetime, "
                        + KEY_END_TIME + " datetime, "
                        + KEY_DURATION + " INTEGER,"
                        + KEY_EVENT_TITLE + " TEXT, "
                        + KEY_GROUP_TYPE + " TEXT, "
                        + KEY_GROUP_KEY + " TEXT, "
                        + KEY_GROUP_ID + " TEXT "
                        + ")";
        
        String CREATE_GENRE_TABLE = "CREATE TABLE " + TABLE_GENRE
                + "("                   		
                    + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_GENRE_ID + " INTEGER, "
                    + GENRE_SEQ + " INTEGER, "
                    + KEY_GENRE_NAME + " TEXT,"
                    + KEY_GENRE_URL+ " TEXT,"
                    + KEY_SUBGENRE_ID + " INTEGER, "
                    + KEY_SUBGENRE_NAME + " TEXT,"                   
                    + KEY_CHANNEL_ID + " INTEGER,"
                    + KEY_GENRE_SERID + " TEXT, "
                    + KEY_CHANNEL_NAME+ " TEXT "                   
                    + ")";
        
        String CREATE_ALARM_TABLE = "CREATE TABLE " + TABLE_ALARM
                + "("   
                		+ ALARM_ID + " INTEGER PRIMARY KEY,"                    		
                        + TIME_STAMP + " TEXT, "
                        + PROG_STAMP + " TEXT "                       
                        + ")";
        
        // Each (genre id, channel id) pair may appear once in the genre table, so addGenre's
        // insert of a pair that already exists throws; that exception is caught per row there.
        String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS UNIQUE_CH_EVENT ON "+ TABLE_GENRE +" ( "+KEY_GENRE_ID+", "+ KEY_CHANNEL_ID +" ) ";
         
        // The statements run in order; if one throws, the exception is printed and the later
        // statements are not run.
        try {
            db.execSQL(CREATE_EPG_TABLE);
            db.execSQL(CREATE_GENRE_TABLE);
            db.execSQL(CREATE_ALARM_TABLE);
            db.execSQL(CREATE_UNIQUE_INDEX);
        } catch(Exception e ) {
            e.printStackTrace();
        }
    }
	
	
	/**
	 * Any version change discards all cached events, genres and alarms, and onCreate then rebuilds
	 * empty tables.
	 */
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EPG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GENRE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARM);
        onCreate(db);
    }
	
	/**
	 * Counts the events whose start day equals date; the WHERE clause compares against the alias
	 * of DATE(StartTime), so date must be a yyyy-MM-dd string.
	 */
	public int checkEventOnDate(String date){
		int numRow = 0;
		String strSql = "SELECT COUNT("+ KEY_SERVICE_ID +"), " +
				"DATE( " + KEY_START_TIME +" ) AS date " +
				" FROM " + TABLE_EPG +				
				" WHERE date = ?";			
			SQLiteDatabase db = this.getWritableDatabase();			
			Cursor cursor = db.rawQuery(strSql, new String[] { String.valueOf(date) });
			
			if (cursor.moveToFirst()) {
				do {
					// An aggregate COUNT query returns exactly one row, so the loop runs once; the
					// count is read as a string and parsed.
					numRow = Integer.parseInt(cursor.getString(0));
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			return numRow;
	}
	
	/**
	 * Counts the distinct channel ids among genre rows with genre id -1, the same id that
	 * removeFavChannel deletes by.
	 */
	public int getFavChCount(){
		int count = 0;
		String strSql = "SELECT COUNT( DISTINCT " + KEY_CHANNEL_ID +") FROM " + TABLE_GENRE +
				" WHERE " + KEY_GENRE_ID + " = '-1' ";			
			SQLiteDatabase db = this.getWritableDatabase();			
			Cursor cursor = db.rawQuery(strSql, null);
			
			if (cursor.moveToFirst()) {
				do {
					count = Integer.parseInt(cursor.getString(0));
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			return count;
	}
	/**
	 * Returns the channel's events on the day dayNum days from today (0 is today) that end at or
	 * after time. time is "H" or "H:M". For each row, the start is cut to a clock string, the end
	 * is start plus duration in minutes, and rows that end earlier than time are dropped.
	 */
	public ArrayList<Tvmodel> getProgramsByChannelId(String chid, int dayNum, String time, boolean strtLimit) {
	
		ArrayList<Tvmodel> tvm= new ArrayList<Tvmodel>();		
		String where = "";
		Calendar calendar = Calendar.getInstance();
		// Moves the calendar by the given number of days; a negative dayNum selects a past day.
		calendar.add(Calendar.DAY_OF_YEAR, dayNum);
				
		String[] splitHour = time.split(":");
		int hour = Integer.parseInt(splitHour[0]);
		
		String startTime;
		if(splitHour.length > 1){
			int mins = Integer.parseInt(splitHour[1]);			
			// Zero-pads both parts, so "9:5" becomes "09:05:00"; the resulting startTime is used
			// only in the log line below.
			startTime = (hour < 10 ? "0" + hour : hour) + ":" + (mins < 10 ? "0" + mins : mins) + ":"+"00"; 
		}else{
			startTime = (hour < 10 ? "0" + hour : hour) + ":"+"00"+":"+"00";
		}
		
		Utilities.showLogCat(" startTime " +startTime);
		
		// This format matches what SQLite's DATE(StartTime) yields, so the day filter is a plain
		// string equality.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	String currentDateandTime = sdf.format(calendar.getTime());
		
		String strSql = " SELECT " + KEY_SERVICE_ID + ", " + KEY_EVENT_TITLE +", "                
                +KEY_EVENT_ID + ", " + KEY_START_TIME + ", " + KEY_DURATION + " AS duration, " +
                " DATE( " + KEY_START_TIME + " ) AS date, " +
                "  TIME( " + KEY_START_TIME + " ) AS time, " +
                KEY_GROUP_TYPE +" AS gt, "+KEY_GROUP_KEY +" AS gk, "+KEY_GROUP_ID +" AS gi " +
				" FROM " + TABLE_EPG +
				" WHERE " + KEY_CHANNEL_ID + " = ?" +
						 " AND date = '"+ currentDateandTime +"' "+
	                where+"  ";
        SQLiteDatabase db = this.getWritableDatabase();          
        Cursor cursor = db.rawQuery(strSql, new String[] { String.valueOf(chid) });
        if (cursor.moveToFirst()) {
            do {
            	// substring(11) assumes the first 11 characters are the date and a separator. For
            	// a time part of "21:30:00" this gives "21.30.00", and decimalToMin reads it as
            	// 21*60+30 = 1290, ignoring the seconds.
            	String strtTime = cursor.getString(3).substring(11).replace(':', '.');// set precise 00.00 time
            	
				// The end time is given as "H.M" without padding. Start 1290 plus duration 45 is
				// 1335, which gives "22.15". Hours are not wrapped at 24, so 1290+200 = 1490 gives
				// "24.50", and that still compares correctly as minutes.
				String endTimeString = getTimeFromMins(decimalToMin(strtTime),Integer.parseInt(cursor.getString(4)));
				// Both sides are compared in minutes, so "22.5" and "22.05" both equal 1325. An
				// event that ends exactly at time is kept.
				if(decimalToMin(endTimeString) >= decimalToMin(time.replace(':', '.'))) {
					Tvmodel progList = new Tvmodel();
					progList.setProgrammName(cursor.getString(1));
					progList.setEventId(cursor.getString(2));
					progList.setChannelId(Integer.parseInt(chid));
					progList.setProgramStartTime(strtTime);
					progList.setDuration(cursor.getString(4));
					progList.setGroupType(cursor.getString(7));
					progList.setGroupKey(cursor.getString(8));
					progList.setGroupId(cursor.getString(9));
					tvm.add(progList);
				}
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tvm;
	}
	
	/**
	 * Turns a minute count into "H.M" with no zero padding. For example, (600, 65) gives 665,
	 * which is "11.5", meaning 11:05; decimalToMin reverses it.
	 */
	public String getTimeFromMins(int startTime, int addMin){
		
		int total = startTime + addMin;
		int hours = total / 60; // since both are ints, you get an int
		int mins = total % 60;
		
		return hours+"."+mins;
		
	}
	/**
	 * 
	 * @param str time in pattern like 00.00 
	 * @return minute from that time
	 */
	public int decimalToMin(String str){
		// Any parts after a second dot are ignored, and a bare hour such as "7" gives 420. A part
		// that is not numeric throws NumberFormatException.
		String arr[] = str.split("\\.");
		int hours = Integer.parseInt(arr[0]);
		int mins=0;
		if(arr.length > 1)
			mins= Integer.parseInt(arr[1]);
		return (hours * 60) + mins ;
	}
	
	
	/**
	 * Converts 12-hour "hh:mm a" text, the form addTime produces, to 24-hour HH:mm; for example,
	 * "02:15 PM" becomes "14:15".
	 */
	public String getTimeFromDatetime(String datetime) {
		  SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
		  SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
		  Date time = null;
		  try {
		  time = parseFormat.parse(datetime);
		  } catch (ParseException e) {
		  e.printStackTrace();
		  }
		  return displayFormat.format(time).toString();
		 }
	 public String addTime(int hour, int minute, int minutesToAdd) {
		 // Only the clock fields matter here, because the fixed calendar day is dropped by the
		 // hh:mm a output.
		 Calendar calendar = new GregorianCalendar(1990, 1, 1, hour, minute);
		 // Adding minutes lets the time wrap past midnight, so (23, 50, 20) gives "12:10 AM".
		 calendar.add(Calendar.MINUTE, minutesToAdd);

	        
		 SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
		 String date = sdf.format(calendar.getTime());

		 return (date);
	    }
	 
	 /**
	  * strStartTime must be "H:M". As a trace, ("10:30", 120) passes 120/60 = 2 to addTime, which
	  * gives "10:32 AM", and that is returned as "10:32".
	  */
	 public String getEndTime(String strStartTime, int iMinute){
		 
		 String[] hm = strStartTime.split(":");
		 int hour = Integer.parseInt(hm[0]);
		 int mins = Integer.parseInt(hm[1]);
		 
		 String time = addTime(hour, mins,(iMinute/60));
		 time = getTimeFromDatetime(time);
		return time;
	 }
	/**
	 * Returns the channels mapped to one genre and sub-genre, sorted by channel id. The non-empty
	 * channel id filter leaves out rows such as the built-in rows addGenre inserts with an empty
	 * channel id.
	 */
	public ArrayList<Channel> getChannelByGnrSubGnrId(String gnrId, String subGnrId){		
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		String strSql = "SELECT "+KEY_CHANNEL_ID + ", "+KEY_GENRE_SERID + ", "+ KEY_CHANNEL_NAME + " FROM "
            +TABLE_GENRE+" WHERE "+
             KEY_GENRE_ID + " = ?" +
             " AND " +
             KEY_SUBGENRE_ID +" = ?" +
             " AND "+ KEY_CHANNEL_ID + " != ''  ORDER BY "+KEY_CHANNEL_ID+ " ASC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] { String.valueOf(gnrId), String.valueOf(subGnrId) });
		if (cursor.moveToFirst()) {
            do {
            	int cid = cursor.getInt(0);
        		String sid = cursor.getString(1);
        		String n = cursor.getString(2);
        		
                Channel chList = new Channel();
                chList.setChId(cid);
                chList.setSerId(sid);
                chList.setName(n);                
                channelList.add(chList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return channelList;
	}
	
	/**
	 * Uses the same genre/sub-genre filter as getChannelByGnrSubGnrId, but also drops every
	 * channel already present in a genre -1 (favourite) row. It has no ORDER BY, so rows come back
	 * in SQLite's own order.
	 */
	public ArrayList<Channel> getFavChannelByGnrId(String gnrId, String subGnrId){
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		String strSql = "SELECT "+KEY_CHANNEL_ID + ", "+KEY_GENRE_SERID + ", "+ KEY_CHANNEL_NAME + " FROM "
            +TABLE_GENRE+" WHERE "+
             KEY_GENRE_ID + " = ?" +
             " AND " +
             KEY_SUBGENRE_ID +" = ?" +
             " AND "+ KEY_CHANNEL_ID + " != '' AND " + 
             KEY_CHANNEL_ID + " NOT IN (SELECT " + KEY_CHANNEL_ID + " FROM "+ TABLE_GENRE +" WHERE genre_Id=-1 )";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] { String.valueOf(gnrId), String.valueOf(subGnrId) });
		if (cursor.moveToFirst()) {
            do {
            	int cid = cursor.getInt(0);
                Channel chList = new Channel();
                chList.setChId(cid);
                chList.setSerId(cursor.getString(1));
                chList.setName(cursor.getString(2));                
                channelList.add(chList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return channelList;
	}
	
	/**
	 * Deletes only this channel's favourite row; its regular genre rows stay. It always returns
	 * true, and an SQL error propagates from execSQL instead.
	 */
	public boolean removeFavChannel(int chId){
		String strSql = " DELETE FROM " + TABLE_GENRE + " WHERE "
            + KEY_CHANNEL_ID + " = "+ chId + " AND genre_Id=-1 ";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(strSql);
		return true;
	}
		
	/**
	 * Bulk-inserts in one transaction and reuses one compiled statement for every row. Each value
	 * is bound as text via ""+value, so a null field is stored as the string "null". Numeric
	 * strings are kept as integers in the INTEGER columns because of SQLite type affinity.
	 */
	public void addEpg(ArrayList<EpgModel> eventInsert){
       
			SQLiteDatabase db = this.getWritableDatabase();		
			try {
				db.beginTransaction();
				String sql = "Insert into "+TABLE_EPG+" ("+
           		KEY_SERVICE_ID+", "+
           		KEY_CHANNEL_ID+", "+
           		KEY_EVENT_ID+", "+
           		KEY_START_TIME+", "+
           		KEY_END_TIME+", "+
           		KEY_DURATION+", "+
           		KEY_EVENT_TITLE+", "+
           		KEY_GROUP_TYPE+", "+
           		KEY_GROUP_KEY+", "+
           		KEY_GROUP_ID+")"+
           		" values(?,?,?,?,?,?,?,?,?,?)";          
		
				SQLiteStatement insert = db.compileStatement(sql);
 		
				for (int i=0; i<eventInsert.size(); i++){
					EpgModel eventRow = eventInsert.get(i);
           		
					insert.bindString(1, ""+ eventRow.getServiceId());
					insert.bindString(2, ""+ eventRow.getChannelId());
					insert.bindString(3, ""+ eventRow.getEventId());
					insert.bindString(4, ""+ eventRow.getStartTime());
					insert.bindString(5, ""+ eventRow.getEndTime());
					insert.bindString(6, ""+ eventRow.getDuration());
					insert.bindString(7, ""+ eventRow.getEventTitle());
					insert.bindString(8, ""+ eventRow.getGroupType());
					insert.bindString(9, ""+ eventRow.getGroupKey());
					insert.bindString(10, ""+ eventRow.getGroupId());						
				         
					insert.execute();
				}
				// If an SQLException is thrown, this call is skipped, so endTransaction in the
				// finally block rolls back every row of the batch.
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				Utilities.showLogCat("insertExxx:2: "+e.toString());
			} finally {
				if (db.inTransaction()) {
					db.endTransaction();
				}
			}
	}
	
	/**
	 * Returns true when any genre row has this genre id; addGenre uses it so each built-in row is
	 * inserted only once.
	 */
	public boolean hasGenreAdd(String gnrId){
		SQLiteDatabase db = this.getWritableDatabase();
		String strSql = "SELECT "+ KEY_GENRE_ID + " FROM "+ TABLE_GENRE + " WHERE "+KEY_GENRE_ID + " = ?";
		Cursor cursor = db.rawQuery(strSql, new String[] { String.valueOf(gnrId) });
		boolean hasGenre = cursor.getCount() > 0;
		cursor.close();
		return hasGenre;
			    
	}
	
	/**
	 * First makes sure the two built-in rows exist: Favourites with genre id -1 and sequence -2,
	 * and a second row with id -2 and sequence -1. It then bulk-inserts the given rows in one
	 * transaction.
	 */
	public void addGenre(ArrayList<GenreModel> genreInsert){
		
	       
		SQLiteDatabase db = this.getWritableDatabase();
		
			
			// The built-in rows are inserted outside the transaction, so they stay even if the
			// batch below fails.
			if(!hasGenreAdd("-1")){
			String INSERT_FAV_ROW = "Insert into "+TABLE_GENRE+" ("+
           		KEY_GENRE_ID+", "+
           		GENRE_SEQ+", "+
           		KEY_GENRE_NAME+", "+
           		KEY_GENRE_URL+", "+
           		KEY_SUBGENRE_ID+", "+
           		KEY_SUBGENRE_NAME+", "+ 
           		KEY_CHANNEL_ID+", "+
           		KEY_GENRE_SERID+", "+
           		KEY_CHANNEL_NAME+")"+
           		" values('-1', '-2', 'Favourites','','0','','','','')";         
			
				db.execSQL(INSERT_FAV_ROW);
				
			}
			
			if(!hasGenreAdd("-2")){
			// The doubled single quote inside the literal is SQL escaping for one apostrophe.
			String INSERT_WHOSE_ROW = "Insert into "+TABLE_GENRE+" ("+
           		KEY_GENRE_ID+", "+
           		GENRE_SEQ+", "+
           		KEY_GENRE_NAME+", "+
           		KEY_GENRE_URL+", "+
           		KEY_SUBGENRE_ID+", "+
           		KEY_SUBGENRE_NAME+", "+ 
           		KEY_CHANNEL_ID+", "+
           		KEY_GENRE_SERID+", "+
           		KEY_CHANNEL_NAME+")"+
           		" values('-2', '-1' ,'Who''s Watching','','','','','','')";         
			
				db.execSQL(INSERT_WHOSE_ROW);
				
			}
			
			db.beginTransaction();
			String sql = "Insert into "+TABLE_GENRE+" ("+
           		KEY_GENRE_ID+", "+
           		GENRE_SEQ+", "+
           		KEY_GENRE_NAME+", "+
           		KEY_GENRE_URL+", "+
           		KEY_SUBGENRE_ID+", "+
           		KEY_SUBGENRE_NAME+", "+ 
           		KEY_CHANNEL_ID+", "+
           		KEY_GENRE_SERID+", "+
           		KEY_CHANNEL_NAME+")"+
           		" values(?,?,?,?,?,?,?,?,?)";          
		
			SQLiteStatement insert = db.compileStatement(sql);
		
			for (int i=0; i<genreInsert.size(); i++){
				GenreModel eventRow = genreInsert.get(i);
				// A failure on one row, such as a duplicate (genre id, channel id) pair hitting
				// the unique index, is printed and skipped, so the other rows still commit.
				try {
           		
					insert.bindString(1, ""+ eventRow.getGnrId());
					insert.bindString(2, ""+ eventRow.getGnrSeq());
					insert.bindString(3, ""+ eventRow.getGnrName());
					insert.bindString(4, ""+ eventRow.getGnrImgUrl());
					insert.bindString(5, ""+ eventRow.getSubGnrId());
					insert.bindString(6, ""+ eventRow.getSubGnrName());
					insert.bindString(7, ""+ eventRow.getMpChId());
					insert.bindString(8, ""+ eventRow.getMpSerId());
					insert.bindString(9, ""+ eventRow.getMpChTitle());
					         
					insert.execute();
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
			// The transaction is marked successful without a check, because every per-row error is
			// already caught inside the loop.
			db.setTransactionSuccessful();
			db.endTransaction();
	}
	 
	/**
	 * Returns one entry per genre id. GROUP BY collapses the per-channel rows, and SQLite takes
	 * the name and URL from one row of each group. The entries are ordered by sequence.
	 */
	public ArrayList<GenreModel> getAllGenre(){
		ArrayList<GenreModel> genreList = new ArrayList<GenreModel>();  
		String selectQuery = "SELECT "+ KEY_GENRE_ID +", "+ KEY_GENRE_NAME
                             +","+ KEY_GENRE_URL +" FROM " + TABLE_GENRE + " " +
                             " "+
                             " GROUP BY "+KEY_GENRE_ID+" ORDER BY "+GENRE_SEQ+" ASC";
		
			Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					GenreModel userData = new GenreModel();
					userData.setGnrId(cursor.getString(0));
					userData.setGnrName(cursor.getString(1));
					userData.setGnrImgUrl(cursor.getString(2));
					genreList.add(userData);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return genreList;
	}
	
	/**
	 * Works like getAllGenre but keeps only positive genre ids, which leaves out both built-in
	 * rows (-1 and -2). It orders by the id column rather than by sequence.
	 */
	public ArrayList<GenreModel> getDefaultGenre(){
		ArrayList<GenreModel> genreList = new ArrayList<GenreModel>();  
		String WHERE = " WHERE "+KEY_GENRE_ID+" > 0 ";
		String selectQuery = "SELECT "+ KEY_GENRE_ID +", "+ KEY_GENRE_NAME
                             +","+ KEY_GENRE_URL +" FROM " + TABLE_GENRE + WHERE +
                             
                             "  GROUP BY "+KEY_GENRE_ID+" ORDER BY "+KEY_ID;
		
			Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					GenreModel userData = new GenreModel();
					userData.setGnrId(cursor.getString(0));
					userData.setGnrName(cursor.getString(1));
					userData.setGnrImgUrl(cursor.getString(2));
					genreList.add(userData);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return genreList;
	}
	
	/**
	 * Returns the distinct sub-genre (id, name) pairs for one genre, sorted by sub-genre id.
	 * DISTINCT covers both columns, so one id stored with two different names yields two entries.
	 */
	public ArrayList<GenreModel> getLangByGnrId(String gnrId){
		ArrayList<GenreModel> langList = new ArrayList<GenreModel>(); 
		String strSql = "SELECT DISTINCT ("+ KEY_SUBGENRE_ID +"), "+ KEY_SUBGENRE_NAME + " FROM " + TABLE_GENRE +" WHERE "+ KEY_GENRE_ID +" = ?" +
				" ORDER BY "+ KEY_SUBGENRE_ID +" ASC ";
						
			Cursor cursor = this.getWritableDatabase().rawQuery(strSql, new String[] { String.valueOf(gnrId) });
			if (cursor.moveToFirst()) {
				do {
					GenreModel userData = new GenreModel();
					userData.setSubGnrId(cursor.getString(0));
					userData.setSubGnrName(cursor.getString(1));
					langList.add(userData);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return langList;
	}
	
	/**
	 * Returns the last distinct name the cursor yields for this service id, or an empty string
	 * when no row matches.
	 */
	public String getChannelNameBySerId(String serId){
		String chName="";
		String strSql = " SELECT DISTINCT("+ KEY_CHANNEL_NAME +") FROM "+ TABLE_GENRE +" WHERE "
         +KEY_GENRE_SERID + " = ? ";
	        	Cursor cursor = this.getWritableDatabase().rawQuery(strSql, new String[] { String.valueOf(serId) });
	        	if (cursor.moveToFirst()) {
	        		do {
	        				chName = cursor.getString(0);        	                
	        		} while (cursor.moveToNext());
	        	}
	        	cursor.close();
	        	return chName;
	}
	
	/**
	 * Deletes every row of the named table but keeps its schema. The name is passed straight to
	 * delete, so it must be one of the table names above. Returns false if the delete throws.
	 */
	public boolean truncateTbl(String tblName){
		SQLiteDatabase db = this.getWritableDatabase();
		try {		
			db.delete(tblName, null, null);
			return true;
			} catch (Exception e) {
			e.printStackTrace();
		return false;
	}
			
    }
	
	/**
	 * Differs from getChannelByGnrSubGnrId in two ways: it filters on a non-empty channel name
	 * instead of a non-empty channel id, and it applies no ordering.
	 */
	public ArrayList<Channel> getChannelByGenreId(String gnrId, String subGnrId){
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		String strSql = "SELECT "+KEY_CHANNEL_ID + ", "+KEY_GENRE_SERID + ", "+ KEY_CHANNEL_NAME + " FROM "
            +TABLE_GENRE+" WHERE "+
             KEY_GENRE_ID + " = ?" +
             " AND " +
             KEY_SUBGENRE_ID +" = ?" +
             " AND "+ KEY_CHANNEL_NAME + " != ''";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] { String.valueOf(gnrId), String.valueOf(subGnrId) });
		if (cursor.moveToFirst()) {
            do {
            	int cid = cursor.getInt(0);
                Channel chList = new Channel();
                chList.setChId(cid);
                chList.setSerId(cursor.getString(1));
                chList.setName(cursor.getString(2));                
                channelList.add(chList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return channelList;
	}
	
	/**
	 * Returns true when no alarm row matches this exact (time, event) pair, and false once
	 * saveAlarmDetails has stored that pair at least once.
	 */
	public boolean getAlarmStatus(String time, String event){
		boolean status = false;
		int numRow = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		String sqlGetCount = "SELECT COUNT("+ALARM_ID+") AS count "+ " FROM "+TABLE_ALARM+" WHERE "+TIME_STAMP+" = ?"+
                             " AND "+PROG_STAMP+" = ? ";
		Cursor cursor = db.rawQuery(sqlGetCount, new String[] { String.valueOf(time), String.valueOf(event) });
		if (cursor.moveToFirst()) {
		      do {	    	  
		    	  numRow = Integer.parseInt(cursor.getString(0));
		      } while (cursor.moveToNext());
		}
		
		cursor.close();
		if(numRow==0)
			status = true;
		else
			status = false;
		return status;
	}
	
	/**
	 * Nothing stops a duplicate pair, so repeated calls add repeated rows; getAlarmStatus only
	 * tests whether the count is zero.
	 */
	public void saveAlarmDetails(String time, String event){
		
		SQLiteDatabase db = this.getWritableDatabase();
		String SAVE_ALARM = "INSERT INTO "+TABLE_ALARM+" ("+TIME_STAMP+", "+
              PROG_STAMP+") values( ?, ? )";
		db.execSQL(SAVE_ALARM, new Object[] { String.valueOf(time), String.valueOf(event) });
	}
	
	/**
	 * Removes events whose start day is before date. date is a yyyy-MM-dd string compared as text
	 * against DATE(StartTime), and any error is printed and swallowed.
	 */
	public void cleanUpEpgTable(String date){
		try {
			String strSql = "DELETE FROM "+ TABLE_EPG +
					" WHERE  DATE( " + KEY_START_TIME + " )  < ?";
			
			SQLiteDatabase db = this.getWritableDatabase();			
			// rawQuery only runs the statement once the cursor is moved
			Cursor cursor = db.rawQuery(strSql, new String[] { String.valueOf(date) });
			
			if (cursor.moveToFirst()) {
				do {

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	 
}
