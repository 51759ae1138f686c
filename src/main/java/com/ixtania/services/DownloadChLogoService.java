/*
 * Downloads a zip archive from a fixed address on the IntentService worker thread and extracts
 * each entry into the app's internal storage path. When extraction finishes, "SD_CARD" is stored
 * under the IMAGE_SCOURCE preference key. Any exception ends the run silently, with only a stack
 * trace printed, and the preference is left unchanged.
 */
package com.ixtania.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quanoren.utils.Utilities;
import com.ixtania.Model.EpgModel;
import com.ixtania.Parser.JSONParser;
import com.ixtania.db.DbHelperEpg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadChLogoService extends IntentService {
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

	public DownloadChLogoService() {
		super("DownloadChLogoService");
		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A single try block covers download, extraction and the preference write, so a failure in
		// any entry aborts all later steps.
		try {
			prefs = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

			// Create a URL for the desired page
			URL url = new URL("http://mobileapp.mediabox.example/images/app/channel_logos/channel_logos.zip");
			Utilities.showLogCat("onHandleIntent:: "+url);
			URLConnection ucon = url.openConnection();
			ucon.connect();
			/*
			 * Define InputStreams to read from the URLConnection.
			 */
			InputStream is = new BufferedInputStream(url.openStream());
			ZipInputStream zis = new ZipInputStream(is); 
			try {
			ZipEntry ze;
			int size;
			byte[] buffer = new byte[1024];
			// The trailing slash lets entry names be appended directly.
			String unzipLocation = Utilities.getInternalStoragePath(getApplicationContext())+"/";
			// Adding the separator keeps the prefix test exact: a sibling such as "files2" does
			// not match a root of "files/".
			String unzipRoot = new File(unzipLocation).getCanonicalPath() + File.separator;

			while ((ze = zis.getNextEntry()) != null){
				// An entry named "../x.png" resolves outside the root and is skipped unwritten.
				File target = new File(unzipLocation + ze.getName());
				// Skip entries that would be written outside the unzip folder
				if (!target.getCanonicalPath().startsWith(unzipRoot)) {
					zis.closeEntry();
					continue;
				}
				// Entries are written directly under the root and no parent directories are
				// created, so an entry in a missing subdirectory throws and ends the whole
				// extraction.
				FileOutputStream fout = new FileOutputStream(target); 
				try {
					// Copies in 1024-byte chunks until read returns -1 at the end of the current
					// entry.
					while((size = zis.read(buffer, 0, buffer.length)) != -1){
						fout.write(buffer, 0, size);
					}
				} finally {
					fout.close();
				}
				zis.closeEntry();
			}

			} finally {
				// Closing the zip stream also closes the wrapped buffered network stream.
				zis.close();
			}
			// Reached only after every entry is extracted; commit writes synchronously.
			prefs.edit().putString("IMAGE_SCOURCE", "SD_CARD").commit();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
