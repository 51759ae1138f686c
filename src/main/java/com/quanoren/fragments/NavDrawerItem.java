package com.quanoren.fragments;

/**
 * One entry of the main screen's navigation drawer: its title and icon.
 */
public class NavDrawerItem {

	private String title;
	private int icon;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @return the drawable resource id of the icon
	 */
	public int getIcon() {
		return icon;
	}
}
