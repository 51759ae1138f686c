/*
 * Fetches a genre list as JSON and downloads each genre's image into external storage under
 * /MediaBox/img/other/. Each image file is named by the genre's "g" id and its address is read
 * from "u". A failed image download is swallowed and the loop goes on to the next genre. A failed
 * fetch, or a parse error, or a missing "g" key ends the run with a printed stack trace.
 */
package com.ixtania.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ixtania.Model.EpgModel;
import com.ixtania.Parser.JSONParser;
import com.ixtania.db.DbHelperEpg;
import com.ixtania.tataskyv1.CustomHttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadGnrLogoService extends IntentService {
	public static final String APP_ROOT_DIR = "/MediaBox";
	SharedPreferences prefs;
	private int result = Activity.RESULT_CANCELED;

	JSONParser jp;
	JSONObject jObj = null;
	JSONObject eventObject = null;
	JSONObject serviceObj = null;
	JSONObject genreObj = null;
	JSONObject subGnrObj = null;
	JSONObject serGnrMapObj = null;
	JSONObject eventListObj = null;
	JSONObject eventObj = null;
	JSONArray eventArray = null;
	JSONArray subGnrArray = null;
	JSONArray jsnArrEvent = null;
	JSONArray serGrnMapArray = null;
	JSONArray jsnArrGenre = null;
	JSONArray serviceArray = null;
	JSONArray eventListArray = null;
	ArrayList<EpgModel> eventInsert = new ArrayList<EpgModel>();

	DbHelperEpg em;

	public DownloadGnrLogoService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String strGenreUrl = "http://mobileapp.mediabox.example/hma/api/1.0a/epg/3/genres.json";

		try {
			String strGenreUrlRes = CustomHttpClient
					.executeHttpGet(strGenreUrl, false);
			String resGenre = strGenreUrlRes.toString();
			jp = new JSONParser();

			jsnArrGenre = jp.getJSONArrayFromString(resGenre);
			// getString throws on a missing "g", which leaves this loop and skips the remaining
			// genres.
			for (int jag = 0; jag < jsnArrGenre.length(); jag++) {
				genreObj = jsnArrGenre.getJSONObject(jag);
				String gnrId = genreObj.getString("g");

				// Failures here, such as a missing "u", are swallowed so one bad genre does not
				// stop the rest.
				try {
					String gnrImgUrl = genreObj.getString("u");
					DownloadImgFromUrlStr(gnrImgUrl, gnrId);

				} catch (Exception e) {

				}

			}
		} catch (Exception e2) {

			e2.printStackTrace();
		}

	}

	/**
	 * Saves the bytes at gnrImgUrl to a file named gnrId, overwriting any earlier copy; every
	 * error is caught and printed.
	 */
	private void DownloadImgFromUrlStr(String gnrImgUrl, String gnrId) {
		try {
			URL url = new URL(gnrImgUrl);
			String imageName = gnrId;
			// The directory must already exist; FileOutputStream does not create parent
			// directories.
			File imageDir = new File(Environment.getExternalStorageDirectory() + "/MediaBox/img/other/");
			File imageFile = new File(imageDir, imageName);
			// An id such as "../x" resolves outside the image directory, so nothing is downloaded
			// for it.
			if (!imageFile.getCanonicalPath().startsWith(
					imageDir.getCanonicalPath() + File.separator)) {
				return;
			}
			URLConnection ucon = url.openConnection();
			ucon.connect();

			ucon.getContentLength(); 

			InputStream input = new BufferedInputStream(url.openStream());
			// Nested finally blocks close the output and then the input, even when the copy fails
			// partway.
			try {
				OutputStream output = new FileOutputStream(imageFile);
				try {

					byte data[] = new byte[1024];
					long totalSize = 0;
					int size = 0;
					while ((size = input.read(data)) != -1) {
						totalSize += size;
						output.write(data, 0, size);
					}

					output.flush();
				} finally {
					output.close();
				}
			} finally {
				input.close();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

}
