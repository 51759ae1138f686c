// Stand-in for the DRM agent SDK (not served): a secure session with a box - opening it and each proximity check
// connect to the box (TCP, peer address and port) on a background thread; the box counts as near when it answers
// from a local (site-local, link-local or loopback) address. The result is notified with category
// VGDRM_CATEGORY_SECURE_SESSION_STATUS and extras vgdrmSecureSessionObj / vgdrmSecureSessionStatus.
package com.solvolia.vgdrm.impl.security;

import android.content.Intent;

import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.api.security.VGDrmSecureSessionException;
import com.solvolia.vgdrm.api.security.VGDrmSecureSessionStatus;
import com.solvolia.vgdrm.impl.generic.VGDrmAgent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class VGDrmSecureSessionImpl implements VGDrmSecureSession {

	private static final long serialVersionUID = 1L;

	private static final int VGDRM_PROXIMITY_STATUS_OK = 0x00;
	private static final int VGDRM_PROXIMITY_STATUS_FAIL = 0xFDE0002E;
	private static final int VGDRM_SECURE_SESSION_STATUS_OK = 0x00;
	private static final int VGDRM_SECURE_SESSION_COMMUNICATION_ERROR = 0xFDE0002F;
	private static final int VGDRM_SECURE_SESSION_INVALID_SESSION = 0xFDE00036;
	private static final int CONNECT_TIMEOUT_MS = 5000;

	private volatile String peerIp;
	private volatile int peerPort;
	private volatile boolean open;
	private volatile VGDrmSecureSessionStatus lastStatus =
			new VGDrmSecureSessionStatusImpl(VGDRM_PROXIMITY_STATUS_FAIL, VGDRM_SECURE_SESSION_INVALID_SESSION);

	@Override
	public void setPeerIP(String peerIp) {
		this.peerIp = peerIp;
	}

	@Override
	public void setPeerPort(int peerPort) {
		this.peerPort = peerPort;
	}

	@Override
	public void openAsync() {
		if (peerIp == null || peerIp.length() == 0 || peerPort <= 0 || peerPort > 65535) {
			throw new VGDrmSecureSessionException(VGDRM_SECURE_SESSION_INVALID_SESSION,
					"No peer to open a secure session with: " + peerIp + ":" + peerPort);
		}
		open = true;
		checkAsync();
	}

	@Override
	public void doProximity() {
		if (!open) {
			throw new VGDrmSecureSessionException(VGDRM_SECURE_SESSION_INVALID_SESSION, "The secure session is not open");
		}
		checkAsync();
	}

	@Override
	public void close() {
		open = false;
		lastStatus = new VGDrmSecureSessionStatusImpl(VGDRM_PROXIMITY_STATUS_FAIL, VGDRM_SECURE_SESSION_INVALID_SESSION);
	}

	@Override
	public VGDrmSecureSessionStatus getLastProximityStatus() {
		return lastStatus;
	}

	private void checkAsync() {
		final String ip = peerIp;
		final int port = peerPort;
		Thread check = new Thread(new Runnable() {
			@Override
			public void run() {
				VGDrmSecureSessionStatus status = check(ip, port);
				if (!open) {
					return;
				}
				lastStatus = status;
				if (status.getSecureSessionStatus() != VGDRM_SECURE_SESSION_STATUS_OK) {
					open = false;
				}
				Intent notification = VGDrmAgent.newNotification(VGDrmAgent.CATEGORY_SECURE_SESSION_STATUS);
				notification.putExtra("vgdrmSecureSessionObj", VGDrmSecureSessionImpl.this);
				notification.putExtra("vgdrmSecureSessionStatus", status);
				VGDrmAgent.send(notification);
			}
		}, "vgdrm-secure-session");
		check.setDaemon(true);
		check.start();
	}

	private static VGDrmSecureSessionStatus check(String ip, int port) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
			InetAddress peer = socket.getInetAddress();
			boolean near = peer.isSiteLocalAddress() || peer.isLinkLocalAddress() || peer.isLoopbackAddress();
			return new VGDrmSecureSessionStatusImpl(near ? VGDRM_PROXIMITY_STATUS_OK : VGDRM_PROXIMITY_STATUS_FAIL,
					VGDRM_SECURE_SESSION_STATUS_OK);
		} catch (IOException e) {
			return new VGDrmSecureSessionStatusImpl(VGDRM_PROXIMITY_STATUS_FAIL, VGDRM_SECURE_SESSION_COMMUNICATION_ERROR);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	@Override
	public String toString() {
		return "VGDrmSecureSession{peer=" + peerIp + ":" + peerPort + ", open=" + open + "}";
	}
}
