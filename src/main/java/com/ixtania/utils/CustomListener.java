/*
 * Callback that CustomNotifier invokes for each broadcast CustomEvent.
 */
package com.ixtania.utils;

public interface CustomListener {

	public void eventNotify(CustomEvent event);

}
