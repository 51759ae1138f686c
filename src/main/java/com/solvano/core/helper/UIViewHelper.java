package com.solvano.core.helper;

import android.app.Activity;
import android.app.Service;
import android.os.Handler;

/**
 * This Abstract class handles the activity or service class which uses services.
 */
public abstract class UIViewHelper extends Handler {

	/** The context. */
	private Activity context;

	/** The service. */
	private Service service;

	/**
	 * This constructor is used when abstract class implemented by Activity.
	 * 
	 * @param context is caller of this constructor
	 */
	public UIViewHelper(Activity context) {
		// Only one of context or service is set, and the other stays null.
		this.context = context;
	}

	/**
	 * This constructor is used when abstract class implemented by Service.
	 * 
	 * @param service the caller of this constructor
	 */
	public UIViewHelper(Service service) {
		// For helpers built this way, getContext() returns null until setContext is called.
		this.service = service;
	}

	/**
	 * This method is used to initialize the activity.
	 */
	public abstract void initialize();

	/**
	 * Gets the context of the activity or service which is handled by this class.
	 * 
	 * @return the context
	 */
	public Activity getContext() {
		// This is null when the helper was created with a Service.
		return context;
	}

	/**
	 * Sets the context of the activity which is handled by this class.
	 * 
	 * @param context the new context
	 */
	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * Gets the service.
	 * 
	 * @return the service
	 */
	protected Service getService() {
		return service;
	}

}
