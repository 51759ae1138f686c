// Stand-in for the DRM agent SDK (not served): a status sent with the agent's notifications (extra "vgdrmStatusObj").
package com.solvolia.vgdrm.api.generic;

import java.io.Serializable;

public interface VGDrmStatus extends Serializable {

	int getStatusCode();

	int getStatusPayload();
}
