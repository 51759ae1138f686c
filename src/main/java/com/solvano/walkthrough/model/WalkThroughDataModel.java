/*
 * Holds one walkthrough entry: a widget name paired with a flag saying whether its walkthrough has
 * been shown, both changeable through plain setters after construction.
 */
package com.solvano.walkthrough.model;

import com.solvano.model.Data;

public class WalkThroughDataModel implements Data {
	private String widgetName;
	private boolean isShown;

	public WalkThroughDataModel(String widgetName, boolean isShown) {
		this.widgetName = widgetName;
		this.isShown = isShown;
	}

	public String getWidgetName() {
		return widgetName;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	public boolean isShown() {
		return isShown;
	}

	public void setShown(boolean isShown) {
		this.isShown = isShown;
	}
}
