/*
 * Thin wrappers over the org.json constructors: malformed text reaches the caller as a
 * JSONException, never as null.
 */
package com.ixtania.Parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON text into org.json objects.
 */
public class JSONParser {

	public JSONObject getJSONFromString(String json) throws JSONException {
		return new JSONObject(json);
	}

	public JSONArray getJSONArrayFromString(String json) throws JSONException {
		return new JSONArray(json);
	}
}
