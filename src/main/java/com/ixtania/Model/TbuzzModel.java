/*
 * Holds one tBuzz entry as three strings (user name, text and image URL), each with a setter and a
 * getter, and each null until set.
 */
package com.ixtania.Model;

public class TbuzzModel {

	private String userName;
	private String tBuzzText;
	private String imageUrl;
	
	public void setUserName(String value){
		this.userName=value;
	}
	public String getUserName(){
		return userName;
	}
	
	public void setTbuzzText(String value){
		this.tBuzzText=value;
	}
	public String getTbuzzText(){
		return tBuzzText;
	}
	
	public void setImageUrl(String value){
		this.imageUrl=value;
	}
	public String getImageUrl(){
		return imageUrl;
	}
	
	
}
