// Stand-in for the DRM agent SDK (not served): the agent's controller (set-up, service binding, activation, device identity).
package com.solvolia.vgdrm.api.base;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.HashMap;

/**
 * An interface with no bodies here; getSoftwareUpgradeRequiredStatus answers an enum whose only
 * constant, NOT_REQUIRED, reports value 0 through its ordinal.
 */
public interface VGDrmController {

	enum VGDrmActivationReason {
		VGDRM_ACTIVATION_REASON_NEW_DEVICE,
		VGDRM_ACTIVATION_REASON_REPAIR_DEVICE
	}

	enum VGDrmActivationType {
		VGDRM_ACTIVATION_TYPE_NORMAL,
		VGDRM_ACTIVATION_TYPE_GUEST
	}

	enum VGDrmSoftwareUpgradeStatus {
		VGDRM_SOFTWARE_UPGRADE_NOT_REQUIRED;

		public int getValue() {
			return ordinal();
		}
	}

	void setOnActivationListener(VGDrmOnActivationListener listener);

	void setConfiguration(Context context, HashMap<String, String> configuration);

	void initDrm(Context context);

	void bindVGDrmService(Context context, ServiceConnection connection);

	void unbindVGDrmService(Context context, ServiceConnection connection);

	void activateDevice(int authenticationType, String userId, String password, VGDrmActivationReason reason,
			String deviceName, VGDrmActivationType activationType);

	void shutDownDrm(Context context);

	void deactivateDevice();

	String getDrmClientID();

	String getDrmVersion();

	String getUniqueDeviceIdentifier();

	String getDeviceID();

	String getHomeDomainId();

	boolean isConnectionRequired();

	boolean isDeviceActivated();

	VGDrmSoftwareUpgradeStatus getSoftwareUpgradeRequiredStatus();
}
