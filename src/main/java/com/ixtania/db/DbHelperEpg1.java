/*
 * Stores programme-guide events in one SQLite table and reads them back per channel and day. The
 * constructor opens the writable database at once and keeps it in db, which every query and insert
 * method uses. addEpg replaces a channel's rows inside one transaction. getProgramsByChannelId
 * reads one date's events for a channel and keeps those that have not ended by a given time, using
 * decimalToMin and getTimeFromMins for the minute arithmetic. The remaining helpers convert
 * between 12-hour and 24-hour clock strings.
 */
package com.ixtania.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.quanoren.utils.Utilities;
import com.ixtania.Model.EpgModel;
import com.ixtania.Model.Tvmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DbHelperEpg1 extends SQLiteOpenHelper {

	int y=0;
	 /**
	  * Shared handle opened in the constructor; getTableEmpty, getProgramsByChannelId and addEpg
	  * all run on it rather than reopening the database.
	  */
	 SQLiteDatabase db ;
	// Database Version
	private static final int DATABASE_VERSION = 5;

	// Database Name
	public static final String DATABASE_NAME = "tatasky_epg.db";

	// Table Names
	private static final String TABLE_EPG = "tbl_epg_events";

	// epg Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_SERVICE_ID = "serviceId";
	private static final String KEY_CHANNEL_ID = "channel_id";
	private static final String KEY_EVENT_ID = "eventId";

	/**
	 * getProgramsByChannelId applies DATE() and TIME() to this column and takes substring(11) of
	 * it, so values are expected as "yyyy-MM-dd HH:mm:ss" text.
	 */
	private static final String KEY_START_TIME = "StartTime";
	private static final String KEY_END_TIME = "EndTime";
	/**
	 * Read back with Integer.parseInt and added as minutes to the start time, so it must hold
	 * whole minutes as integer text.
	 */
	private static final String KEY_DURATION = "duration";
	private static final String KEY_EVENT_TITLE = "title";
	private static final String KEY_GROUP_TYPE = "group_type";
	private static final String KEY_GROUP_KEY = "group_key";
	private static final String KEY_GROUP_ID = "group_id";

	// Table Create Statements
	private static final String CREATE_EPG_TABLE = "CREATE TABLE "
			+ TABLE_EPG + "(" + KEY_ID
			+ " INTEGER PRIMARY KEY,"
			+ KEY_SERVICE_ID
			+ " INTEGER, "
			+ KEY_CHANNEL_ID
			+ " INTEGER, " + KEY_EVENT_ID + " INTEGER,"
			+ KEY_START_TIME +" datetime, " + KEY_END_TIME + " datetime, "
			+ KEY_DURATION + " INTEGER," + KEY_EVENT_TITLE + " TEXT, "
			+ KEY_GROUP_TYPE + " TEXT, " + KEY_GROUP_KEY + " TEXT, "
			+ KEY_GROUP_ID + " TEXT )";

	public DbHelperEpg1(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		 // Opening here makes onCreate or onUpgrade run during construction, on the calling
		 // thread.
		 db = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		try{
			// Exceptions from creating the table are printed and not rethrown, so construction
			// still completes.
			db.execSQL(CREATE_EPG_TABLE);
		}catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * Drops the EPG table and creates it again.
	 * 
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
	 *      int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
			// Raising DATABASE_VERSION discards every stored event; the guide has to be inserted
			// again through addEpg.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_EPG);
		onCreate(db);
	}
	
	/**
	 * This Method Check Tables is Empty or Not.
	 */
	
	public boolean getTableEmpty() {
		Cursor cur = null;
		boolean empty = true;
		
		// COUNT(*) returns exactly one row, so moveToFirst succeeds whenever the query runs; empty
		// starts as true and stays true if no row is read.
		cur = db.rawQuery(" SELECT COUNT(*) FROM "+TABLE_EPG, null);
		
		if (cur != null && cur.moveToFirst()) {
		    if(cur.getInt (0) == 0) {
		        empty = true;
		    } else {
		         empty = false;
		    }
		}
		cur.close();
		return empty;
	}

	/**
	 * Returns the programs of a channel on the given day that end at or after the given time.
	 *
	 * @param chid channel id
	 * @param dayNum day offset from today
	 * @param time start time as "H" or "H:mm"
	 * @param strtLimit unused
	 * @return programs of the channel
	 */
	public ArrayList<Tvmodel> getProgramsByChannelId(String chid,int dayNum,String time,boolean strtLimit){
		
		ArrayList<Tvmodel> tvm = new ArrayList<Tvmodel>();
		String where="";
		Calendar calendar = Calendar.getInstance();
		// dayNum is an offset from today: 0 is today, 1 is tomorrow, -1 is yesterday.
		calendar.add(Calendar.DAY_OF_YEAR, dayNum);
		
		String strtTime="";
		// time must be "H" or "H:mm" with numeric parts, or Integer.parseInt throws
		// NumberFormatException.
		String[] splitHour = time.split(":");
		int hour = Integer.parseInt(splitHour[0]);
		if(splitHour.length>1){
			int mins = Integer.parseInt(splitHour[1]);
			strtTime=""+((hour<10) ? "0"+hour : hour)+":"+((mins<10) ? "0"+mins : mins)+":00";
		}else{
			strtTime=""+((hour<10) ? "0"+hour : hour)+":00:00";
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDateandTime;
		currentDateandTime = sdf.format(calendar.getTime());

		// The WHERE clause compares the alias date, which is DATE(StartTime), with the formatted
		// day; the channel id is bound as a parameter.
		String strSql =" SELECT "+KEY_SERVICE_ID+", "+KEY_EVENT_TITLE+", "+KEY_EVENT_ID+", "+KEY_START_TIME+", "+KEY_DURATION+" AS duration, " +
						" DATE("+KEY_START_TIME+") AS date, " +
						"  TIME("+KEY_START_TIME+") AS time, "+KEY_GROUP_TYPE+" AS gt, "+KEY_GROUP_KEY+" AS gk, "+KEY_GROUP_ID+" AS gi " +
						" FROM "+TABLE_EPG+" WHERE "+KEY_CHANNEL_ID+" = ?"+
						" AND date = '"+currentDateandTime+"' " +where+"  ";
		
	Cursor cursor = db.rawQuery(strSql, new String[] { String.valueOf(chid) });
		
		if (cursor.moveToFirst()) {
			do {
				
				// Converts the stored start into the dotted form that decimalToMin reads:
				// "yyyy-MM-dd 14:30:00" becomes "14.30.00", which decimalToMin counts as 870
				// minutes.
				String strtTime1 = cursor.getString(3).substring(11).replace(':', '.');
				// Example: a start of 870 minutes plus a duration of 90 gives 960, returned as
				// "16.0".
				String endTimeString = getTimeFromMins(decimalToMin(strtTime1), Integer.parseInt(cursor.getString(4)));
				// Keeps a programme that ends at or after the requested time. With time "15" (900
				// minutes), the 960-minute end above is kept, and a programme ending exactly at
				// 900 is kept too.
				if(decimalToMin(endTimeString)>=decimalToMin(time.replace(':', '.'))){
					
					 Tvmodel progList= new Tvmodel();
					 
					 progList.setProgrammName(cursor.getString(1));
					 progList.setEventId(cursor.getString(2));
					 progList.setChannelId(Integer.parseInt(chid));
					 progList.setProgramStartTime(strtTime1);

					 progList.setDuration(cursor.getString(4));
					 progList.setGroupType(cursor.getString(7));
					 progList.setGroupKey(cursor.getString(8));
					 progList.setGroupId(cursor.getString(9));
					 
					 tvm.add(progList);
				}
			} 
			while (cursor.moveToNext());
		}
			cursor.close();	
		return tvm;
	}
	/**
	 * The minutes are not zero-padded, so 965 gives "16.5" (meaning 16:05). The result is only
	 * meant to be read back by decimalToMin, which turns "16.5" into 965 again. Totals past
	 * midnight are not wrapped: 1470 gives "24.30".
	 */
	public String getTimeFromMins(int startTime,int addMin){
		String endTime="0:0";
		int total=startTime+addMin;
			int hours=(total/60);
			int mins=total%60;
			endTime=""+hours+"."+mins;
		return endTime;
	}
	
/**
 * Splits on dots and uses only the first two parts: "14.30.00" gives 870 and "9" gives 540. A
 * non-numeric part throws NumberFormatException.
 */
public int decimalToMin(String str){
		
		String[] arr= str.split("\\.");
		int hour=Integer.parseInt(arr[0]);
		int min=0;
		if(arr.length>1){
			min=Integer.parseInt(arr[1]);
		}
		return (hour*60)+min;
	}
	/**
	 * Reparses a 12-hour "hh:mm a" string into 24-hour "HH:mm", for example "02:30 PM" becomes
	 * "14:30". The AM/PM marker follows the default locale.
	 */
	public String getTimeFromDatetime(String datetime) {
		SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
		Date date = null;
		try {
			date = parseFormat.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return displayFormat.format(date).toString();
	}
	
	public String addTime(int hour,int minute,int minutesToAdd){
		// Only the time of day is used, so the fixed date does not matter (month 1 is February in
		// Calendar numbering). Adding minutes rolls over midnight: 23:30 plus 45 gives "12:15 AM".
		Calendar calendar = new GregorianCalendar(1990, 1, 1, hour, minute);
		calendar.add(Calendar.MINUTE, minutesToAdd);
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
		String date = sdf.format(calendar.getTime());
		return date;
	}
	
	
	public String getEndTime(String strStartTime,int iMinute){
		String startTime=strStartTime;
		String[] hm = startTime.split(":");
		int hour=Integer.parseInt(hm[0]);
		int mins=Integer.parseInt(hm[1]);
		// iMinute is divided by 60 before it is added as minutes, so 5400 adds 90 minutes: "10:15"
		// becomes "11:45 AM" and then "11:45". strStartTime must contain a colon, or hm[1] throws.
		String time=getTimeFromDatetime(addTime(hour, mins, iMinute/60));
		return time;
	}
	
	
	/**
	 * Adding All Events .
	 */

	public void addEpg(ArrayList<EpgModel> eventInsert) {
		try {
			// The deletes and all inserts commit together. If any step throws,
			// setTransactionSuccessful is skipped and endTransaction rolls everything back,
			// leaving the earlier rows in place.
			db.beginTransaction();
			// A channel fetched again replaces its rows, so each programme is kept once.
			for (int i = 0; i < eventInsert.size(); i++) {
				db.delete(TABLE_EPG, KEY_CHANNEL_ID + " = ?", new String[] { eventInsert.get(i).getChannelId() + "" });
			}
			String sql = "Insert into "
					+ TABLE_EPG
					+ " (serviceId, channel_id, eventId, StartTime, EndTime, duration, title, group_type, group_key, group_id) values(?,?,?,?,?,?,?,?,?,?)";

			// The statement is compiled once and reused for every row; each pass rebinds all ten
			// parameters, replacing the previous row's values.
			SQLiteStatement insert = db.compileStatement(sql);
			EpgModel eventRow;
			for (int i = 0; i < eventInsert.size(); i++) {
				eventRow = eventInsert.get(i);

				// Every value is bound as text through + "", so a null getter result is stored as
				// the string "null". Columns declared INTEGER still convert numeric text to
				// integers.
				insert.bindString(1, eventRow.getServiceId() + "");
				insert.bindString(2, eventRow.getChannelId() + "");
				insert.bindString(3, eventRow.getEventId() + "");
				 insert.bindString(4, eventRow.getStartTime() + "");
				insert.bindString(5, eventRow.getEndTime() + "");
				insert.bindString(6, eventRow.getDuration() + "");
				insert.bindString(7, eventRow.getEventTitle() + "");
				insert.bindString(8, eventRow.getGroupType() + "");
				insert.bindString(9, eventRow.getGroupKey() + "");
				insert.bindString(10, eventRow.getGroupId() + "");

				insert.execute();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The exception is only logged, so callers cannot tell that the insert failed.
			Utilities.showLogCat("insertExxx:2: " + e.toString());
		} finally {
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
	}

	
}
