/*
 * Holds the detail for one programme: a day number, title, description, int duration, the imdbUrl
 * and tBuzzUrl links, a start time, and separate 24-hour start and end strings. Nothing here
 * formats or checks these values, so callers must keep the plain and 24-hour start times
 * consistent themselves.
 */
package com.ixtania.Model;

public class MoreInfoModel {

	/**
	 * dayNum and duration have package access besides their accessors, whereas the string fields
	 * are private.
	 */
	int dayNum;
	private String title;
	private String desc;
	int duration;
	private String imdbUrl;
	private String tBuzzUrl;
	private String strtTime;
	private String strtTime24hrs;
	private String endTime24hrs;

	public void setDayNum(int dayNum) {
		this.dayNum=dayNum;
	}
	public int getDayNum() {
		return dayNum;
	}
	
	public void setTitle(String value) {
		this.title=value;
	}
	public String getTitle() {
		return title;
	}
	
	
	public void setDesc(String value) {
		this.desc=value;
	}
	public String getDesc() {
		return desc;
	}
	
	public void setDuration(int dur) {
		this.duration=dur;	
	}
	public int getDuration() {
		return duration;
	}

	public void setImdbUrl(String value) {
		this.imdbUrl=value;	
	}
	public String getImdbUrl() {
		return imdbUrl;
	}

	/**
	 * The accessors are spelled Tbuzz, while the field is tBuzzUrl.
	 */
	public void setTbuzzUrl(String value) {
		this.tBuzzUrl=value;	
	}
	public String getTbuzzUrl() {
		return tBuzzUrl;
	}
	
	
	public void setStartTime(String value) {
		this.strtTime=value;
	}
	public String getStartTime() {
		return strtTime;
	}
	
	
	public void setStartTime24hrs(String value) {
		this.strtTime24hrs=value;
	}
	public String getStartTime24hrs() {
		return strtTime24hrs;
	}
	
	/**
	 * Only a 24-hour end time exists; there is no plain-form end time to match strtTime.
	 */
	public void setEndTime24hrs(String value) {
		this.endTime24hrs=value;
	}
	public String getEndTime24hrs() {
		return endTime24hrs;
	}

	
}
