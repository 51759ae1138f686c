/*
 * Downloads images by URL on a fixed pool of five threads and caches each one as a file named from
 * the URL's hash. The internal cache directory is the main store, and the external cache directory
 * is a read fallback. startDownload merges requests: each URL gets one DownloadInfo in
 * downloadsMap, holding a single DownloaderTask and a list of weakly held callbacks, each with its
 * own request count. The cancel methods remove callbacks and cancel the task once none remain. The
 * task reads the disk caches first; otherwise it streams the response to a temp file, validates
 * and decodes it, and renames it into the cache. onPostExecute then removes the map entry and
 * calls each callback that is still reachable.
 */
package com.solvano.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.solvano.customtask.PortableAsyncTask;
import com.solvano.util.FileUtil;
import com.solvano.util.FlixHttpClient;
import com.solvano.util.FlixLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages downloading and caching of image files from a URL.
 */
public class ImageDownloadManager {

	private static final String TAG = "BITMAP";

	/**
	 * Target for the longest side in pixels; decodeFile picks a power-of-two inSampleSize to bring
	 * larger images near this size.
	 */
	private static final int IMAGE_MAX_SIZE = 400;
	/**
	 * Each read in the download loop fills at most 128 KiB before it is written to the temp file.
	 */
	private static final int DOWNLOAD_BUFFER_SIZE = (128 * 1024);

	/**
	 * Core and maximum sizes are equal, so the pool stays at five threads.
	 */
	private static final int CORE_POOL_SIZE = 5;
	private static final int MAXIMUM_POOL_SIZE = 5;
	private static final int KEEP_ALIVE = 1;

	/**
	 * With this capacity the queue is effectively unbounded, so downloads beyond five running ones
	 * wait in the queue and are not rejected.
	 */
	private static final int MAXIMUM_QUEUED_TASKS = Integer.MAX_VALUE;

	private Context context;
	private File cacheDirectory;
	/**
	 * getExternalCacheDir returns null when shared storage is unavailable, which is why the
	 * readers and saveImageInPersistantStorage check this field for null.
	 */
	private File externalCacheDirectory;

	/**
	 * Created by the first getInstance call, and its context is kept for the life of the process.
	 */
	private static ImageDownloadManager theInstance = null;

	/**
	 * One per URL with a pending download, shared by every callback waiting on that URL.
	 */
	private static class DownloadInfo {
		List<CallbackInfo> callbacks = new ArrayList<CallbackInfo>();
		DownloaderTask downloaderTask;
	}

	/**
	 * The weak reference keeps a pending download from holding its listener in memory.
	 * downloadRequestCount counts repeated startDownload calls from the same listener.
	 */
	private static class CallbackInfo {
		WeakReference<Callback> callback;
		int downloadRequestCount;
	}

	public interface Callback {

		/**
		 * bitmap is null when the download, validation or decoding failed.
		 */
		public void downloadComplete(String filename, RecyclingBitmapDrawable bitmap);
	}

	private BlockingQueue<Runnable> threadPoolWorkQueue = new LinkedBlockingQueue<Runnable>(MAXIMUM_QUEUED_TASKS);

	private ThreadFactory threadPoolFactory = new ThreadFactory() {
		private AtomicInteger mCount = new AtomicInteger(1);
		public Thread newThread(Runnable r) {
			return new Thread(r, "ImageDownloadManager #" + mCount.getAndIncrement());
		}
	};

	private Executor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
			TimeUnit.SECONDS, threadPoolWorkQueue, threadPoolFactory);

	/**
	 * Keyed by the URL string exactly as passed. An entry lives from the first startDownload until
	 * completion, the last cancellation, or releaseResource.
	 */
	private Map<String, DownloadInfo> downloadsMap = new HashMap<String, DownloadInfo>();

	/**
	 * Initializes an instance of this object using the cache directories of the given context.
	 * 
	 * @param context The context providing the internal and external cache directories.
	 */
	private ImageDownloadManager(Context context) {
		this.context = context;
		cacheDirectory = this.context.getCacheDir();
		externalCacheDirectory = this.context.getExternalCacheDir();
	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static ImageDownloadManager getInstance(Context context) {
		if (theInstance == null) {
			theInstance = new ImageDownloadManager(context);
		}
		return theInstance;
	}

	private void notifyDownloadComplete(String filename, RecyclingBitmapDrawable bitmap) {
		// Removing the entry before notifying means a callback that calls startDownload again for
		// the same URL starts a fresh task instead of joining the finished one.
		DownloadInfo downloadInfo = downloadsMap.remove(filename);
		if (downloadInfo != null) {
			for (CallbackInfo callbackReference : downloadInfo.callbacks) {
				Callback callback = callbackReference.callback.get();
				if (callback != null) {
					callback.downloadComplete(filename, bitmap);
				}
			}
		}
	}

	/**
	 * Checks only the internal cache, using the same hashed name as the downloader, so an image
	 * kept only in the external cache reports false.
	 */
	public boolean hasCachedImage(String fileName) {
		fileName = fileNameForURL(fileName);
		File imageFile = new File(cacheDirectory, fileName);
		return imageFile.exists();
	}

	private CallbackInfo findCallbackInfo(DownloadInfo downloadInfo, Callback callback) {
		for (CallbackInfo callbackInfo : downloadInfo.callbacks) {
			// Matches by object identity of the referent, so one listener object has at most one
			// CallbackInfo per URL.
			if (callbackInfo.callback.get() == callback) {
				return callbackInfo;
			}
		}

		return null;
	}

	/**
	 * Example: the first call for a URL creates the entry and submits a task. A second call with
	 * the same callback raises its count to 2 without a new task. A call with another callback
	 * adds a second CallbackInfo.
	 */
	public void startDownload(String url, Callback callback) {
		DownloadInfo downloadInfo = downloadsMap.get(url);

		boolean requiresNewDownloadTask = false;
		if (downloadInfo == null) {
			downloadInfo = new DownloadInfo();
			downloadInfo.downloaderTask = new DownloaderTask();
			downloadsMap.put(url, downloadInfo);
			requiresNewDownloadTask = true;
		}

		CallbackInfo callbackInfo = findCallbackInfo(downloadInfo, callback);
		if (callbackInfo == null) {
			callbackInfo = new CallbackInfo();
			callbackInfo.downloadRequestCount = 1;
			callbackInfo.callback = new WeakReference<Callback>(callback);
			downloadInfo.callbacks.add(callbackInfo);
		} else {
			callbackInfo.downloadRequestCount++;
		}

		if (requiresNewDownloadTask) {
			downloadInfo.downloaderTask.executeOnExecutor(threadPoolExecutor, url);
		} else {
			FlixLog.d(TAG, "Download already in progress for " + url);
		}
	}

	/**
	 * cancelAllReferences drops the callback whatever its count; otherwise the count is
	 * decremented and the callback is dropped only at zero. For example, after two startDownload
	 * calls, one cancelDownloadReference leaves the download running. Callbacks whose referents
	 * were collected stay in the list and keep the task alive.
	 */
	private void cancelDownloadForCallback(String url, Callback callback, boolean cancelAllReferences) {
		DownloadInfo downloadInfo = downloadsMap.get(url);
		if (downloadInfo == null) {
			return;
		}

		for (Iterator<CallbackInfo> itr = downloadInfo.callbacks.iterator(); itr.hasNext();) {
			CallbackInfo callbackInfo = itr.next();
			if (callbackInfo.callback.get() == callback) {
				// Short-circuit evaluation skips the decrement when every reference is being
				// cancelled.
				if (cancelAllReferences || --callbackInfo.downloadRequestCount <= 0) {
					itr.remove();
				}

				break;
			}
		}

		if (downloadInfo.callbacks.isEmpty()) {
			FlixLog.d(TAG, "Download canceled for " + url);
			downloadInfo.downloaderTask.cancel(true);
			downloadsMap.remove(url);
		}
	}

	public void cancelDownload(String url, Callback callback) {
		cancelDownloadForCallback(url, callback, true);
	}

	public void cancelDownloadReference(String url, Callback callback) {
		cancelDownloadForCallback(url, callback, false);
	}

	private String fileNameForURL(String url) {
		// The name depends only on hashCode, so a negative hash yields a name such as
		// "File-123.png". The .png suffix is used whatever the image format.
		return "File" + url.hashCode() + ".png";
	}

	/**
	 * Returns null on an OutOfMemoryError or any exception, so callers only need a null check.
	 */
	private Bitmap readFile(File imageFile) {

		Bitmap bitmap = null;
		// An OutOfMemoryError or any other exception returns null.
		try {
			bitmap = decodeFile(imageFile);
		} catch (OutOfMemoryError exception) {
			// Give up decoding after running out of memory
			FlixLog.e(TAG, "Out-of-memory while decoding image");
		} catch (Exception e) {
			FlixLog.e(TAG, e.getMessage());
		}

		return bitmap;
	}

	private boolean validateFile(File imageFile) {
		// Decode only the bounds to check that the file holds a usable image.
		FileInputStream fileInputStream = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			fileInputStream = new FileInputStream(imageFile);
			BitmapFactory.decodeStream(fileInputStream, null, options);
			// BitmapFactory leaves nonpositive dimensions when it cannot parse the header, so this
			// rejects files that are not images, such as an error page saved as the body.
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return false;
			}

		} catch (Exception exception) {
			FlixLog.e(TAG,"validateFile Exception");
			return false;
		}finally{
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					FlixLog.e(TAG, "Error in file close"
							+ e.getMessage());
				}
			}
		}

		return true;
	}

	private Bitmap decodeFile(File imageFile) {

		// First decode with inJustDecodeBounds=true to check dimensions for memory management.
		// This does not allocate any memory so despite the fact that we may have to read the file
		// from the flash twice, it is still very fast.
		Bitmap bitmap = null;
		FileInputStream fileInputStream = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			fileInputStream = new FileInputStream(imageFile);
			BitmapFactory.decodeStream(fileInputStream, null, options);
			// The bounds pass consumes the stream, so the file is reopened for the real decode.
			fileInputStream.close();

			// Determine how much to scale down the image
			int scaleFactor = 1;
			if (options.outHeight > IMAGE_MAX_SIZE || options.outWidth > IMAGE_MAX_SIZE) {
				// Worked example: for a longest side of 1000, 400/1000 = 0.4 and log(0.4)/log(0.5)
				// ≈ 1.32, which rounds to 1, giving 2 and a width of 500. For 1700 the ratio gives
				// ≈ 2.09, so the factor is 4 (425 px). For 401 it rounds to 0, so the image
				// decodes at full size.
				scaleFactor = (int) Math.pow( 2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
			}

			// Decode with inSampleSize option to actually read the bitmap from
			// the file
			options = new BitmapFactory.Options();
			options.inSampleSize = scaleFactor;
			// Use purgeable bitmaps on versions before Lollipop
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				options.inPurgeable = true;
			fileInputStream = new FileInputStream(imageFile);
			// decodeStream returns null for data it cannot decode, and that null reaches
			// readFile's callers.
			bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);		
			FlixLog.e(TAG, "Created bitmap " + bitmap);

		}
		catch (Exception ex) {
			FlixLog.e(TAG,"Error in decode file"+ ex.getMessage());			
		}
		finally{
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					FlixLog.e(TAG, "Error in file close"
							+ e.getMessage());
				}
			}
		}

		return bitmap;
	}

	/**
	 * Reads synchronously on the caller's thread, internal cache first and then external, and
	 * never touches the network. It returns null when neither cache holds a decodable file.
	 */
	public RecyclingBitmapDrawable getCachedRecyclingBitmapDrawable(String url) {

		Bitmap bitmap = null;
		String fileName = fileNameForURL(url);
		File imageFile = new File(cacheDirectory, fileName);
		if (imageFile.exists() && imageFile.isFile()) {
			bitmap = readFile(imageFile);
		}
		if (bitmap == null && externalCacheDirectory != null) {
			File externalFile = new File(externalCacheDirectory, fileName);
			if (externalFile.exists() && externalFile.isFile()) {
				bitmap = readFile(externalFile);
			}
		}

		RecyclingBitmapDrawable bitmapDrawable = null;
		if (bitmap == null) {
			FlixLog.d(TAG, "Image not on disk for " + url);
		}
		else {
			bitmapDrawable = new RecyclingBitmapDrawable(context.getResources(), bitmap);
			FlixLog.d(TAG, "Adding to cache " + bitmap);
			// Keep a reference so that image is not recycled
			bitmapDrawable.setIsReferenced(true);
		}

		return bitmapDrawable;
	}

	/**
	 * Cancels the task and drops the entry whatever callbacks are registered, so none of them is
	 * notified, because notifyDownloadComplete later finds no entry.
	 */
	public void releaseResource(String uri) {

		if (!TextUtils.isEmpty(uri)) {
			DownloadInfo downloadInfo = downloadsMap.get(uri);
			if ( downloadInfo != null) {
				FlixLog.e(TAG, "Uri Releasing=" + (downloadInfo.downloaderTask
						.getStatus().name()));
				downloadInfo.downloaderTask.cancel(true);
				downloadsMap.remove(uri);
			}
			else{
				FlixLog.e(TAG, "Uri already released");
			}
		}
	}

	public void deleteImageFromExternalStorage(String imageName) {

		// Takes the URL, not a file name, and maps it to the same hashed name the cache uses.
		imageName  = fileNameForURL(imageName);
		File externalFile = new File(externalCacheDirectory, imageName);
		if (externalFile.exists() && externalFile.isFile()) {
			externalFile.delete();
		}

	}
	/**
	 * Copies the internal cached file into the external cache, so later reads can fall back to it
	 * if the internal cache is cleared.
	 */
	public void saveImageInPersistantStorage(String imageName)
	{
		imageName = fileNameForURL(imageName);
		File imageFile = new File(cacheDirectory, imageName);
		if(imageFile.exists() && imageFile.isFile() && externalCacheDirectory != null)
		{
			FileUtil.copy(imageFile.getAbsolutePath(), externalCacheDirectory+"/"+imageName);
		}		
	}
	/**
	 * url is stored during doInBackground so onPostExecute can report completion under the same
	 * key used in downloadsMap.
	 */
	private class DownloaderTask extends PortableAsyncTask<String, Void, RecyclingBitmapDrawable> {

		private String url;
		private RecyclingBitmapDrawable bitmap;

		@Override
		protected RecyclingBitmapDrawable doInBackground(String... params) {

			// Cancellation is checked before each disk read and after each network read, so a
			// cancel takes effect between blocking steps.
			if (this.isCancelled()) {
				return null;
			}
			url = params[0];
			Bitmap tempBitmp = null;

			String fileName = ImageDownloadManager.this.fileNameForURL(url);
			File imageFile = new File(cacheDirectory, fileName);
			if (imageFile.exists() && imageFile.isFile()) {
				if (this.isCancelled()) {
					return null;
				}

				tempBitmp = ImageDownloadManager.this.readFile(imageFile);	
			}
			if(tempBitmp == null && externalCacheDirectory != null)
			{	
				File externalFile = new File(externalCacheDirectory, fileName);
				if (externalFile.exists() && externalFile.isFile()) {
					if (this.isCancelled()) {
						return null;
					}
					tempBitmp = ImageDownloadManager.this.readFile(externalFile);
				}	
			}

			// A cache hit returns without any network request.
			if (tempBitmp != null) {
				bitmap = new RecyclingBitmapDrawable(context.getResources(), tempBitmp);
				bitmap.setIsReferenced(true);
				return bitmap;
			}

			bitmap = null;
			FlixLog.d(TAG, "Starting download for " + url);
			
			File tempFile = null;
			FileOutputStream outputStream = null;
			InputStream inputStream = null;
			HttpURLConnection urlConnection = null;			
			try {
				URL imageUrl = new URL(url);
				FlixHttpClient flixHttpClient = new FlixHttpClient();
				urlConnection = flixHttpClient.createNewHttpURLConnection(imageUrl,"GET");
				// A null connection from FlixHttpClient is treated as a failed download.
				if(urlConnection == null) {
					return null;
				}

				// Any status other than 200 ends with a null result, and nothing is written to
				// disk.
				if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					FlixLog.d(TAG, "Download failed HTTP status code = "
							+ urlConnection.getResponseCode() + " for " + url);
					return null;
				}

				inputStream = urlConnection.getInputStream();
				FlixLog.d(TAG, "Download success HTTP status code = "
						+ urlConnection.getResponseCode() + " for " + url);

				// Recreates the cache directory if it was removed, since createTempFile would
				// otherwise throw.
				if(!cacheDirectory.exists())
				{
					FlixLog.d(TAG, "creating Directory after cache clear"+ url);
					cacheDirectory.mkdirs();
				}

				// Writing to a temp file means a partial download never appears under the cached
				// name; only a validated file is renamed into place.
				tempFile = File.createTempFile("img", null, cacheDirectory);
				outputStream = new FileOutputStream(tempFile);
				byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
				while (true) {
					int bytesRead = inputStream.read(buffer);
					if (bytesRead == -1) {
						break;
					}

					// Returning here leaves cleanup to the finally block, which closes both
					// streams and deletes the partial temp file.
					if (this.isCancelled()) {
						return null;
					}

					outputStream.write(buffer, 0, bytesRead);
				}

				inputStream.close();
				inputStream = null;

				outputStream.close();
				outputStream = null;

				urlConnection.disconnect();
				FlixLog.d(TAG, "Downloaded all the bytes " + url);

				// Validation reads only the bounds, so a non-image body is rejected before a full
				// decode.
				if (!validateFile(tempFile)) {
					FlixLog.d(TAG, "Invalid image file for " + url);
					return null;
				}
				
				tempBitmp = readFile(tempFile);
				bitmap = new RecyclingBitmapDrawable(context.getResources(), tempBitmp);
				// Keep a reference so that image is not recycled
				bitmap.setIsReferenced(true);

				File file = new File(cacheDirectory, fileName);
				tempFile.renameTo(file);
				// Clearing tempFile stops the finally block from deleting the file now that it is
				// renamed into the cache.
				tempFile = null;
				FlixLog.d(TAG, "Renamed temp file for " + url);

			} catch (IOException exception) {
				// Every failure path yields a null result, which is passed on to the callbacks.
				bitmap = null;
				FlixLog.d(TAG, "Download failed for " + url, exception);
			} catch (Exception exception) {
				bitmap = null;
				FlixLog.printStackTrace(TAG, exception);
			} finally {
				// Closes streams left open by an early return and deletes any temp file that was
				// not renamed.
				try {
					if (inputStream != null) {
						inputStream.close();
					}

					if (outputStream != null) {
						outputStream.close();
					}

					if (tempFile != null) {
						tempFile.delete();
					}
				} catch (IOException exception) {
					FlixLog.printStackTrace(TAG, exception);
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(RecyclingBitmapDrawable result) {
			// Delivers the result, possibly null, to every live callback registered for this URL.
			notifyDownloadComplete(url, result);
		}
	}
}
