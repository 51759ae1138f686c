/*
 * Fetches the home page JSON, walks homepage.imageList.image and keeps the "url" of the last image
 * in the list. It then starts the DownloadImageFile AsyncTask, which saves that image as promo.png
 * under external storage /MediaBox/img/other/. onHandleIntent returns without waiting for the
 * download. Errors at either stage are printed and not reported.
 */
package com.ixtania.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.ixtania.Parser.JSONParser;
import com.ixtania.db.DbHelperEpg;
import com.ixtania.tataskyv1.CustomHttpClient;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadPromoService extends IntentService {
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
	DbHelperEpg em;

	/**
	 * Overwritten for each image in the list, so it ends as the last URL; it stays null if the
	 * list is empty.
	 */
	String imgUrl;
	String imgChUrl;
	String chId;
	String strProgName;
	Bitmap bitmap;
	Bitmap bitmapImg;
	
	public DownloadPromoService() {
		super("DownloadChLogoService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		
			String strUrl="http://mobileapp.mediabox.example/EPG/GenerateHomePage?appid=3";
			try {
				
				String strUrlRes = CustomHttpClient.executeHttpGet(strUrl, false);
				String res = strUrlRes.toString();
				JSONParser jp = new JSONParser();
				// Wrapping the response in brackets turns a single object such as {"homepage":...}
				// into a one-element array.
				JSONArray jArray= jp.getJSONArrayFromString("["+res+"]");
				
				for(int jar=0;jar<jArray.length();jar++){
					
										
					JSONObject obj=jArray.getJSONObject(jar);
					JSONObject imgObj = obj.getJSONObject("homepage");
					JSONArray imageArr = imgObj.getJSONObject("imageList").getJSONArray("image");
					
					// Each pass replaces imgUrl, so only the final entry is downloaded.
					for(int img=0;img<imageArr.length();img++){
						
						 imgUrl = imageArr.getJSONObject(img).getString("url");
						
					}
				}
				
				DownloadImageFile dImage=new DownloadImageFile();
				// Index 0 is the source URL and index 1 is the file name; a null imgUrl makes new
				// URL throw inside doInBackground, where the error is caught.
				dImage.execute(imgUrl, "promo.png");
				
			    
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			
		}
		
		/**
		 * Copies a URL to a named file on its own background thread and publishes percent
		 * progress; the result is always null.
		 */
		public class DownloadImageFile extends AsyncTask<String, Integer, String>{
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected String doInBackground(String... sUrl) {
				
				InputStream input = null;
				OutputStream output = null;
				try {
					URL url = new URL(sUrl[0]);
					String imageName = sUrl[1];
					URLConnection ucon = url.openConnection();
					ucon.connect();

					// Progress is a percentage of this length: 1024 of 50000 bytes gives
					// 102400/50000 = 2. A length of 0 throws ArithmeticException and ends the copy
					// through the catch. An unknown length of -1 yields negative values.
					int lenghtOfFile = ucon.getContentLength(); 


					input = new BufferedInputStream(url.openStream());
					// The directory must already exist, since parent directories are not created
					// here.
					output = new FileOutputStream(
							Environment.getExternalStorageDirectory() + "/MediaBox/img/other/"
									+ imageName);

					byte data[] = new byte[1024];
					long totalSize = 0;
					int size = 0;
					while ((size = input.read(data)) != -1) {
						totalSize += size;
						publishProgress((int) (totalSize * 100 / lenghtOfFile));
						output.write(data, 0, size);
					}

					// These explicit closes run on success; the finally block closes again through
					// closeQuietly, which also covers the error path.
					output.flush();
					output.close();
					input.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				} finally {
					closeQuietly(output);
					closeQuietly(input);
				}
				
				return null;
			}
			
			/**
			 * Skips null for streams that were never opened, and prints close errors instead of
			 * throwing them, so a failure closing one stream does not skip the other.
			 */
			private void closeQuietly(Closeable c) {
				if (c == null) return;
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				
			}
			
			
			}
		

}
