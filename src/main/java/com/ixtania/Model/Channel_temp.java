/*
 * Mutable holder for one channel: its int id, a serId string, a name, an image, and the list of
 * Tvmodel programme entries set through setTvModel.
 */
package com.ixtania.Model;

import java.util.List;

public class Channel_temp {


	public List<Tvmodel> getTvModel() {
		return tvProg;
	}
	public void setTvModel(List<Tvmodel> tvm) {
		this.tvProg = tvm;
	}
	/**
	 * The setter stores the list reference it is given, so later changes to that list show through
	 * getTvModel.
	 */
	List<Tvmodel> tvProg;
	
	
	int chId;
	String serId, name, image;


	
	public int getChId()
	{
		return chId;
	}
	public void setChId(int chId)
	{
		this.chId=chId;		
	}

	
	public String getSerId()
	{
		return serId;
	}
	public void setSerId(String serid)
	{
		this.serId=serid;		
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name)
	{
		this.name=name;
	}

	
	public String getImage() {
		return image;
	}
	public void setImage(String image)
	{
		this.image=image;
	}
	

	/**
	 * tvProg prints through List.toString, and Tvmodel does not override toString, so each entry
	 * shows in Object's default form.
	 */
	@Override
	public String toString() {
		return "Channel [name=" + name + ", image=" + image + ", chId="
				+ chId + ", serId="
				+ serId+ ", tvProg=" + tvProg
				+ "]";
	}

}
