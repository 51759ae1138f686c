// Stand-in for the DRM agent SDK (not served): the agent's controller. Its device state (activation, identity)
// lives in SharedPreferences of the context it is set up with, so it outlives a restart of the app; binding
// answers with the VGDRM_CATEGORY_SERVICE_BINDING notification, activation through the activation listener.
package com.solvolia.vgdrm.impl.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Binder;

import com.solvolia.vgdrm.api.base.VGDrmActivationException;
import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.base.VGDrmInitializationException;
import com.solvolia.vgdrm.api.base.VGDrmOnActivationListener;
import com.solvolia.vgdrm.impl.generic.VGDrmAgent;

import java.util.HashMap;
import java.util.UUID;

public class VGDrmControllerImpl implements VGDrmController {

	private static final int INITIALIZATION_STATUS_SUCCESS = 0x0000;
	private static final int INITIALIZATION_STATUS_ALREADY_INITIALIZED = 0x7E1001FE;
	private static final int INITIALIZATION_STATUS_RESOURCE_ALLOCATION_FAILED = 0xFE100201;
	private static final int ACTIVATION_STATUS_OK = 0x0000;
	private static final int ACTIVATION_STATUS_USER_ALREADY_ACTIVATED = 0xFDEF000C;
	private static final int ACTIVATION_STATUS_INTERNAL_ERROR = 0xFDE00005;
	private static final int ACTIVATION_STATUS_WRONG_USERNAME_OR_SECURITY_PARAMETER = 0xFDE00002;

	private static final String VERSION = "1.0.0-stand-in";

	private static final String KEY_DEVICE_UUID = "deviceUuid";
	private static final String KEY_ACTIVATED = "activated";
	private static final String KEY_USER = "activatedUser";

	private volatile VGDrmOnActivationListener activationListener;
	private boolean initialized = false;

	public VGDrmControllerImpl() {
	}

	@Override
	public void setOnActivationListener(VGDrmOnActivationListener listener) {
		this.activationListener = listener;
	}

	@Override
	public void setConfiguration(Context context, HashMap<String, String> configuration) {
		if (context == null) {
			throw new VGDrmInitializationException(INITIALIZATION_STATUS_RESOURCE_ALLOCATION_FAILED, "No context");
		}
		VGDrmAgent.attach(context);
		if (configuration != null) {
			VGDrmAgent.configure(configuration);
		}
	}

	@Override
	public void initDrm(Context context) {
		if (context == null) {
			throw new VGDrmInitializationException(INITIALIZATION_STATUS_RESOURCE_ALLOCATION_FAILED, "No context");
		}
		VGDrmAgent.attach(context);
		deviceUuid();
		synchronized (this) {
			initialized = true;
		}
	}

	@Override
	public void bindVGDrmService(final Context context, final ServiceConnection connection) {
		if (context == null) {
			throw new VGDrmInitializationException(INITIALIZATION_STATUS_RESOURCE_ALLOCATION_FAILED, "No context");
		}
		VGDrmAgent.attach(context);
		deviceUuid();
		final int extendedStatus;
		synchronized (this) {
			extendedStatus = initialized ? INITIALIZATION_STATUS_ALREADY_INITIALIZED : INITIALIZATION_STATUS_SUCCESS;
			initialized = true;
		}
		VGDrmAgent.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (connection != null) {
					connection.onServiceConnected(new ComponentName(context, VGDrmControllerImpl.class), new Binder());
				}
				Intent notification = VGDrmAgent.newNotification(VGDrmAgent.CATEGORY_SERVICE_BINDING);
				notification.putExtra("serviceInitStatus", 0);
				notification.putExtra("serviceInitExtendedStatus", extendedStatus);
				VGDrmAgent.send(notification);
			}
		});
	}

	@Override
	public void unbindVGDrmService(Context context, ServiceConnection connection) {
		// The agent keeps running in this process; nothing is held for the connection.
	}

	@Override
	public void activateDevice(int authenticationType, String userId, String password, VGDrmActivationReason reason,
			String deviceName, VGDrmActivationType activationType) {
		if (VGDrmAgent.getContext() == null) {
			throw new VGDrmActivationException(ACTIVATION_STATUS_INTERNAL_ERROR, "The DRM agent is not set up");
		}
		final int status;
		SharedPreferences prefs = VGDrmAgent.getPreferences();
		if (userId == null || userId.trim().length() == 0 || password == null || password.length() == 0) {
			status = ACTIVATION_STATUS_WRONG_USERNAME_OR_SECURITY_PARAMETER;
		} else if (prefs.getBoolean(KEY_ACTIVATED, false) && reason != VGDrmActivationReason.VGDRM_ACTIVATION_REASON_REPAIR_DEVICE) {
			status = ACTIVATION_STATUS_USER_ALREADY_ACTIVATED;
		} else {
			prefs.edit()
					.putBoolean(KEY_ACTIVATED, true)
					.putString(KEY_USER, userId)
					.commit();
			status = ACTIVATION_STATUS_OK;
		}
		final VGDrmOnActivationListener listener = activationListener;
		if (listener != null) {
			VGDrmAgent.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onActivationResult(status, 0);
				}
			});
		}
	}

	@Override
	public void shutDownDrm(Context context) {
		synchronized (this) {
			initialized = false;
		}
	}

	@Override
	public void deactivateDevice() {
		VGDrmAgent.getPreferences().edit()
				.remove(KEY_ACTIVATED)
				.remove(KEY_USER)
				.commit();
	}

	@Override
	public String getDrmClientID() {
		return getDeviceID();
	}

	@Override
	public String getDrmVersion() {
		return VERSION;
	}

	public String getDnxoVersion() {
		return VERSION;
	}

	public String getCsmVersion() {
		return VERSION;
	}

	/** The device's identifier for this installation (a random UUID made on first use). */
	@Override
	public String getUniqueDeviceIdentifier() {
		return deviceUuid();
	}

	@Override
	public String getDeviceID() {
		return deviceUuid().replace("-", "").toUpperCase();
	}

	/** The household (account) the device is activated for; "" when not activated. */
	@Override
	public String getHomeDomainId() {
		SharedPreferences prefs = VGDrmAgent.getPreferences();
		return prefs.getBoolean(KEY_ACTIVATED, false) ? prefs.getString(KEY_USER, "") : "";
	}

	/** The stand-in agent works without a connection to the DRM head-end, so it never asks for one. */
	@Override
	public boolean isConnectionRequired() {
		return false;
	}

	@Override
	public boolean isDeviceActivated() {
		return VGDrmAgent.getContext() != null && VGDrmAgent.getPreferences().getBoolean(KEY_ACTIVATED, false);
	}

	@Override
	public VGDrmSoftwareUpgradeStatus getSoftwareUpgradeRequiredStatus() {
		return VGDrmSoftwareUpgradeStatus.VGDRM_SOFTWARE_UPGRADE_NOT_REQUIRED;
	}

	private static synchronized String deviceUuid() {
		SharedPreferences prefs = VGDrmAgent.getPreferences();
		String uuid = prefs.getString(KEY_DEVICE_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_DEVICE_UUID, uuid).commit();
		}
		return uuid;
	}
}
