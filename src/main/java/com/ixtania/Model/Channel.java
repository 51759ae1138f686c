/*
 * Plain holder for one guide channel: its id, service id, name, image and programme list, each
 * read and written through a getter and setter pair.
 */
package com.ixtania.Model;

import java.util.List;

/**
 * A channel of the guide with its programme list (tvProg stays null until setTvModel is called).
 */
public class Channel {

	int chId;
	String serId, name, image;
	List<Tvmodel> tvProg;

	public int getChId() {
		return chId;
	}

	public void setChId(int chId) {
		this.chId = chId;
	}

	public String getSerId() {
		return serId;
	}

	public void setSerId(String serId) {
		this.serId = serId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * This pair is named TvModel but works on the tvProg field; the list is stored as given, not
	 * copied.
	 */
	public List<Tvmodel> getTvModel() {
		return tvProg;
	}

	public void setTvModel(List<Tvmodel> tvm) {
		this.tvProg = tvm;
	}

	@Override
	public String toString() {
		// tvProg is printed through its own toString, so every programme appears in the text.
		return "Channel [name=" + name + ", image=" + image + ", chId=" + chId + ", serId=" + serId
				+ ", tvProg=" + tvProg + "]";
	}
}
