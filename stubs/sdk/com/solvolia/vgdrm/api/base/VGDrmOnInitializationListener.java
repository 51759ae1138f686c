// Stand-in for the DRM agent SDK (not served): receives the result of the agent's initialisation.
package com.solvolia.vgdrm.api.base;

public interface VGDrmOnInitializationListener {

	void onInitializationResult(int result);
}
