// Stand-in for the DRM agent SDK (not served): output protection - keeps the activity's window out of screenshots
// and non-secure displays (FLAG_SECURE).
package com.solvolia.vgdrm.impl.security;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.solvolia.vgdrm.api.security.VGDrmOutputProtectionException;

public class VGDrmOutputProtectionImpl {

	private static final int VGDRM_STATUS_ERROR_WRONG_PARAMS = 0xFE100207;

	private static VGDrmOutputProtectionImpl instance;

	private VGDrmOutputProtectionImpl() {
	}

	public static synchronized VGDrmOutputProtectionImpl getInstance() {
		if (instance == null) {
			instance = new VGDrmOutputProtectionImpl();
		}
		return instance;
	}

	public void preventScreenCapture(Context context, Activity activity) {
		Window window = (activity != null) ? activity.getWindow() : null;
		if (window == null) {
			throw new VGDrmOutputProtectionException(VGDRM_STATUS_ERROR_WRONG_PARAMS, "No activity window to protect");
		}
		window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}
}
