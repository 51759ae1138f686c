/*
 * Mutable row that joins a genre (id, sequence, name, image URL), one subgenre (id, name) and one
 * mapped channel (int channel id, service id, title). It can be filled through the nine-argument
 * constructor or field by field through setters. toString prints every field. Two fields are
 * spelled grn while their accessors say Gnr: getGnrName returns grnName and getGnrImgUrl returns
 * grnImgUrl.
 */
package com.ixtania.Model;

public class GenreModel {

	/**
	 * The sequence is held as a string, so any ordering by gnrSeq compares text: "10" sorts before
	 * "9" unless a caller converts it.
	 */
	String gnrId,gnrSeq,grnName,grnImgUrl,subGnrId,subGnrName;
	int mpChId;
	String mpSerId,mpChTitle;
	
	/**
	 * Arguments are stored in declaration order with no checks, so null values are kept as given.
	 */
	public GenreModel(String gnrId, String gnrseq, String grnName,
			String grnImgUrl, String subGnrId, String subGnrName, int mpChId,
			String mpSerId, String mpChTitle) {
		super();
		this.gnrId = gnrId;
		this.gnrSeq = gnrseq;
		this.grnName = grnName;
		this.grnImgUrl = grnImgUrl;
		this.subGnrId = subGnrId;
		this.subGnrName = subGnrName;
		this.mpChId = mpChId;
		this.mpSerId = mpSerId;
		this.mpChTitle = mpChTitle;
	}
	
	/**
	 * Leaves every string null and mpChId 0 until the setters run.
	 */
	public GenreModel(){

	}
	
	
	/*genre*/
	public String getGnrId() {
	      return gnrId;
	   }
	public void setGnrId(String value) {
	      this.gnrId= value;
	   }

	public String getGnrSeq() {
	      return  gnrSeq;
	   }
	public void setGnrSeq(String value) {
	      this. gnrSeq=value;
	   }
	
	public String getGnrName() {
	      return grnName;
	   }
	public void setGnrName(String value) {
	      this.grnName=value;
	   }
	
	public String getGnrImgUrl() {
	      return grnImgUrl;
	   }
	public void setGnrImgUrl(String value) {
	      this.grnImgUrl=value;
	   }
	
	/*subgenre*/
	public String getSubGnrId() {
	      return subGnrId;
	   }
	public void setSubGnrId(String value) {
		subGnrId=value;
	   }
	
	public String getSubGnrName() {
	      return subGnrName;
	   }
	public void setSubGnrName(String value) {
		subGnrName=value;
	   }
	
	/*mapping*/
	public int getMpChId() {
	      return mpChId;
	   }
	public void setMpChId(int value) {
		mpChId=value;
	   }
	
	public String getMpSerId() {
	      return mpSerId;
	   }
	public void setMpSerId(String value) {
		mpSerId=value;
	   }
	
	public String getMpChTitle() {
	      return mpChTitle;
	   }
	public void setMpChTitle(String value) {
	      this.mpChTitle=value;
	   }
	/**
	 * The labels follow the field names, so the genre name and image appear as grnName and
	 * grnImgUrl in the output.
	 */
	@Override
	public String toString() {
		return "GenreModel [gnrId=" + gnrId + ", gnrSeq=" + gnrSeq
				+ ", grnName=" + grnName + ", grnImgUrl=" + grnImgUrl
				+ ", subGnrId=" + subGnrId + ", subGnrName=" + subGnrName
				+ ", mpChId=" + mpChId + ", mpSerId=" + mpSerId
				+ ", mpChTitle=" + mpChTitle + "]";
	}
}
