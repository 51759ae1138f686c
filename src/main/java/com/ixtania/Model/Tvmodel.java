/*
 * Mutable programme entry held in Channel_temp's list: channel id, programme name, start time,
 * duration and event id, plus a group type/key/id triple. The group getters return an empty string
 * when a value was never set, so callers can compare or concatenate them without null checks. All
 * the other string getters return null in that case.
 */
package com.ixtania.Model;

public class Tvmodel {

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	/**
	 * The duration is a string here, whereas EpgModel keeps it as an int.
	 */
	String programmName, programStartTime,duration,eventId;
	

	int channelId;

	
	
	
	public String getEventId() {
		return eventId;
	}

	public void setEventId(String value) {
		this.eventId = value;
	}
	public String getProgrammName() {
		return programmName;
	}


	public void setProgrammName(String programmName) {
		this.programmName = programmName;
	}


	public String getProgramStartTime() {
		return programStartTime;
	}

	
	
	
	public void setProgramStartTime(String programStartTime) {
		this.programStartTime = programStartTime;
	}
	
	
	public void setDuration(String dura){
		this.duration=dura;
	}
	public String getDuration(){
		return duration;
	}

	
	
	/**
	 * The setters and getters below store group type, key and id in gt, gk and gi.
	 */
	String gt,gk,gi;
	public void setGroupType(String value){
		this.gt=value;
	}
	public void setGroupKey(String value){
		this.gk=value;
	}
	public void setGroupId(String value){
		this.gi=value;
	}
	public String getGroupType(){
		return (gt!=null?gt:"");
	}
	public String getGroupKey(){
		return (gk!=null?gk:"");
	}
	public String getGroupId(){
		return (gi!=null?gi:"");
	}
	
}
