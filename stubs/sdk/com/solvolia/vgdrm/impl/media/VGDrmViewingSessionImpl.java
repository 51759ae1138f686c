// Stand-in for the DRM agent SDK (not served): what every viewing session does - startAsync() checks that the
// content may be played and notifies VGDRM_CATEGORY_VIEWING_SESSION with its status and the session itself.
package com.solvolia.vgdrm.impl.media;

import android.content.Intent;

import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.media.VGDrmViewingSession;
import com.solvolia.vgdrm.impl.generic.VGDrmAgent;
import com.solvolia.vgdrm.impl.generic.VGDrmStatusImpl;

public abstract class VGDrmViewingSessionImpl implements VGDrmViewingSession {

	private static final long serialVersionUID = 1L;

	protected static final int VGDRM_STATUS_PLAYBACK_READY = 0x3D8C0090;
	private static final int VGDRM_STATUS_USER_NOT_ACTIVATED = 0xFD80007F;

	private volatile String localUrl;
	private volatile int lastStatusCode;
	private volatile int lastStatusPayload;

	@Override
	public void startAsync() {
		VGDrmAgent.requireContext();
		int status = prepare();
		lastStatusCode = status;
		lastStatusPayload = 0;
		Intent notification = VGDrmAgent.newNotification(VGDrmAgent.CATEGORY_VIEWING_SESSION);
		notification.putExtra(VGDrmAgent.EXTRA_STATUS, new VGDrmStatusImpl(status, 0));
		notification.putExtra("viewingSessionObject", this);
		VGDrmAgent.send(notification);
	}

	@Override
	public void stop() {
		localUrl = null;
	}

	@Override
	public String getLocalURL() {
		return localUrl;
	}

	/** Checks the session's content; sets the local URL and returns VGDRM_STATUS_PLAYBACK_READY, or the error status. */
	protected abstract int prepare();

	protected void setLocalURL(String url) {
		localUrl = url;
	}

	protected int[] getLastStatus() {
		return new int[] { lastStatusCode, lastStatusPayload };
	}

	/** Protected content plays only on an activated device. */
	protected static int checkEntitlement(VGDrmProtectionType protectionType) {
		if (protectionType != VGDrmProtectionType.VGDRM_PROTECTION_TYPE_NONE
				&& !VGDrmFactory.getInstance().getVGDrmController().isDeviceActivated()) {
			return VGDRM_STATUS_USER_NOT_ACTIVATED;
		}
		return VGDRM_STATUS_PLAYBACK_READY;
	}
}
