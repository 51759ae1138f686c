/*
 * EventObject carrying an int type code and an optional payload, passed to CustomListener through
 * CustomNotifier; obj stays null with the two-argument constructor.
 */
package com.ixtania.utils;

import java.util.EventObject;

public class CustomEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	public int eventType;
	public Object obj;

	public CustomEvent(final Object source, final int _eventType) {
		super(source);
		this.eventType = _eventType;
	}

	public CustomEvent(final Object source, final int _eventType, final Object obj) {
		super(source);
		this.eventType = _eventType;
		this.obj = obj;
	}

}
