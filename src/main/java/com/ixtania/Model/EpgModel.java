/*
 * Plain holder for one programme-guide event: service, channel and event ids, title, start and end
 * times, an int duration, and a group type/key/id triple. The ten-argument constructor fills
 * everything except description and date-time, which only their setters reach. The empty
 * constructor leaves strings null and ints 0.
 */
package com.ixtania.Model;

public class EpgModel {
int _serviceId, _channelId, _eventId, _duration;
String _eventTitle,_startTime, _description, _datetime,_endTime;

String _groupKey,_groupType,_groupId;

public EpgModel() {
	
}

/**
 * Argument order differs from field order: endTime comes right after startTime, and gt, gk, gi
 * arrive as type, key, id and are stored in that sense.
 */
public EpgModel(int serviceId, int chId, int eventId, String startTime,String endTime,
		int duration, String eventTitle,String gt, String gk, String gi) {
	this._serviceId = serviceId;
	this._channelId = chId;
	this._eventId = eventId;
	this._startTime = startTime;
	this._duration = duration;
	this._eventTitle = eventTitle;
	this._groupKey = gk;
	this._groupType = gt;
	this._groupId = gi;
	this._endTime = endTime;
}

/**
 * The three group fields have getters but no setters, so only the full constructor can set them.
 */
public String getGroupKey() {
	return _groupKey;
}
public String getGroupType() {
	return _groupType;
}
public String getGroupId() {
	return _groupId;
}

public int getServiceId() {
	return _serviceId;
}

public void setServiceId(int serviceID) {
	this._serviceId = serviceID;
}

public int getChannelId() {
	return _channelId;
}

/**
 * Despite the parameter name, the value is stored in _channelId.
 */
public void setChannelId(int serviceID) {
	this._channelId = serviceID;
}

public int getEventId() {
	return _eventId;
}

public void setEventId(int eventID) {
	this._eventId = eventID;
}

public String getEventTitle() {
	return _eventTitle;
}

public void setEventTitle(String eTitle) {
	this._eventTitle = eTitle;
}

public String getStartTime() {
	return _startTime;
}

public void setStartTime(String time) {
	this._startTime = time;
}
public String getEndTime() {
	return _endTime;
}

public void setEndTime(String time) {
	this._endTime = time;
}
public int getDuration() {
	return _duration;
}

public void setDuration(int duration) {
	this._duration = duration;
}

public String getDescription() {
	return _description;
}

public void setDescription(String desc) {
	this._description = desc;
}

public String getDateTime() {
	return _datetime;
}

public void setDateTime(String date) {
	this._datetime = date;
}



}
