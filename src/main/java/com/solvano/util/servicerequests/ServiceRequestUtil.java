/*
 * Builds the URLs for requests to the CMDC content service and keeps the server settings they
 * depend on. parseAndStoreIp reads a JSON configuration and stores region, address, catalogue,
 * root key and CA system values in preferences, separately for the OTT and EVO12 head-end types.
 * createURLS then rebuilds each public URL field by filling the %CMDC%, %REG%, %CAS% and %CAT%
 * markers from those preferences, so it must be called after parseAndStoreIp. All callers share
 * one lazily created instance, so rewritten fields are seen everywhere.
 */
package com.solvano.util.servicerequests;

import android.util.Log;

import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FlixLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRequestUtil {

	/**
	 * Each host comes from its system property, or from the built-in default when the property is
	 * unset. The URL fields built from these hosts hold only until createURLS reassigns every
	 * field.
	 */
	private static final String CMDC_HOST = System.getProperty("app.cmdc.host", "203.0.113.10:5600");
	private static final String CMDC_OTT_HOST = System.getProperty("app.cmdc.ott.host", "203.0.113.20:5400");
	public String CATALOGUE_REQUEST_URL = "http://" + CMDC_HOST + "/cmdc/classification?expanded=4&lang=eng&catalogueId=2&region=24847";
	public String CATALOGUE_ASSETS_REQUEST_URL = "http://" + CMDC_HOST + "/cmdc/content?count=255&lang=eng&region=24847&catalogueId=2&classificationId=";
	/**
	 * This class never replaces %d%, so the marker is still in the string after createURLS.
	 */
	public String CATALOGUE_ITEM_URL = "http://" + CMDC_OTT_HOST + "/cmdc/content/%d%/content?&region=24847&catalogueId=1";
	public String OFFERS_REQUEST_URL = "http://" + CMDC_OTT_HOST + "/cmdc/content/%d%/offers?caSystemId=2372&catalogueId=1&region=24847";

	/**
	 * This class never replaces %1%, %2% or %3% either, before or after createURLS.
	 */
	public String FECM_REQUEST_URL = "http://" + CMDC_OTT_HOST + "/cmdc/content/%1%~%2%/%3%/uri?region=24847&caSystemId=2384&catalogueId=1";

	public String SEARCH_URL = "http://" + CMDC_HOST + "/cmdc/content?region=1&catalogueId=1&lang=eng&count=255&q=title~";
	public String CATALOGUE_GROUP_URL = "http://" + CMDC_HOST + "/cmdc/content?region=24847&count=255&catalogueId=2&lang=eng&parentGroupId=%d%";

	private static ServiceRequestUtil mInstance = null;

	private ServiceRequestUtil() {

	}

	/**
	 * The instance is created on the first call and returned on every later call.
	 */
	public static ServiceRequestUtil getInstance() {
		if (null == mInstance) {
			mInstance = new ServiceRequestUtil();
		}
		return mInstance;
	}

	/**
	 * A type of "OTT" selects the _ott preference keys; any other value, including null, selects
	 * the _evo12 keys. Each marker is replaced by that key's stored value. For example,
	 * "%CMDC%content?region=%REG%" with type "EVO12", cmdcip_evo12 = "S/" and regionid_evo12 = "5"
	 * gives "S/content?region=5". If a lookup or replacement throws, the error is logged and null
	 * is returned.
	 */
	private String getformattedURL(String url, String type) {
		String regid = null;
		String cmdcip = null;
		String catid = null;
		String casystid = null;

		String result = null;
		if ("OTT".equals(type)) {
			regid = "regionid_ott";
			cmdcip = "cmdcip_ott";
			catid = "catalogueid_ott";
			casystid = "casystemId_ott";
		} else {
			regid = "regionid_evo12";
			cmdcip = "cmdcip_evo12";
			catid = "catalogueid_evo12";
			casystid = "casystemId_evo12";
		}

		try {
			result = url.replace("%CMDC%", FlixApplicationUtility.getInstance().getPreferenceVal(cmdcip));
			result = result.replace("%REG%", FlixApplicationUtility.getInstance().getPreferenceVal(regid));
			result = result.replace("%CAS%", FlixApplicationUtility.getInstance().getPreferenceVal(casystid));
			result = result.replace("%CAT%", FlixApplicationUtility.getInstance().getPreferenceVal(catid));
		} catch (Exception e) {
			FlixLog.e("ServiceRequestUtil", "getFormattedURL Exception:" + e.getMessage());
			result = null;
		}
		return result;

	}

	/**
	 * Replaces %CLS% in the current SEARCH_URL with the stored root classification id, or with
	 * nothing when that preference is unset. Any exception, including one from a null SEARCH_URL,
	 * is logged and leaves the field unchanged.
	 */
	public void formatSearchURL() {
		try {
			SEARCH_URL = SEARCH_URL.replace("%CLS%", PreferenceManager.getString(FlixApplicationUtility.getInstance().getAppContext(), "root_classsification_id", ""));
		} catch (Exception e) {
			FlixLog.e("ServiceRequestUtil", "formatSearchURL Exception:" + e.getMessage());
		}

	}

	/**
	 * Parse the cmdc ip configuration and store it locally
	 */
	public void parseAndStoreIp(String jsonStr) {

		FlixLog.d("ServiceRequestUtil", "parseAndStoreIp  ");

		try {
			if (null != jsonStr) {
				JSONObject jsonObj = new JSONObject(jsonStr);

				// if version has changed then only proceed (starts)
				String strVersion = jsonObj.optString("version");
				// optString returns an empty string when there is no version. When the version
				// equals the stored cmdcip_version, nothing below runs and the earlier settings
				// stay.
				if (!strVersion.equals(FlixApplicationUtility.getInstance().getPreferenceVal("cmdcip_version"))) {
					// stores the new version
					PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), "cmdcip_version", strVersion);

					// A missing array or required field throws JSONException, which ends the parse
					// and is only logged; values written before that point stay stored.
					JSONArray configs = jsonObj.getJSONArray("config");
					for (int i = 0; i < configs.length(); i++) {
						JSONObject c = configs.getJSONObject(i);

						String id = c.getString("application");
						// Only the first config whose application is Flix is read; the break after
						// this block ends the loop.
						if ("Flix".equals(id)) {
							// stores the reportBackTimeOut
							String reportBackDuration = c.optString("reportBackTimeOut");
							PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), "report_back_duration", reportBackDuration);

							JSONArray urls = c.getJSONArray("urls");
							for (int j = 0; j < urls.length(); j++) {
								JSONObject urls_obj = urls.getJSONObject(j);

								String headendname = urls_obj.getString("headendName");

								// Only the first urls entry whose headendName equals the selected
								// head end is read; the break after its cmdcs loop ends the
								// search.
								if (headendname.equals(FlixApplicationUtility.getInstance().getSelectedHeadEnd())) {

									JSONArray cmdc_array = urls_obj.getJSONArray("cmdcs");
									// store ReportBackUrl
									PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), "reportback_url", urls_obj.getString("reportBackURL"));
									FlixLog.d("ServiceRequestUtil", "parseAndStoreIp ; " + PreferenceManager.getString(FlixApplicationUtility.getInstance().getAppContext(), "reportback_url", ""));
									for (int k = 0; k < cmdc_array.length(); k++) {
										JSONObject cmdcip_obj = cmdc_array.getJSONObject(k);

										String targetPlatform = cmdcip_obj.getString("targetPlatform");

										// Only CD entries of type OTT or EVO12 are stored. When
										// several entries share a type, the last one wins, because
										// each writes the same keys.
										if (targetPlatform.equals("CD"))
										{

											String headendType = cmdcip_obj.getString("headendType");

											if (headendType.equals("OTT")) {
												setPreferences(cmdcip_obj, headendType);
											}

											else if (headendType.equals("EVO12")) {

												setPreferences(cmdcip_obj, headendType);
											}
										}

									}
									break;
								}

							}
							break;
						}

					}

				}
				// if version has changed then only proceed (ends)

			}

		} catch (JSONException e) {
			Log.e("SplashScreen", "getCmdcIPS getException:" + e.getMessage());
		}

	}

	/**
	 * Stores the cmdc settings of the given headend type in the preferences
	 */
	private void setPreferences(JSONObject data, String type) throws JSONException {

		System.out.println("ServiceRequestUtil.setPreferences()");
		String regid = null;
		String cmdcip = null;
		String catid = null;
		String rootclasskey = null;
		String casystid = null;

		// Any type other than OTT writes the evo12 keys. The regionid, cmdcip, catalogueid and
		// casystemId keys written here are the same keys getformattedURL reads.
		if ("OTT".equals(type)) {
			regid = "regionid_ott";
			cmdcip = "cmdcip_ott";
			catid = "catalogueid_ott";
			rootclasskey = "rootkey_ott";
			casystid = "casystemId_ott";
		} else {
			regid = "regionid_evo12";
			cmdcip = "cmdcip_evo12";
			catid = "catalogueid_evo12";
			rootclasskey = "rootkey_evo12";
			casystid = "casystemId_evo12";
		}

		// getString throws when a field is missing. Values already put stay stored, and the
		// exception goes up to parseAndStoreIp's handler.
		PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), regid, data.getString("regionId"));
		PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), cmdcip, data.getString("ipAddress"));
		PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), catid, data.getString("catId"));

		PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), rootclasskey, data.getString("rootClassificationKey"));
		PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), casystid, data.getString("caSystemId"));

	}

	/**
	 * Classification, catalogue assets, group and search URLs use the EVO12 settings; item, FECM
	 * and offers URLs use the OTT settings. The stored cmdcip value is put directly before
	 * "content" or "classification" with no separator. A field becomes null if its formatting
	 * fails.
	 */
	public void createURLS() {
		CATALOGUE_ASSETS_REQUEST_URL = getformattedURL("%CMDC%content?count=255&sort=seq&isPurchasable&lang=eng&region=%REG%&catalogueId=%CAT%&classificationId=", "EVO12");
		CATALOGUE_REQUEST_URL = getformattedURL("%CMDC%classification?expanded=4&lang=eng&catalogueId=%CAT%&region=%REG%", "EVO12");
		CATALOGUE_ITEM_URL = getformattedURL("%CMDC%content/%d%/content?&region=%REG%&catalogueId=%CAT%", "OTT");
		FECM_REQUEST_URL = getformattedURL("%CMDC%content/%1%~%2%/%3%/uri?region=%REG%&caSystemId=%CAS%&catalogueId=%CAT%", "OTT");
		OFFERS_REQUEST_URL = getformattedURL("%CMDC%content/%d%/offers?caSystemId=%CAS%&catalogueId=%CAT%&region=%REG%", "OTT");
		CATALOGUE_GROUP_URL = getformattedURL("%CMDC%content?region=%REG%&count=255&sort=groupOrder&sort=title&isPurchasable&catalogueId=%CAT%&lang=eng&parentGroupId=%d%", "EVO12");
		SEARCH_URL = getformattedURL("%CMDC%content?region=%REG%&catalogueId=%CAT%&lang=eng&count=255&q=title~", "EVO12");

	}

}
