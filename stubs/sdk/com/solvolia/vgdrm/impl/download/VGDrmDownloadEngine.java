// Stand-in for the DRM agent SDK (not served): a download queue - requests kept in priority order and fetched one at
// a time over HTTP on a background thread into the agent's download folder, with progress and state notifications.
package com.solvolia.vgdrm.impl.download;

import android.content.Context;
import android.content.Intent;

import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset.VGDrmDownloadState;
import com.solvolia.vgdrm.api.download.VGDrmDownloadException;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.impl.generic.VGDrmAgent;
import com.solvolia.vgdrm.impl.generic.VGDrmAssetListImpl;
import com.solvolia.vgdrm.impl.generic.VGDrmLocalCatalogImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class VGDrmDownloadEngine {

	private static final int VGDRM_FAILURE = 0x01;
	private static final int VGDRM_STATUS_ERROR_WRONG_PARAMS = 0xFE100207;
	private static final int VGDRM_STATUS_ASSET_PAUSE_FAILED = 0xFE10020C;
	private static final int VGDRM_STATUS_WRONG_URL_FORMAT = 0xFD800084;
	private static final int VGDRM_STATUS_USER_NOT_ACTIVATED = 0xFD80007F;
	private static final int VGDRM_STATUS_DOWNLOAD_HTTP_ERROR = 0xFD80006B;
	private static final int VGDRM_DOWNLOAD_ERROR = 0xFD800068;
	private static final int VGDRM_DOWNLOAD_WRITE_FAILED = 0xFD80008A;

	private static final String CONFIG_DOWNLOAD_PATH = "SDK_CONTENT_DOWNLOAD_PATH";
	private static final long PROGRESS_INTERVAL_MS = 500;
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	private final VGDrmSourceType sourceType;
	/** Requests not yet completed, highest priority first. */
	private final List<VGDrmDownloadAssetImpl> requests = new ArrayList<VGDrmDownloadAssetImpl>();
	private final ExecutorService worker;
	private boolean enabled = true;
	private boolean pumping = false;

	protected VGDrmDownloadEngine(final VGDrmSourceType sourceType) {
		this.sourceType = sourceType;
		this.worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "vgdrm-download-" + sourceType);
				t.setDaemon(true);
				return t;
			}
		});
	}

	protected VGDrmDownloadAsset addRequest(String url, String metadata, int contentBitrate,
			VGDrmProtectionType protectionType, String assetId) {
		if (url == null || url.trim().length() == 0) {
			throw new VGDrmDownloadException(VGDRM_STATUS_WRONG_URL_FORMAT, "No URL to download");
		}
		try {
			new URL(url);
		} catch (MalformedURLException e) {
			throw new VGDrmDownloadException(VGDRM_STATUS_WRONG_URL_FORMAT, "Not a URL: " + url);
		}
		if (VGDrmAgent.getContext() == null) {
			throw new VGDrmDownloadException(VGDRM_FAILURE, "The DRM agent is not set up");
		}
		VGDrmController controller = VGDrmFactory.getInstance().getVGDrmController();
		if (protectionType != VGDrmProtectionType.VGDRM_PROTECTION_TYPE_NONE && !controller.isDeviceActivated()) {
			throw new VGDrmDownloadException(VGDRM_STATUS_USER_NOT_ACTIVATED, "The device is not activated");
		}
		VGDrmLocalCatalogImpl catalog = VGDrmLocalCatalogImpl.getInstance();
		VGDrmDownloadAssetImpl asset = new VGDrmDownloadAssetImpl(catalog.newRecordId(), assetId, url, sourceType,
				protectionType, contentBitrate, controller.getHomeDomainId(), metadata, this);
		catalog.addAsset(asset);
		synchronized (this) {
			requests.add(asset);
		}
		notifyStateChange(asset);
		schedule();
		return asset;
	}

	protected synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			schedule();
		}
	}

	protected synchronized boolean isEnabled() {
		return enabled;
	}

	protected synchronized int getTotalOfRequests() {
		return requests.size();
	}

	protected synchronized VGDrmAssetList createList(int start, int count) {
		return new VGDrmAssetListImpl(requests, start, count);
	}

	protected void moveToTop(VGDrmDownloadAsset asset) {
		synchronized (this) {
			VGDrmDownloadAssetImpl own = ownRequest(asset);
			requests.remove(own);
			requests.add(0, own);
		}
	}

	protected void moveBy(VGDrmDownloadAsset asset, int step) {
		synchronized (this) {
			VGDrmDownloadAssetImpl own = ownRequest(asset);
			int index = requests.indexOf(own);
			int target = Math.max(0, Math.min(requests.size() - 1, index + step));
			requests.remove(index);
			requests.add(target, own);
		}
	}

	protected void pause(VGDrmDownloadAsset asset) {
		VGDrmDownloadAssetImpl own;
		synchronized (this) {
			own = ownRequest(asset);
			VGDrmDownloadState state = own.getDownloadState();
			if (state != VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED && state != VGDrmDownloadState.VGDRM_DOWNLOADING) {
				throw new VGDrmDownloadException(VGDRM_STATUS_ASSET_PAUSE_FAILED, "Cannot pause a download in state " + state);
			}
			own.setDownloadState(VGDrmDownloadState.VGDRM_DOWNLOAD_PAUSED);
		}
		notifyStateChange(own);
	}

	protected void resume(VGDrmDownloadAsset asset) {
		VGDrmDownloadAssetImpl own;
		synchronized (this) {
			own = ownRequest(asset);
			VGDrmDownloadState state = own.getDownloadState();
			if (state != VGDrmDownloadState.VGDRM_DOWNLOAD_PAUSED && state != VGDrmDownloadState.VGDRM_DOWNLOAD_FAILED) {
				return;
			}
			own.setFailure(0, 0);
			own.setDownloadState(VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED);
		}
		notifyStateChange(own);
		schedule();
	}

	synchronized void remove(VGDrmDownloadAssetImpl asset) {
		requests.remove(asset);
	}

	/** The request of this queue that asset is; completed and foreign assets are refused. */
	private VGDrmDownloadAssetImpl ownRequest(VGDrmDownloadAsset asset) {
		int index = requests.indexOf(asset);
		if (index < 0) {
			throw new VGDrmDownloadException(VGDRM_STATUS_ERROR_WRONG_PARAMS, "Not a pending request of this downloader: " + asset);
		}
		return requests.get(index);
	}

	private synchronized void schedule() {
		if (enabled && !pumping) {
			pumping = true;
			worker.execute(new Runnable() {
				@Override
				public void run() {
					pump();
				}
			});
		}
	}

	private void pump() {
		while (true) {
			VGDrmDownloadAssetImpl next = null;
			synchronized (this) {
				if (enabled) {
					for (VGDrmDownloadAssetImpl asset : requests) {
						if (asset.getDownloadState() == VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED) {
							next = asset;
							break;
						}
					}
				}
				if (next == null) {
					pumping = false;
					return;
				}
				next.setDownloadState(VGDrmDownloadState.VGDRM_DOWNLOADING);
			}
			notifyStateChange(next);
			download(next);
		}
	}

	private void download(VGDrmDownloadAssetImpl asset) {
		File file;
		try {
			file = new File(downloadFolder(), "vgdrm-" + asset.getRecordId() + extensionOf(asset.getUrl()));
		} catch (IOException e) {
			fail(asset, VGDRM_DOWNLOAD_WRITE_FAILED, 0);
			return;
		}
		long received = fetch(asset, file);
		if (received < 0) {
			file.delete();
			return;
		}
		long duration = playlistDurationMilliSec(file);
		asset.setFilePath(file.getAbsolutePath());
		asset.setProgress(received, received, duration, duration);
		synchronized (this) {
			if (!stillWanted(asset)) {
				file.delete();
				asset.setFilePath(null);
				stoppedLocked(asset);
				return;
			}
			asset.setDownloadState(VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED);
			requests.remove(asset);
		}
		notifyProgress(asset);
		notifyStateChange(asset);
	}

	/**
	 * GETs the asset's URL into file, reporting progress; returns the number of bytes received, or -1 when the
	 * download failed (already reported) or was stopped (paused, deleted, queue disabled).
	 */
	private long fetch(VGDrmDownloadAssetImpl asset, File file) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(asset.getUrl()).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			int code = connection.getResponseCode();
			if (code < 200 || code > 299) {
				fail(asset, VGDRM_STATUS_DOWNLOAD_HTTP_ERROR, code);
				return -1;
			}
			long size = Math.max(0, connection.getContentLengthLong());
			in = connection.getInputStream();
			try {
				out = new FileOutputStream(file);
			} catch (IOException e) {
				fail(asset, VGDRM_DOWNLOAD_WRITE_FAILED, 0);
				return -1;
			}
			byte[] buffer = new byte[16384];
			long received = 0;
			long lastProgress = System.currentTimeMillis();
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (!stillWanted(asset)) {
					stopped(asset);
					return -1;
				}
				try {
					out.write(buffer, 0, n);
				} catch (IOException e) {
					fail(asset, VGDRM_DOWNLOAD_WRITE_FAILED, 0);
					return -1;
				}
				received += n;
				long now = System.currentTimeMillis();
				if (now - lastProgress >= PROGRESS_INTERVAL_MS) {
					lastProgress = now;
					asset.setProgress(Math.max(size, received), received, 0, 0);
					notifyProgress(asset);
				}
			}
			try {
				out.close();
				out = null;
			} catch (IOException e) {
				fail(asset, VGDRM_DOWNLOAD_WRITE_FAILED, 0);
				return -1;
			}
			return received;
		} catch (IOException e) {
			fail(asset, VGDRM_DOWNLOAD_ERROR, 0);
			return -1;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The download goes on while the queue is enabled, the asset is not paused and still in the catalogue. */
	private synchronized boolean stillWanted(VGDrmDownloadAssetImpl asset) {
		return enabled && !asset.isDeleted() && asset.getDownloadState() == VGDrmDownloadState.VGDRM_DOWNLOADING;
	}

	private void stopped(VGDrmDownloadAssetImpl asset) {
		boolean requeued;
		synchronized (this) {
			requeued = stoppedLocked(asset);
		}
		if (requeued) {
			notifyStateChange(asset);
		}
	}

	/** A download interrupted by disableDownload goes back to the queue; paused or deleted ones stay as they are. */
	private boolean stoppedLocked(VGDrmDownloadAssetImpl asset) {
		asset.setProgress(0, 0, 0, 0);
		if (!asset.isDeleted() && asset.getDownloadState() == VGDrmDownloadState.VGDRM_DOWNLOADING) {
			asset.setDownloadState(VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED);
			return true;
		}
		return false;
	}

	private void fail(VGDrmDownloadAssetImpl asset, int reason, int payload) {
		synchronized (this) {
			if (asset.isDeleted() || asset.getDownloadState() != VGDrmDownloadState.VGDRM_DOWNLOADING) {
				return;
			}
			asset.setFailure(reason, payload);
			asset.setDownloadState(VGDrmDownloadState.VGDRM_DOWNLOAD_FAILED);
		}
		notifyStateChange(asset);
	}

	private static File downloadFolder() throws IOException {
		String configured = VGDrmAgent.getConfiguration(CONFIG_DOWNLOAD_PATH);
		File folder;
		if (configured != null && configured.length() > 0) {
			folder = new File(configured);
		} else {
			Context context = VGDrmAgent.getContext();
			if (context == null) {
				throw new IOException("no download folder");
			}
			folder = new File(context.getFilesDir(), "vgdrm");
		}
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		return folder;
	}

	private static String extensionOf(String url) {
		String path;
		try {
			path = new URL(url).getPath();
		} catch (MalformedURLException e) {
			return "";
		}
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		return (dot > slash && path.length() - dot <= 6) ? path.substring(dot) : "";
	}

	/** The length of an HLS playlist (sum of its #EXTINF durations); 0 for other content. */
	private static long playlistDurationMilliSec(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line = reader.readLine();
			if (line == null || !line.trim().startsWith("#EXTM3U")) {
				return 0;
			}
			double seconds = 0;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("#EXTINF:")) {
					String value = line.substring("#EXTINF:".length());
					int comma = value.indexOf(',');
					if (comma >= 0) {
						value = value.substring(0, comma);
					}
					try {
						seconds += Double.parseDouble(value.trim());
					} catch (NumberFormatException e) {
						// a malformed entry adds nothing
					}
				}
			}
			return Math.round(seconds * 1000);
		} catch (IOException e) {
			return 0;
		} finally {
			closeQuietly(reader);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	private static Intent notification(String category, VGDrmDownloadAssetImpl asset) {
		Intent intent = VGDrmAgent.newNotification(category);
		intent.putExtra("downloadAssetObj", asset);
		intent.putExtra("size", asset.getSizeBytes());
		intent.putExtra("availableKBytes", asset.getAvailableKBytes());
		intent.putExtra("availableMilliSec", asset.getAvailableMilliSec());
		intent.putExtra("duration", asset.getDuration());
		return intent;
	}

	private static void notifyProgress(VGDrmDownloadAssetImpl asset) {
		VGDrmAgent.send(notification(VGDrmAgent.CATEGORY_DOWNLOAD_PROGRESS, asset));
	}

	private static void notifyStateChange(VGDrmDownloadAssetImpl asset) {
		Intent intent = notification(VGDrmAgent.CATEGORY_DOWNLOAD_STATE_CHANGE, asset);
		intent.putExtra("downloadState", asset.getDownloadState().getValue());
		VGDrmAgent.send(intent);
	}
}
