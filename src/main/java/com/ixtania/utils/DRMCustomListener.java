/*
 * Callback that DRMCustomNotifier invokes with each broadcast DRMCustomEvent.
 */
package com.ixtania.utils;

public interface DRMCustomListener {

	public void eventNotify(DRMCustomEvent event);

}
