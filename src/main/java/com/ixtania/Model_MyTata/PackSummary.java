/*
 * Holds the pack summary from the login reply. AsyncNetworkTask sets json to the raw packSummary
 * object. getKeys then collects its category names in iteration order and calls readData, which
 * turns each category's array into display lines in packsTitles. json must be set before getKeys
 * is called, and readData relies on the keys that getKeys collects.
 */
package com.ixtania.Model_MyTata;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackSummary {

	@SerializedName("BASE PACK")
	public BasePack[] basePackageInfo;

	@SerializedName("A-LA-CARTE CHANNELS")
	public ALaCartePack[] aLaCartePacks;

	@SerializedName("ACTVE PACKS")
	public ActivePacks[] activePacks;

	@SerializedName("ADD-ON PACKS")
	public AddOnPacks[] addOnPacks;

	@SerializedName("REGIONAL FREE PACKS")
	public RegionalPack[] regionalPacks;

	public JSONObject json;
	public ArrayList<String> keys;
	public ArrayList<ArrayList<ActivePacks>> packs;
	public ArrayList<ArrayList<String>> packsTitles;

	public ArrayList<String> getKeys() {
		Iterator<String> iterator = json.keys();
		keys = new ArrayList<String>();
		while (iterator.hasNext()) {
			keys.add(iterator.next());
		}
		readData();
		return keys;
	}

	public void readData() {
		Gson gson = new Gson();
		packsTitles=new ArrayList<ArrayList<String>>();
		for (int i = 0; i < keys.size(); i++) {
			try {
				// A key whose value is not an array is skipped, which shifts later packsTitles
				// entries away from their keys index.
				JSONArray object = json.getJSONArray(keys.get(i));

				packs = new ArrayList<ArrayList<ActivePacks>>();
				
				ArrayList<String> tmpTitles=new ArrayList<String>();
				
				ActivePacks[] activepacks = gson.fromJson(
						object.toString(), ActivePacks[].class);
				
				for (int j = 0; j < activepacks.length; j++) {
					// For example, title Gold, frequency Monthly and friendlyName Kids give "Gold
					// - Monthly" then "Friendly Name - Kids"; a null or blank friendlyName gives
					// only the first line.
					if(activepacks[j].friendlyName!=null && !activepacks[j].friendlyName.trim().isEmpty()){
						tmpTitles.add(activepacks[j].title+" - "+activepacks[j].frequency);
						tmpTitles.add("Friendly Name - "+activepacks[j].friendlyName);
					}else{
						tmpTitles.add(activepacks[j].title+" - "+activepacks[j].frequency);
					}
				}
				packsTitles.add(tmpTitles);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
