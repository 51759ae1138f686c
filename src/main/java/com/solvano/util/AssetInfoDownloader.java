package com.solvano.util;

import com.solvano.customtask.PortableAsyncTask;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.model.JsonData;
import com.solvano.pojo.CellContent;
import com.solvano.pojo.CellInfo;
import com.solvano.util.servicerequests.ServiceRequestUtil;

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
 * Process-wide singleton that runs asset-info requests on a fixed pool of 5 threads. Concurrent
 * requests for the same id share one task. downloadsMap is a plain HashMap, so startDownload, the
 * cancel methods and completion must all run on the same (UI) thread.
 */
public class AssetInfoDownloader {

    private static final String TAG = "AssetDownload";
    private static AssetInfoDownloader mInstance = null;

    // Sets the amount of time (in seconds) an idle thread waits before terminating
    private static final int KEEP_ALIVE = 1;

    // Sets the initial threadpool size to 5
    private static final int CORE_POOL_SIZE = 5;

    // Sets the maximum threadpool size to 5
    private static final int MAXIMUM_POOL_SIZE = 5;

    // Capacity of the work queue
    private static final int MAXIMUM_QUEUED_TASKS = Integer.MAX_VALUE;

    private Map<String, DownloadInfo> downloadsMap;
    // A queue of Runnables for downloading asset info
    private BlockingQueue<Runnable> threadPoolWorkQueue;
    private Executor threadPoolExecutor;
    private ThreadFactory threadPoolFactory;

    // Factory class to create ThreadFactory.
    // Factory is used to create threads on demand as needed
    private ThreadFactory ThreadFactory() {
        return new ThreadFactory() {
            private AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                // Numbering starts at 1 and is per factory instance.
                return new Thread(r, "ImageDownloadManager #"
                        + mCount.getAndIncrement());
            }
        };
    }

    public static AssetInfoDownloader getInstance() {

        // Lazy initialisation without synchronisation. It must only be called from one thread.
        if (mInstance == null) {
            mInstance = new AssetInfoDownloader();
        }
        return mInstance;
    }

    private AssetInfoDownloader() {
        downloadsMap = new HashMap<String, DownloadInfo>();
        // Because the queue is effectively unbounded, the pool never grows past its core size, so
        // at most 5 requests run at once and the rest wait.
        threadPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
                MAXIMUM_QUEUED_TASKS);
        threadPoolFactory = ThreadFactory();
        // Creates a thread pool manager
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                threadPoolWorkQueue, threadPoolFactory);
    }

    /**
     * Called when AssetInfoDownloader completes downloading the Asset Info.
     * All registered Callback Implementation instances are invoked. This
     * method is called in UI Thread.
     *
     * @param url          - key (id) of the Asset Info download.
     * @param assetInfo    - Output object of downloaded Asset Info data
     * @param responseCode - HTTP Response code for the URL.
     *
     */
    private void notifyDownloadComplete(String url, CellInfo assetInfo,
                                        int responseCode) {
        // The entry is removed before callbacks run. A callback that calls startDownload again for
        // the same id then starts a fresh task instead of joining the finished one.
        DownloadInfo downloadInfo = downloadsMap.remove(url);
        if (downloadInfo != null) {
            // Callbacks whose referents have been garbage-collected are skipped. The result is
            // delivered even when assetInfo is null.
            for (CallbackInfo callbackReference : downloadInfo.callbacks) {
                AssetCallback callback = callbackReference.callback.get();
                if (callback != null) {
                    callback.AssetInfodownloadComplete(url, assetInfo,
                            responseCode);
                }
            }
        }
    }

    private CallbackInfo findCallbackInfo(DownloadInfo downloadInfo,
                                          AssetCallback callback) {
        for (CallbackInfo callbackInfo : downloadInfo.callbacks) {
            // Identity comparison, not equals(). A cleared reference matches a null callback.
            if (callbackInfo.callback.get() == callback) {
                return callbackInfo;
            }
        }
        return null;
    }

    /**
     * Callbacks available in AssetInfoDownloader to notify the caller once the
     * Asset Info download has completed.
     */

    public interface AssetCallback {
		/**
		 * AssetInfodownloadComplete is called when AssetInfoDownloader completes
		 * downloading the Asset Info. All registered Callback Implementation
		 * instances are invoked. This method is called in UI Thread.
		 *
		 * @param url
		 *            - key (id) of the Asset Info download.
		 * @param subMenuInfo
		 *            - Output object of downloaded Asset Info data
		 * @param responseCode
		 *            - HTTP Response code for the URL.
		 *
		 */
        void AssetInfodownloadComplete(String url, CellInfo subMenuInfo, int responseCode);
    }

    /**
     * Executes the URL Connection in background and notifies the result to UI
     * by using notifyDownloadComplete method.
     */
	private class AssetInfoTask extends PortableAsyncTask<String, Void, CellInfo> {

        private String strUrl;
        private String id;
        private CellInfo mAssetInfo;
        private int statusCode=0;

        @Override
        protected CellInfo doInBackground(String... params) {
            if (isCancelled()) {
                return null;
            }
            // The parameter order is (id, url), and it must match the executeOnExecutor call in
            // startDownload.
            id = params[0];
            strUrl = params[1];
            FlixLog.e("Url", "sub menu url="+strUrl);
            InputStream resultResponse = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(strUrl);
                conn = new FlixHttpClient().createNewHttpURLConnection(url, AppConstants.GET_REQUEST);

                if (conn == null) {
                    return null;
                }

                conn.setRequestProperty("Content-type", "application/json");
                statusCode = conn.getResponseCode();
                FlixLog.e("sub item Status code", "sub menu" + statusCode);
                // Cancellation is checked again because getResponseCode() blocks and the task may
                // have been cancelled meanwhile.
                if (statusCode == HttpURLConnection.HTTP_OK && !isCancelled()) {
                    resultResponse = conn.getInputStream();
                    mAssetInfo = new CellInfo();
                    JsonData<CellInfo> jData = new JsonData<CellInfo>();
                    mAssetInfo = jData.fromJsonStream(resultResponse,  mAssetInfo);

                    List<CellContent> finalCellContent = mAssetInfo.getContents();
                    // An empty contents list throws IndexOutOfBoundsException, which the generic
                    // catch absorbs. The callback then receives null with statusCode still 200.
                    String lastLocator = finalCellContent.get(finalCellContent.size()-1).getLocator();
                    mAssetInfo.setLastLocator(lastLocator);

                    // Search results are not persisted
                    if(!isCancelled() && !strUrl.startsWith(ServiceRequestUtil.getInstance().SEARCH_URL))
                        FlixApplicationUtility.getInstance().setAsset(id,  mAssetInfo);
                    else FlixLog.e("Search query", "Not saved in Persistant Storage");

                    resultResponse.close();
                    return mAssetInfo;
                }
                else {
                    conn.disconnect();
                    return null;
                }

            } catch (IOException io) {
                FlixLog.e("Asset error", "sub menu exception="+io.getMessage());
                if (conn != null) conn.disconnect();
            } catch (Exception e) {
              FlixLog.printStackTrace("Asset Error", e);
              if (conn != null) conn.disconnect();
            } finally {
                if (resultResponse != null) {
                    try {
                        resultResponse.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(CellInfo result) {
               // Completion is keyed by id. statusCode stays 0 if no response code was obtained,
               // for example when the connection was null or the request failed first.
               notifyDownloadComplete(id, result, statusCode);

            super.onPostExecute(result);
        }

    }

    private static class CallbackInfo {
    	WeakReference<AssetCallback> callback;
        /**
         * Counts repeated startDownload calls from the same callback for one id, so it can be
         * released one reference at a time.
         */
        int downloadRequestCount;
    }

    private static class DownloadInfo {

        AssetInfoTask AssetInfoTask;
        List<CallbackInfo> callbacks = new ArrayList<CallbackInfo>();

    }

    /**
     * startDownload method called from any activities/views, to register the
     * Asset Info to be downloaded for the URL. The callback object will be
     * notified once the download completes. A download already in progress
     * for the same id is shared.
     *
     *
     * @param id
     *           - urn of Asset Info.
     * @param url
     *            - URL to be downloaded.
     * @param c
     *            - Callback instance which is notified of updates/errors.
     */
    public void startDownload(String id, String url,
                              AssetCallback c) {
        boolean startTask = false;
        // Keyed by id, not URL. A second call with the same id but a different url joins the
        // running task, and its url is ignored.
        DownloadInfo downloadInfo = downloadsMap.get(id);

        if (downloadInfo == null) {
            startTask = true;
            downloadInfo = new DownloadInfo();
            downloadInfo.AssetInfoTask = new AssetInfoTask();

            downloadsMap.put(id, downloadInfo);
        }

        CallbackInfo callbackInfo = findCallbackInfo(downloadInfo, c);
        if (callbackInfo == null) {
            callbackInfo = new CallbackInfo();
            callbackInfo.downloadRequestCount = 1;
            callbackInfo.callback = new WeakReference<AssetCallback>(c);
            downloadInfo.callbacks.add(callbackInfo);
        } else {
            callbackInfo.downloadRequestCount++;
        }
        // The task starts only after the callback is registered, so a fast completion cannot miss
        // it.
        if (startTask) {
               downloadInfo.AssetInfoTask.executeOnExecutor(threadPoolExecutor,
                    id, url);
        } else {
            FlixLog.e(TAG, "Download already in progress for " + id);
        }
    }

    private void cancelDownloadForCallback(String id, AssetCallback c,
                                           boolean cancelAllReferences) {
    	  DownloadInfo downloadInfo = downloadsMap.get(id);

          if (downloadInfo != null) {
              for (Iterator<CallbackInfo> it = downloadInfo.callbacks.iterator(); it
                      .hasNext();) {
                  CallbackInfo callbackInfo = it.next();
                  if (callbackInfo.callback.get() == c) {
                      if (cancelAllReferences
                              || (--callbackInfo.downloadRequestCount <= 0)) {
                          it.remove();
                      }
                      break;
                  }
              }
              // The task is cancelled with interruption only when no callback remains. It is then
              // dropped from the map, so its result is never delivered.
              if (downloadInfo.callbacks.isEmpty()) {
                  FlixLog.e(TAG, "Download canceled for " + id);
                  downloadInfo.AssetInfoTask.cancel(true);
                  downloadsMap.remove(id);
              }
          }
    }

    /**
     * cancelDownload method called from APP to cancel the asset Info download,
     * registered as part download request.
     *
     * @param id
     *            - urn of Asset Info.
     * @param c
     *            - Callback with which the download request was registered.
     */
    public void cancelDownload(String id, AssetCallback c) {
        cancelDownloadForCallback(id, c, true);
    }

    /**
     * cancelDownloadReference method called from APP to release one reference
     * of the asset details download, registered as part download request.
     *
     *
     * @param id
     *            - asset id.
     *
     * @param c
     *            - Callback with which the download request was
     *            registered.
     */
    public void cancelDownloadReference(String id, AssetCallback c) {
        cancelDownloadForCallback(id, c, false);
    }

    /**
     * Exposes the same 5-thread pool, so other work submitted here competes with asset downloads.
     */
    public Executor getExecutor() {
        return threadPoolExecutor;

    }

}
