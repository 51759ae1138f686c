/*
 * Converts JSON text and streams into Data objects with Gson, and converts Data objects back into
 * JSON text. The caller passes a sample target object whose runtime class picks the type to build.
 * Its fields are never read or filled. Each method makes its own Gson instance, so no state is
 * shared between calls.
 */
package com.solvano.model;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class JsonData<S extends Data> {
	
	public S fromJsonString(String jsonString, S targetData) throws JsonSyntaxException , JsonIOException  {
		Gson gsonData = new Gson();
		// The unchecked cast holds because Gson builds an instance of targetData's runtime class.
		// A null targetData throws NullPointerException at getClass.
		S fromjson = (S) gsonData.fromJson(jsonString, targetData.getClass());		
		return fromjson;
	}
	
	public List<S> arrayFromJsonString(String jsonString, S targetData) {
		Gson gsonData = new Gson();
		// Builds the generic type List<runtime class>, so Gson creates typed elements rather than
		// maps.
		Type collectionType = TypeToken.getParameterized(List.class, targetData.getClass()).getType();
		return gsonData.fromJson(jsonString,collectionType);
	}
	
	public String toJsonString(S jsonObject)  {
		Gson gsonData = new Gson();
		String jsonString = gsonData.toJson( jsonObject,jsonObject.getClass());
		return jsonString;
	}
	
	public S fromJsonStream(InputStream jsonStream, S targetData) throws JsonSyntaxException, JsonIOException {
		// The reader uses the platform default charset, and this method does not close the stream.
		InputStreamReader reader = new InputStreamReader(jsonStream);
		JsonReader jsonReader = new JsonReader(reader);
		Gson gsonData = new Gson();
		S fromjson = (S) gsonData.fromJson(jsonReader, targetData.getClass());
		return fromjson;
	}
	
}
