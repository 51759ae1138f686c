/*
 * Gson target for one event in a ServiceModel list: it maps one- and two-letter JSON keys to
 * string fields for id, start, duration, title and the group triple.
 */
package com.ixtania.Model;

import com.google.gson.annotations.SerializedName;

public class EventModel {
	@SerializedName("e") public String eventId;
	@SerializedName("s") public String startTime;
	@SerializedName("d") public String duration;
	@SerializedName("t") public String title;
	@SerializedName("gt") public String groupType;
	@SerializedName("gk") public String groupKey;
	@SerializedName("g") public String groupId;
}
