/*
 * Turns a JSON search response into a list of TbuzzModel entries. The text is wrapped in brackets
 * to read as a one-element array; for each element, every item in its "results" array yields one
 * model with the user name, profile image URL and text. A JSONException stops parsing, and the
 * list holds only the entries added before it.
 */
package com.ixtania.Parser;

import com.ixtania.Model.TbuzzModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TbuzzParser {

	JSONArray jsnArrMetaData, jsnArrResult,jsnArrTbuzz;
	JSONParser jp;
	TbuzzModel tm;

	public ArrayList<TbuzzModel> getTbuzz(String str){
		ArrayList<TbuzzModel> tBuzz=new ArrayList<TbuzzModel>();
		try {
			jp=new JSONParser();
			jsnArrTbuzz =jp.getJSONArrayFromString("["+str+"]");
			for (int i = 0; i < jsnArrTbuzz.length(); i++) {
				JSONObject objTbuzz =jsnArrTbuzz.getJSONObject(i);
				jsnArrResult =objTbuzz.getJSONArray("results");
				for (int j = 0; j < jsnArrResult.length(); j++) {
					// A new model is made for each result, so every list entry is a separate
					// object.
					tm=new TbuzzModel();
					JSONObject objArrResult =jsnArrResult.getJSONObject(j);
					tm.setUserName(objArrResult.getString("from_user"));
					tm.setImageUrl(objArrResult.getString("profile_image_url"));
					tm.setTbuzzText(objArrResult.getString("text"));
					tBuzz.add(tm);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tBuzz;

	}
}
