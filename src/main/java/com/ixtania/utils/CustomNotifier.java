/*
 * Lazily created single instance that sends a CustomEvent to every registered CustomListener.
 * Register, unregister and notify all synchronize on that instance. Notification runs through
 * processListenerQueue over a snapshot of the list.
 */
package com.ixtania.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implement singleton pattern.
 */
public class CustomNotifier {

	// Singleton object
	private static CustomNotifier instance = null;
	private List<CustomListener> _listeners = null;

	private final int REGISTER_LISTENER = 0;
	private final int UNREGISTER_LISTENER = 1;
	private final int NOTIFY_LISTENER = 2;

	private CustomNotifier() {
		_listeners = new ArrayList<CustomListener>();
	}

	public static CustomNotifier getInstance() {
		if (instance == null) {
			instance = new CustomNotifier();
		}
		return instance;
	}

	public synchronized void registerListener(CustomListener listener) {
		// Removing first keeps a listener in the list at most once, and re-registering moves it to
		// the end, so it is notified last.
		_listeners.remove(listener);
		_listeners.add(listener);
	}

	public synchronized void unRegisterListener(CustomListener listener) {
		_listeners.remove(listener);
	}

	public synchronized void notifyListenters(CustomEvent event) {
		processListenerQueue(NOTIFY_LISTENER, null, event);
	}

	private synchronized void processListenerQueue(final int operationType,
			final CustomListener listener, final CustomEvent event) {
		switch (operationType) {
		case REGISTER_LISTENER: {
			if (listener != null) {
				if (false == _listeners.contains(listener)) {
					_listeners.add(listener);
				}
			}
		}
			break;
		case UNREGISTER_LISTENER: {
			_listeners.remove(listener);
		}
			break;
		case NOTIFY_LISTENER: {
			// The try wraps the whole loop, so an exception from one listener stops delivery to
			// the listeners after it.
			try {
				// Iterating a copy lets a listener register or unregister from inside eventNotify
				// without disturbing this pass.
				List<CustomListener> listeners = new ArrayList<CustomListener>(
						_listeners);
				for (int i = 0; i < listeners.size(); i++) {
					// registerListener accepts null, so null entries can exist; they are skipped
					// here.
					if (null != listeners.get(i)) {
						listeners.get(i).eventNotify(event);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		}
	}

}
