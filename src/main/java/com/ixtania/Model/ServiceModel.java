/*
 * Gson target for one service in the programme feed: service id from s, channel id from c, and its
 * EventModel list from l.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceModel {
	@SerializedName("s") public String serviceId;
	@SerializedName("c") public String channelId;
	@SerializedName("l") public List<EventModel> eventList;
}
