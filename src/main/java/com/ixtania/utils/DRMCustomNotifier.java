/*
 * Lazily created single instance that broadcasts DRMCustomEvent to registered DRMCustomListener
 * objects. Every public operation passes through processListenerQueue while holding the instance
 * lock. The operation constant picks the branch, and the unused argument is null.
 */
package com.ixtania.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implement singleton pattern.
 */
public class DRMCustomNotifier {

	// Singleton object
	private static DRMCustomNotifier				instance		= null;
	private List<DRMCustomListener>					_listeners		= null;

	private final int								REGISTER_LISTENER = 0;
	private final int								UNREGISTER_LISTENER = 1;
	private final int								NOTIFY_LISTENER = 2;

	private DRMCustomNotifier() {
		_listeners = new ArrayList<DRMCustomListener>();
	}

	public static DRMCustomNotifier getInstance() {
		if (instance == null) {
			instance = new DRMCustomNotifier();
		}
		return instance;
	}

	public synchronized void registerListener(DRMCustomListener listener) {
		processListenerQueue(REGISTER_LISTENER, listener, null);
	}

	public synchronized void unRegisterListener(DRMCustomListener listener) {
		processListenerQueue(UNREGISTER_LISTENER, listener, null);
	}

	public synchronized void notifyListenters(DRMCustomEvent event) {
		processListenerQueue(NOTIFY_LISTENER, null, event);
	}
	
	private synchronized void processListenerQueue(final int operationType, final DRMCustomListener listener, final DRMCustomEvent event){
		switch(operationType){
			case REGISTER_LISTENER:{
				// The contains check blocks duplicates, so a listener that is already registered
				// keeps its original position; a null listener can be added once.
				if(false == _listeners.contains(listener)){
					_listeners.add(listener);
				}
			}
			break;
			case UNREGISTER_LISTENER:{
				// Removes by equals; removing a listener that is not registered does nothing.
				_listeners.remove(listener);
			}
			break;
			case NOTIFY_LISTENER:{
				// A copy is iterated, so listeners that register or unregister inside eventNotify
				// do not affect the current pass.
				List<DRMCustomListener> listeners = new ArrayList<DRMCustomListener>();
				listeners.addAll(_listeners);
				Iterator<DRMCustomListener> i = listeners.iterator();
				// An exception from any listener, or a null entry, ends the pass, and the
				// listeners after it miss this event.
				try {
					while (i.hasNext()) {
						i.next().eventNotify(event);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		break;
		}
	}


}
