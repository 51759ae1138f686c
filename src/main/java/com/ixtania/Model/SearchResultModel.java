/*
 * Holds one search hit as strings: channel id and title, service id, event id, title, start time
 * and duration, a group value, a result string, and the group key/type/id triple. Only getDayNum
 * computes anything. It turns a yyyy-MM-dd date into a whole-day offset from the current date in
 * the default time zone.
 */
package com.ixtania.Model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SearchResultModel {

	private String _chId ;
	private String _chTitle ;
	private String _evntId ;
	private String _evntTitle ;
	private String _evntStrtTime ;
	private String _evntDurtn ;
	private String _group ;
	private String _serId;
	private String _resultStr;
	
	/**
	 * These three fields are reached through get_/set_ accessors, unlike the fields above.
	 */
	private String _groupKey ;
	private String _groupType ;
	private String _groupId;
	
	public void setResStr(String value){
		 _resultStr=value;
	}
	public String getResStr(){
		return _resultStr;
	}
	
	public void setSerId(String value){
		this._serId=value;
	}
	public String getSerId(){
		return _serId;
	}
	
	public void setChId(String value){
		this._chId=value;
	}
	public String getChId(){
		return _chId;
	}
	
	public void setChTitle(String value){
		this._chTitle=value;
	}
	public String getChTitle(){
		return _chTitle;
	}
	
	public void setEvntId(String value){
		 _evntId=value;
	}
	public String getEvntId(){
		return _evntId;
	}
	
	
	public void setEvntTitle(String value){
		_evntTitle=value;
	}
	public String getEvntTitle(){
		return _evntTitle;
	}
	
	public void setEvntStrtTime(String value){
		this._evntStrtTime=value;
	}
	public String getEvntStrtTime(){
		return _evntStrtTime;
	}
	
	public void setEvntDurtn(String value){
		this._evntDurtn=value;
	}
	public String getEvntDurtn(){
		return _evntDurtn;
	}
	
	public void setGroup(String value){
		this._group=value;
	}
	public String getGroup(){
		return _group;
	}

	
	/**
	 * Gives the offset in days from today: day 5 against today's 3 gives 2, the 1st of next month
	 * against today's 30th gives 1.
	 */
	public int getDayNum(String strDate) {
		// The format is lenient by default, so an out-of-range day such as 32 rolls into the next
		// month instead of failing to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date=null;
		Date today=null;
		try {
			// On a parse failure the exception is only printed. date stays null, and reading it
			// below throws NullPointerException.
			date = sdf.parse(strDate);
			// Today is formatted and then reparsed, which cuts it to local midnight, so both dates
			// sit on day boundaries.
			today = sdf.parse(sdf.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Rounding instead of truncating absorbs a 23- or 25-hour day at a daylight-saving change:
		// 23 hours gives 0.958, which rounds to 1. A past date gives a negative offset.
		int dayNum=(int) Math.round((date.getTime() - today.getTime()) / 86400000.0);
		return dayNum;
	}
	
	
	public String get_groupKey() {
		return _groupKey;
	}

	public void set_groupKey(String _groupKey) {
		this._groupKey = _groupKey;
	}

	public String get_groupType() {
		return _groupType;
	}

	public void set_groupType(String _groupType) {
		this._groupType = _groupType;
	}

	public String get_groupId() {
		return _groupId;
	}

	public void set_groupId(String _groupId) {
		this._groupId = _groupId;
	}


}
