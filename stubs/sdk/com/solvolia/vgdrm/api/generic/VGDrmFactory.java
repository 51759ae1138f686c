// Stand-in for the DRM agent SDK (not served): entry point that hands out the agent's controller, downloaders, catalogue and sessions.
package com.solvolia.vgdrm.api.generic;

import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloader;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloader;
import com.solvolia.vgdrm.api.media.VGDrmFileViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmHomeNetworkStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession.VGDrmStreamViewingSessionType;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.impl.base.VGDrmControllerImpl;
import com.solvolia.vgdrm.impl.download.VGDrmHomeNetworkDownloaderImpl;
import com.solvolia.vgdrm.impl.download.VGDrmOTTDownloaderImpl;
import com.solvolia.vgdrm.impl.generic.VGDrmLocalCatalogImpl;
import com.solvolia.vgdrm.impl.media.VGDrmFileViewingSessionImpl;
import com.solvolia.vgdrm.impl.media.VGDrmHomeNetworkStreamViewingSessionImpl;
import com.solvolia.vgdrm.impl.media.VGDrmOTTStreamViewingSessionImpl;
import com.solvolia.vgdrm.impl.security.VGDrmSecureSessionImpl;

public class VGDrmFactory {

	private static VGDrmFactory instance;

	private VGDrmControllerImpl controller;
	private VGDrmOTTDownloaderImpl ottDownloader;
	private VGDrmHomeNetworkDownloaderImpl homeNetworkDownloader;

	private VGDrmFactory() {
	}

	public static synchronized VGDrmFactory getInstance() {
		if (instance == null) {
			instance = new VGDrmFactory();
		}
		return instance;
	}

	public synchronized VGDrmController getVGDrmController() {
		if (controller == null) {
			controller = new VGDrmControllerImpl();
		}
		return controller;
	}

	public synchronized VGDrmOTTDownloader getVGDrmOTTDownloader() {
		if (ottDownloader == null) {
			ottDownloader = new VGDrmOTTDownloaderImpl();
		}
		return ottDownloader;
	}

	public synchronized VGDrmHomeNetworkDownloader getVGDrmHomeNetworkDownloader() {
		if (homeNetworkDownloader == null) {
			homeNetworkDownloader = new VGDrmHomeNetworkDownloaderImpl();
		}
		return homeNetworkDownloader;
	}

	public VGDrmLocalCatalog getVGDrmLocalCatalog() {
		return VGDrmLocalCatalogImpl.getInstance();
	}

	public VGDrmOTTDownloadRequest createVGDrmOTTDownloadRequest() {
		return new VGDrmOTTDownloadRequest();
	}

	public VGDrmHomeNetworkDownloadRequest createVGDrmHomeNetworkDownloadRequest() {
		return new VGDrmHomeNetworkDownloadRequest();
	}

	public VGDrmOTTStreamViewingSession createVGDrmOTTStreamViewingSession(VGDrmStreamViewingSessionType type) {
		return new VGDrmOTTStreamViewingSessionImpl(type);
	}

	public VGDrmHomeNetworkStreamViewingSession createVGDrmHomeNetworkViewingSession(VGDrmStreamViewingSessionType type) {
		return new VGDrmHomeNetworkStreamViewingSessionImpl(type);
	}

	public VGDrmFileViewingSession createVGDrmFileViewingSession() {
		return new VGDrmFileViewingSessionImpl();
	}

	public VGDrmSecureSession createVGDrmSecureSession() {
		return new VGDrmSecureSessionImpl();
	}
}
