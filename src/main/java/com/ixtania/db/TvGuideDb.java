/*
 * Builds, at construction, the list of channels for a genre and sub-genre, each holding its
 * programmes for one day from a given hour. Rows come from DbHelperEpg; getChannelList then
 * returns the finished list.
 */
package com.ixtania.db;

import android.content.Context;

import com.ixtania.Model.Channel;
import com.ixtania.Model.Tvmodel;

import java.util.ArrayList;
import java.util.List;

public class TvGuideDb {
	private int dayNum;
	public Channel channel;
	public Tvmodel tvmodel;
	private String subGnrId,genreId;
	ArrayList<Channel> channelList;
	ArrayList<Tvmodel> tvmodelList;
	Context context;
	private int startHour=0;
	DbHelperEpg em;

	public TvGuideDb(Context c, String gnrId,String subGnrId,
			int dNum,int hour) {
		context = c;
		channelList = new ArrayList<Channel>();
		genreId=gnrId;
		this.subGnrId=subGnrId;
		em = new DbHelperEpg(c);
		dayNum=dNum;
		startHour=hour;
		
		ArrayList<Channel> chList = em.getChannelByGnrSubGnrId(genreId, subGnrId);
		for (int x = 0; x < chList.size(); x++) {
			// Each channel gets a fresh Channel copy of four fields; the public channel field ends
			// up pointing at the last copy.
			channel = new Channel();
			channel.setChId(chList.get(x).getChId());
			channel.setSerId(chList.get(x).getSerId());
			channel.setName(chList.get(x).getName());
			channel.setImage(chList.get(x).getImage());
			
			// The hour is passed as a bare number string, so 18 becomes "18", which
			// getProgramsByChannelId treats as 18:00.
			List<Tvmodel> tv = em.getProgramsByChannelId(""+chList.get(x).getChId(),dayNum,
					""+startHour,false);
			channel.setTvModel(tv);
			channelList.add(channel);
		}
	}
	
	public ArrayList<Channel> getChannelList() {
		return channelList;
	}
	
}
