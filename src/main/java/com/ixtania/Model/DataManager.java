package com.ixtania.Model;

import java.util.Hashtable;

/**
 * Process-wide key/value store reached through getInstance. Every access goes through the static
 * mutex.
 */
public class DataManager {

	private final Hashtable<String, Object> model;
	private static final String TAG = DataManager.class.getSimpleName();

	private static DataManager instance;

	Boolean isAdvertisementPresent;
	
	public Boolean getIsAdvertisementPresent() {
		return isAdvertisementPresent;
	}

	public void setIsAdvertisementPresent(Boolean isAdvertisementPresent) {
		this.isAdvertisementPresent = isAdvertisementPresent;
	}

	public static DataManager getInstance() {
		if (instance != null) {
			return instance;
		}

		synchronized (mutex) {
			// The second null check inside the lock stops two first callers from each creating an
			// instance.
			if (instance == null) {
				instance = new DataManager();
			}
			return instance;
		}
	}

	private static Object mutex = new Object();

	private DataManager() {
		model = new Hashtable<String, Object>();
	}

	/**
	 * Store specified Object reference in Data Model.
	 */
	public void storeObject(String inKey, Object inObject) {
		synchronized (mutex) {
			// Hashtable rejects null keys and values, so passing null for either argument throws
			// NullPointerException.
			model.put(inKey, inObject);
		}
	}

	/**
	 * @return Object @param String key Obtain Object from Data Model.
	 */
	public Object getObject(String inKey) {
		synchronized (mutex) {
			return (model == null) ? null : model.get(inKey);
		}
	}

	/*
	 * Remove Object specified by key passed as argument from data model, if
	 * object is no more used.
	 */
	public boolean removeObject(String inKey) {
		synchronized (mutex) {
			boolean outcome = false;
			Object remObject = model.remove(inKey);
			// Hashtable holds no null values, so false means the key was absent.
			if (remObject != null) {
				outcome = true;
			}
			return outcome;
		}
	}

	/*
	 * Reset the data model.
	 */
	public boolean resetDataModel() {
		// Always returns true. A failure in clear is only printed.
		boolean returnValue = true;
		synchronized (mutex) {
			try {
				model.clear();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return Boolean.valueOf(returnValue);
		}
	}
}
