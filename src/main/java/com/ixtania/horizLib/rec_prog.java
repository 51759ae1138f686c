/*
 * Plain holder pairing a title string with an int icon value.
 */
package com.ixtania.horizLib;

public class rec_prog {
	
	public String title;
	public int icon;
	public rec_prog() {
		super();
	}
	public rec_prog(int icon, String title){
		
		this.icon = icon;
		this.title = title;
	}

}
