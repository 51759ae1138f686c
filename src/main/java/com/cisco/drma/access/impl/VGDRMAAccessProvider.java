/*
 * Static entry point that hands out the DRM access objects. The controller, secure session,
 * downloader, player and video request queue manager each come from their class's getInstance with
 * the given context, while the secure HTTP accessor is created anew on every call.
 */
package com.cisco.drma.access.impl;

import android.content.Context;

import com.cisco.drma.access.DRMAControllerAccessor;
import com.cisco.drma.access.DRMADownloaderAccessor;
import com.cisco.drma.access.DRMAPlayerAccessor;
import com.cisco.drma.access.DRMASecureHttpAccessor;
import com.cisco.drma.access.DRMASecureSessionController;

public class VGDRMAAccessProvider {

  public static DRMAControllerAccessor getDRMAController(Context context) {
    return VGDRMAControllerAccessor.getInstance(context);
  }

  public static DRMASecureSessionController getSecureSessionController(Context context) {
    return VGDRMASecureSessionController.getInstance(context);
  }

  public static DRMADownloaderAccessor getDownloaderController(Context context) {
    return VGDRMADownloaderAccessor.getInstance(context);
  }

  public static DRMAPlayerAccessor getPlayerController(Context context) {
    return VGDRMAPlayerAccessor.getInstance(context);
  }

  /**
   * Needs no Context, and each call returns a separate instance.
   */
  public static DRMASecureHttpAccessor getSecureHttpAccessorInstance() {
    return new VGDRMASecureHttpAccessor();
  }

  public static VideoRequestQueueManager getVideoRequestQueueManagerInstance(Context context) {
    return VideoRequestQueueManager.getInstance(context);
  }


}
