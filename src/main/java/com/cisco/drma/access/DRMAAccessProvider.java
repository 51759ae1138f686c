package com.cisco.drma.access;

import android.content.Context;
import android.os.Handler;

/**
 * Provides access to the DRMA controllers: the DRMA controller, the secure session
 * controller, the player controller, the downloader controller and the secure HTTP accessor.
 */
public interface DRMAAccessProvider {
	
	/**
	 * Only the DRMA controller getter takes a Context and Handler. The other controllers are
	 * obtained without arguments.
	 */
	public DRMAControllerAccessor getDRMAController(Context context, Handler handler);
	
	public DRMASecureSessionController getSecureSessionController();
	
	public DRMAPlayerAccessor getPlayerController();
	
	public DRMADownloaderAccessor getDownloaderController();
	
	public DRMASecureHttpAccessor getSecureHttpAccessor();
}
