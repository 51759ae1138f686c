// Stand-in for the DRM agent SDK (not served): receives the result of VGDrmController.activateDevice.
package com.solvolia.vgdrm.api.base;

public interface VGDrmOnActivationListener {

	void onActivationResult(int activationStatus, int result);
}
