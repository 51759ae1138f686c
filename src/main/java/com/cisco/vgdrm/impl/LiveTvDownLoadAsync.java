/*
 * Downloads a zipped web app bundle for one version into a per-version folder under the storage
 * root, extracts it there, and gives the resulting load URL back to the UI component.
 * doInBackground runs the steps in order: download, unzip, then delete the archive. It records the
 * outcome in the shared STATE field as it goes. Download progress is published as a percent string
 * and extraction progress as the text "Loading...", and onProgressUpdate shows both in a text view
 * obtained in onPreExecute. onPostExecute either loads the returned URL or, on null, asks the UI
 * component to launch the previous version with the recorded STATE.
 */
package com.cisco.vgdrm.impl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.TextView;

import com.solvolia.vgdrm.ApplicationConstants;
import com.solvolia.vgdrm.NAVUIComponent;
import com.solvolia.vgdrm.NativeLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LiveTvDownLoadAsync  extends AsyncTask<String, String, String>{

	/**
	 * Last outcome of the pipeline; written on the worker thread and read in onPostExecute to give
	 * the fallback reason. It can also be set from outside through setBundlingState.
	 */
	private ApplicationConstants.BUNDLING_STATE STATE;
	private boolean isFileUnzipped = false;
	private  TextView progressText;
    private Activity mContext;
    private String loadURL;
    private NAVUIComponent navUI ;
	private final String TAG = "LiveTvDownLoadAsync";
	/**
	 * Storage root read once from the UI component at construction; each version gets its own
	 * subfolder beneath it.
	 */
	private String destPath;
	
	public LiveTvDownLoadAsync(Activity context,NAVUIComponent navUI) {
		mContext = context;
		this.navUI = navUI;
		destPath = navUI.getDestStorageRoot();
	}

	@Override
	protected void onPreExecute() {
		NativeLog.log(TAG, "onPreExecute: ");
		// Must run before any progress update, since onProgressUpdate writes to this view
		// directly.
		progressText = navUI.showProgressText();	
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Expects two parameters: the archive URL and the version name. The version becomes the
		// folder name, so version V yields destPath/V.
		String downLoadURL = params[0];
		String latestVersion = params[1];
		boolean downLoadStatus = false;
		boolean unzipStatus = false;
		boolean delstatus1 = false;
		NativeLog.log(TAG, "doInBackground: "+params[0]);
		// create destination folder i.e the folder where the zip file would be stored
		// and in later stored the extracted output will go to.
		String downloadpath  = destPath +File.separator+latestVersion;
		File storageDir = new File(downloadpath);
		if (!storageDir.exists()) {
			// mkdir creates only the last level; downLoadFileFromURL later calls mkdirs on the
			// same path, so a missing parent is still created there.
			storageDir.mkdir();
			NativeLog.log(TAG, "extractionDir.mkdir path: "+storageDir.getAbsolutePath());
		}
		String storageDirPath = storageDir.getAbsolutePath();
		String fileNameWithExt = navUI.getFileWithExtFromURL(downLoadURL); //name of file with extension e.g zzzzzz.zip
		String fileNameWithoutExtension = navUI.getFileNameFromURL(downLoadURL);
		downLoadStatus = downLoadFileFromURL(downLoadURL,storageDirPath, fileNameWithExt);
		
		NativeLog.log(TAG, "downLoadStatus: "+downLoadStatus);
		if(downLoadStatus)
		{
			STATE = ApplicationConstants.BUNDLING_STATE.DOWNLOAD_SUCCESS;
			// Extraction goes into the same version folder that holds the archive.
			unzipStatus= unZipFile(fileNameWithExt, storageDirPath);
			NativeLog.log(TAG, "unzipStatus: "+unzipStatus);
			if(unzipStatus)
			{
				STATE = ApplicationConstants.BUNDLING_STATE.UNZIP_SUCCESS; //unzip success
				loadURL =  navUI.getLoadURL(storageDirPath, fileNameWithoutExtension); //return load url 
			}
			else
			{
				STATE = ApplicationConstants.BUNDLING_STATE.UNZIP_FAILED;
				//If Unzipping is failed delete the partially unziped folder.
				NativeLog.log("LiveTvDownLoadAsync", "unZipping  failed...");
				// On unzip failure the archive and the whole version folder are removed, so a
				// partly extracted tree is not left behind; the delete after this branch runs as
				// well.
				delstatus1 =navUI.deleteFile(storageDirPath, fileNameWithExt);
				//Delete the successfully downloaded partially extracted folder.
				NativeLog.log(TAG, "unzip failed deleteZipFileStatus:" + delstatus1);
				boolean partialextractFolderDelStatus = navUI.deleteFolder(storageDirPath);
				NativeLog.log(TAG, "partialextractFolderDelStatus:" + partialextractFolderDelStatus);
				
				loadURL = null;
				
			}
			// Reached after either unzip outcome, so the archive is removed once extraction has
			// been tried.
			delstatus1 =  navUI.deleteFile(storageDirPath, fileNameWithExt);
			//Delete the downloaded zip file
			NativeLog.log(TAG, "download Success deleteZipFileStatus:"+delstatus1);
			
		}else{
			STATE = ApplicationConstants.BUNDLING_STATE.DOWNLOAD_FAILED;
			//If DownLoad is unsuccessful, just delete the partially down loaded file.
			//Here zip file deletion need to delete the partially downloaded file in no memory case.
			NativeLog.log(TAG, "DownLoad failed...");
			delstatus1 = navUI.deleteFile(storageDirPath, fileNameWithExt);
			NativeLog.log(TAG, "partialDownloadedZipFileStatus:" + delstatus1);
			loadURL = null;
		}

		return loadURL;
	}
	
	protected void onProgressUpdate(String...values){
		NativeLog.log(TAG, "onProgressUpdate: "+values[0]);
		// Two kinds of values arrive: the literal "Loading..." from extraction and a whole-number
		// percent string from the download; any other text would make parseInt throw.
		if("Loading...".equals(values[0]))
		{
			progressText.setText(values[0]);
		}else{
		NativeLog.log(TAG, "onProgressUpdate: "+Integer.parseInt(values[0]));
		// A value of "42" is shown as "Updating...42%".
		progressText.setText("Updating..."+Integer.parseInt(values[0])+"%");
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		NativeLog.log(TAG, "HttpConnection onPostExecute() method calling");
		// A non-null result comes only from a successful unzip, so the update flag is set and the
		// new bundle is loaded; null means the download or the unzip failed.
		if (result != null) {
			NativeLog.log(TAG, "LiveTvDownLoadAsync.onPostExecute loadURL----"
					+ result);
			navUI.setUpdateRequired(true);
			navUI.loadURL(result);

		} else {
			NativeLog.log(TAG, "onPostExecute loadURL----" + result + " STATE:"+ STATE);
			navUI.setUpdateRequired(false);
			navUI.launchPrevVersion(STATE);
		}
	}

	/**
	 * Streams the URL body into destPath/fileName and returns true only once the whole stream has
	 * been written. It returns false when free space is not larger than the reported length or on
	 * any exception, and in both cases clears the update-required flag.
	 */
	public boolean downLoadFileFromURL(String downLoadURL, String destPath,
			String fileName) {
		NativeLog.log("downLoadFileFromURL downLoadURL: " + downLoadURL
				+ " destPath: " + destPath + "FileName:" + fileName);
		File savefilepath = null;
		boolean partialdownloadFileDelStatus = false;
		boolean fileCreateStatus = false;
		InputStream is = null;
		FileOutputStream fOut = null;
		try {
			URL url = new URL(downLoadURL);
			URLConnection conn = url.openConnection();
			// 15 s limits for connecting and for each read, so a stalled server ends in an
			// exception and a false result rather than a hung task.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			
			long total = 0;
			savefilepath = new File(destPath);
			if (!savefilepath.exists()) {
				savefilepath.mkdirs();
			}
			File savefile = new File(destPath + "/" + fileName);

			// A leftover file from an earlier attempt is removed first because the stream below
			// opens in append mode and would otherwise add to it.
			if (savefile.exists()) {
				partialdownloadFileDelStatus = savefile.delete();
				NativeLog.log("downLoadFileFromURL() "
						+ "partialdownloadFileDelStatus: "
						+ partialdownloadFileDelStatus);
			}
			fileCreateStatus = savefile.createNewFile();
			NativeLog.log("downLoadFileFromURL() "
					+ "fileCreateStatus: "
					+ fileCreateStatus);
			conn.connect();
			is = conn.getInputStream();
			// getContentLength is -1 when the server sends no length; then the space check passes
			// for any free space and no percent is published.
			int lenghtOfFile = conn.getContentLength();
			NativeLog.log("ZipFileLength: " + lenghtOfFile);
			long availableMemorySpace = getAvailableSpace();
			NativeLog.log("Available Space: " + availableMemorySpace);
			// Free bytes on the data directory must exceed the announced size. For example,
			// 4,096,000 bytes free against a 1,024,000-byte archive proceeds.
			if (availableMemorySpace > lenghtOfFile) {
				fOut = new FileOutputStream(destPath + "/"
						+ fileName, true);
				byte data[] = new byte[1024];
				int count = 0;
				while ((count = is.read(data)) != -1) {
					total += count;
					if (lenghtOfFile > 0)
						publishProgress("" + (total * 100) / lenghtOfFile);
					fOut.write(data, 0, count);
					STATE = ApplicationConstants.BUNDLING_STATE.DOWNLOADING;
				}
				fOut.flush();
				fOut.close();
				is.close();
				return true;
			} else {
				NativeLog.log("Not Enough Memory Space...");
				STATE = ApplicationConstants.BUNDLING_STATE.MEMORY_NOT_AVAILABLE;
				navUI.setUpdateRequired(false);
				return false;
			}
		} catch (Exception e) {
			NativeLog.log("downLoadFileFromURL Exception: " + e.getMessage());
			e.printStackTrace();
			navUI.setUpdateRequired(false);
			return false;
		} finally {
			// Closing here covers the exception path; on success the streams are closed a second
			// time, with errors ignored.
			try {
				if (fOut != null) fOut.close();
			} catch (Exception e) {
			}
			try {
				if (is != null) is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Extracts each entry of destStoragePath/fileName into destStoragePath, keeping the entries'
	 * relative paths. It returns false on any exception and leaves whatever was already written.
	 */
	public boolean unZipFile(String fileName, String destStoragePath) {
		NativeLog.log(TAG, "unZipFile fileName: " + fileName + " destPath: "
				+ destStoragePath);
		ZipInputStream zis = null;
		FileOutputStream fOut = null;
		try {
			FileInputStream fis = new FileInputStream(destStoragePath + "/"
					+ fileName);
			zis = new ZipInputStream(fis);
			
			byte[] buffer = new byte[1024];
			ZipEntry mZipEntry = null;
			while ((mZipEntry = zis.getNextEntry()) != null) {
				String extractFilename = mZipEntry.getName();
				NativeLog.log(TAG, "ZipEntry FileName :" + extractFilename);
				// skip entries that would land outside the destination folder
				File target = new File(destStoragePath + "/" + extractFilename);
				// Canonical paths resolve ".." and links, so an entry named ../x is skipped. The
				// appended separator stops a sibling folder that shares the prefix, such as dest2
				// beside dest, from passing.
				if (!target.getCanonicalPath().startsWith(
						new File(destStoragePath).getCanonicalPath() + File.separator)) {
					NativeLog.log(TAG, "Skipping entry outside destination :" + extractFilename);
					zis.closeEntry();
					continue;
				}
				if (mZipEntry.isDirectory()) {
					NativeLog.log(TAG, "UnZipping DirectoryName :" + extractFilename);
					File fmd = new File(destStoragePath + "/" + extractFilename);
					fmd.mkdirs();
					continue;
				}
				NativeLog.log(TAG, "UnZipping FileName :" + extractFilename);
				// Parent folders are created here for files whose directory entry comes later in
				// the archive or is absent.
				target.getParentFile().mkdirs();
				fOut = new FileOutputStream(destStoragePath + "/"
						+ extractFilename);
				int count = 0;
				while ((count = zis.read(buffer)) != -1) {
					// Extraction has no byte total, so only the fixed text is published, once per
					// buffer read.
					publishProgress("Loading...");
					
					fOut.write(buffer, 0, count);
				}
				fOut.close();
				zis.closeEntry();
			}
			zis.close();
			fis.close();
			NativeLog.log("Successfully DownLoaded file :" + fileName);
			return true;
		} catch (Exception e) {
			NativeLog.log("unzipfile Exception: " + e.getMessage());
			return false;
		} finally {
			try {
				if (fOut != null) fOut.close();
			} catch (Exception e) {
			}
			try {
				if (zis != null) zis.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Streams a zip straight from the URL into the app's private files folder, writing entries as
	 * they arrive without keeping the archive; only an HTTP 200 response is read.
	 */
	private boolean downLoad_unpackZip(String downLoadUrl) {
		NativeLog.log(TAG, "Download URL:" + downLoadUrl);
		int total = 0;
		try {
			NativeLog.log(TAG, "HttpConnection before making connection");
			File storage_dir = mContext.getApplicationContext().getFilesDir();
			NativeLog.log(TAG, "File storage directory path : "
					+ storage_dir.getAbsolutePath());
			URL url = new URL(downLoadUrl);
			HttpURLConnection urlConnecction = (HttpURLConnection) url
					.openConnection();
			int lenghtOfFile = urlConnecction.getContentLength();
			NativeLog.log(TAG, "urlConnection.getContentLength():"
					+ lenghtOfFile);
			urlConnecction.setConnectTimeout(10000);
			urlConnecction.connect();
			ZipEntry mZipEntry;
			int count;
			switch (urlConnecction.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:

				InputStream is = urlConnecction.getInputStream();
				long StartTime = System.currentTimeMillis();
				NativeLog.log(TAG, "DownLoad EndTime in miliSec: "
						+ StartTime);
				ZipInputStream zis = new ZipInputStream(is);
				byte[] buffer = new byte[1024];
				while ((mZipEntry = zis.getNextEntry()) != null) {
					String filename = mZipEntry.getName();
					NativeLog.log(TAG, "ZipEntry FileName :" + filename);
					// skip entries that would land outside the storage folder
					File target = new File(storage_dir.getAbsolutePath() + "/" + filename);
					if (!target.getCanonicalPath().startsWith(
							storage_dir.getCanonicalPath() + File.separator)) {
						NativeLog.log(TAG, "Skipping entry outside destination :" + filename);
						zis.closeEntry();
						continue;
					}
					if (mZipEntry.isDirectory()) {
						new File(storage_dir.getAbsolutePath() + "/"
								+ filename).mkdirs();
						NativeLog.log(TAG, "creating folders :" + filename);
						continue;
					}
					FileOutputStream fOut = new FileOutputStream(
							storage_dir.getAbsolutePath() + "/"
									+ filename);
					while ((count = zis.read(buffer)) != -1) {
						total += count;
						publishProgress("" + (total * 100) / 1629085);
						NativeLog.log(TAG, "total :" + total
								+ "-- updateValue:" + (total * 100)
								/ 1629085);
						fOut.write(buffer, 0, count);
					}
					NativeLog.log(TAG, "Successfully DownLoaded file:"
							+ filename);
					fOut.close();
					zis.closeEntry();

				}
				zis.close();
				urlConnecction.disconnect();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Spike Exception : " + e.getMessage());
			isFileUnzipped = false;
		}
		isFileUnzipped = true;
		return isFileUnzipped;
	}
	/**
	 * For a URL ending in /a/v1.2.zip this returns "v1.2". A name with no dot makes lastIndexOf
	 * return -1, substring throws, and null is returned.
	 */
	private String getFileNameFromURL(String downLoadURL) {
		String fileNameWithOutExt = null;

		try {
			String extractedFileName = downLoadURL.substring(
					downLoadURL.lastIndexOf('/') + 1, downLoadURL.length());
			fileNameWithOutExt = extractedFileName.substring(0,
					extractedFileName.lastIndexOf('.'));
			String fileExtension = downLoadURL.substring(downLoadURL
					.lastIndexOf("."));

			Log.i(TAG, "File Name :" + extractedFileName);
			Log.i(TAG, "File Name Without Extension : " + fileNameWithOutExt);
			Log.i(TAG, "File Extension: " + fileExtension);
		} catch (Exception e) {
			e.printStackTrace();
			fileNameWithOutExt = null;
		}
		return fileNameWithOutExt;

	}

	/**
	 * Free space on the data partition in bytes, computed as available block count times block
	 * size; for example, 1,000 blocks of 4,096 bytes give 4,096,000. Both values are held as long
	 * before multiplying, so the product does not overflow int.
	 */
	public long getAvailableSpace(){
		String path = Environment.getDataDirectory().getAbsolutePath()+"/";
		StatFs stats =new StatFs(path);
		long availableBlocks = stats.getAvailableBlocks();
		long blockSizeInBytes = stats.getBlockSize();
		long freeSpaceInBytes = availableBlocks * blockSizeInBytes;
		NativeLog.log(TAG,"getAvailableMemeorySpace Called - freeSpaceInBytes = "+freeSpaceInBytes);
		return freeSpaceInBytes;
	}
	
	/**
	 * Sets the state that onPostExecute passes to launchPrevVersion when no URL is returned.
	 */
	public void setBundlingState(ApplicationConstants.BUNDLING_STATE state) {
		STATE = state;
	}
}
