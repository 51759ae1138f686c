/*
 * EventObject with an int type and a String code for DRMCustomListener; the constructor always
 * replaces the empty default, even with null.
 */
package com.ixtania.utils;

import java.util.EventObject;

public class DRMCustomEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	public int						eventType;
	public String					eventCode = "";

	public DRMCustomEvent(final Object source, final int _eventType, final String code) {
		super(source);
		this.eventType = _eventType;
		this.eventCode = code;
	}

}
