/*
 * Parses one event's JSON text into a MoreInfoModel. The constructor wraps the text in brackets to
 * read it as a one-element array, then fills title, description, duration, day offset, start time,
 * 24-hour start and end times, and source URLs. The start field is expected to hold a date, a
 * separator, and a 12-hour time such as "08:30 PM". Any exception ends parsing, leaving the model
 * filled only up to that point.
 */
package com.ixtania.Parser;

import android.content.Context;

import com.ixtania.Model.MoreInfoModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreInfoJsonParser {

	Context context;
	public MoreInfoModel moreInfo;
	
	/**
	 * strEventUrl holds the event JSON text itself, not an address.
	 */
	public MoreInfoJsonParser(Context cntx, String strEventUrl) {

		this.context = cntx;
		moreInfo =new MoreInfoModel();
		try {
			String resEvent = strEventUrl.toString();
			JSONParser jp=new JSONParser();
			JSONObject jsonEventObj =new JSONObject(resEvent);
			JSONArray jsnArrEvent =jp.getJSONArrayFromString("["+resEvent+"]");
			
			for (int i = 0; i < jsnArrEvent.length(); i++) {
				
				JSONObject infoObj =jsnArrEvent.getJSONObject(i);
				moreInfo.setTitle(infoObj.getString("t"));
				moreInfo.setDesc(infoObj.getString("c"));
				moreInfo.setDuration(Integer.parseInt(infoObj.getString("d")));
				moreInfo.setDayNum(getDayNum(infoObj.getString("s")));
				moreInfo.setStartTime(infoObj.getString("s"));
				// substring(11) skips the ten-character date and the one separator, so "08:30 PM"
				// is left, and getTimeFromDatetime turns it into "20:30".
				moreInfo.setStartTime24hrs(getTimeFromDatetime((infoObj.getString("s").substring(11))));
				moreInfo.setEndTime24hrs(getEndTime((getTimeFromDatetime((infoObj.getString("s").substring(11)))),
											Integer.parseInt(infoObj.getString("d"))));
				JSONArray sourceArr =infoObj.getJSONArray("sourceList");
				
				// Each source overwrites both URLs, so the last entry in sourceList wins.
				for (int j = 0; j < sourceArr.length(); j++) {
					JSONObject sourceObj =sourceArr.getJSONObject(j);
					moreInfo.setImdbUrl(sourceObj.getString("u"));
					moreInfo.setTbuzzUrl(sourceObj.getString("a"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Days from today to the event's date. For example, an event on the 5th read on the 3rd gives
	 * 2.
	 */
	private int getDayNum(String strDate) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		Date today = null;
		try {
			date = ((sdf.parse(strDate) ));
			// Formatting the current time and parsing it back drops the time of day, leaving
			// midnight of today.
			today = sdf.parse(sdf.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Rounding the day count keeps whole days when a day is 23 or 25 hours long, as can happen
		// with daylight saving changes.
		int dayNum = (int) Math.round((date.getTime() - today.getTime()) / 86400000.0);
		return dayNum;
	}

	private String getTimeFromDatetime(String startTime) {
		// Parses 12-hour text with an English AM or PM and returns 24-hour "HH:mm"; "08:30 PM"
		// gives "20:30".
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		Date time = null;
		try {
			time = sdf.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateFormat.format((time)).toString();
	}
	
	private String getEndTime(String strStartTime, int iMinute) {

		String []hm=strStartTime.split(":");
		int hour=Integer.parseInt(hm[0]);
		int mins=Integer.parseInt(hm[1]);
		String time=getTimeFromDatetime(addTime(hour, mins,iMinute/60));
		// The times are compared as decimals, for example 20.30 with 00.10. If the end wraps past
		// midnight and becomes smaller than the start, the end is set to "23:59".
		if(Float.parseFloat(strStartTime.replace(":", "."))>Float.parseFloat(time.replace(":","."))){
			time="23:59";
		}
		return time;

	}

	private String addTime(int hour ,int minute, int minutesToAdd) {
		// A fixed calendar date is used, so only the time of day matters; adding past midnight
		// wraps the clock to early morning.
		Calendar calendar = new GregorianCalendar(1990, 1, 1, hour, minute);
		calendar.add(Calendar.MINUTE, minutesToAdd);
		// English "hh:mm a" output matches what getTimeFromDatetime parses back.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		String date = sdf.format(calendar.getTime());
		return date;

	}
	
	public MoreInfoModel getMoreInfo()
	{
		return moreInfo;
	}
}
