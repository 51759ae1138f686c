/*
 * Holds six strings (time, bbar, bTitle, bSub, bimg and burl), each with a getter and setter.
 * Nothing is validated, and a field stays null until its setter runs.
 */
package com.ixtania.Model;

public class Highlight {
	String time, bbar, bTitle, bSub, bimg, burl;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBbar() {
		return bbar;
	}

	public void setBbar(String bbar) {
		this.bbar = bbar;
	}

	public String getbTitle() {
		return bTitle;
	}

	public void setbTitle(String bTitle) {
		this.bTitle = bTitle;
	}

	public String getbSub() {
		return bSub;
	}

	public void setbSub(String bSub) {
		this.bSub = bSub;
	}

	public String getBimg() {
		return bimg;
	}

	public void setBimg(String bimg) {
		this.bimg = bimg;
	}

	public String getBurl() {
		return burl;
	}

	public void setBurl(String burl) {
		this.burl = burl;
	}

}
