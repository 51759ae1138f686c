/*
 * Fetches the genre list as JSON and walks it in three levels: each genre, each of its subgenres,
 * and each channel-map entry of a subgenre, reading ids, names and titles. All parsing state lives
 * in fields of the object. Errors in the channel-map loop of one subgenre are caught there, so the
 * walk moves on to the next subgenre; any other error ends the whole walk.
 */
package com.ixtania.Parser;

import com.ixtania.Model.ModelGenreChMap;
import com.ixtania.tataskyv1.CustomHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class GenreParser extends DefaultHandler{

	String response =null;
	JSONObject jObj = null;
	JSONObject genreObject = null;
	JSONObject chMapObj=null;
	JSONObject eventObject = null;
	JSONObject serviceObj = null;
	JSONObject eventListObj=null;
	JSONObject eventObj=null;
	
	JSONArray subGenreArray =null;
	JSONArray chMapArray =null;
	JSONArray eventArray =null;
	JSONArray jArray =null;
	JSONArray serviceArray =null;
	JSONArray eventListArray =null;
	
	ArrayList<ModelGenreChMap> gerneList;
	String tempVal,type,data;
	int channelID=0;
	
	
	
	public void addGenreData() {
		try {
			// Calls toString on the returned response before parsing, so the text is handed to
			// JSONParser as a string.
			response =CustomHttpClient.executeHttpGet("http://epg.example/api/1.0a/epg/genres.json",false).toString();
			JSONParser jp=new JSONParser();
			jArray = jp.getJSONArrayFromString(response);
			for (int i = 0; i < jArray.length(); i++) {
				genreObject = jArray.getJSONObject(i);
				String id  = genreObject.getString("genreId");
				String name = genreObject.getString("genreName");
				subGenreArray=genreObject.getJSONArray("subgenrelist");
				for (int j = 0; j < subGenreArray.length(); j++) {
					serviceObj = subGenreArray.getJSONObject(j);
					String subgenreId  = serviceObj.getString("subgenreId");
					String subgenreName = serviceObj.getString("subgenreName");
					chMapArray=serviceObj.getJSONArray("serviceGenreChannelMapList");		
					// Catches errors per subgenre, so one bad channel-map entry ends only that
					// subgenre's loop.
					try{
						for(int k=0;k<chMapArray.length();k++)
						{
							chMapObj = chMapArray.getJSONObject(k);
							String chId  = chMapObj.getString("channelId");
							String serviceId  = chMapObj.getString("serviceId");
							String chTitle  = chMapObj.getString("channelTitle");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
