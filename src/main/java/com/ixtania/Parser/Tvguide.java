/*
 * Parses TV guide XML with SAX into a list of channels and a list of programs. The constructor
 * stores the text; parse runs the parser with this object as the handler, and the getters return
 * the filled lists. Start tags create a new Channel or program model, characters gathers text, and
 * end tags copy that text into the current object or add the finished object to its list. Each
 * program is tagged with the number of the channel started most recently.
 */
package com.ixtania.Parser;

import com.ixtania.Model.Channel;
import com.ixtania.Model.Tvmodel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Tvguide extends DefaultHandler{


	Channel channel;
	Tvmodel tvmodel;


	int channelID=0;

	ArrayList<Channel> channelList;
	ArrayList<Tvmodel> tvmodelList;
	String tempVal,type;
	String data;

	public Tvguide(String xmlData,String type)
	{
		channelList = new ArrayList<Channel>();
		tvmodelList = new ArrayList<Tvmodel>();

		data = xmlData;
		this.type = type;
	}

	public byte parse()
	{

		InputStream is = null;
		try{
			is = new ByteArrayInputStream(data.getBytes());
			SAXParserFactory spf = SAXParserFactory.newInstance();
			if(null != spf)
			{
				SAXParser sp = spf.newSAXParser();
				sp.parse(is, this);
			}
		}catch (Exception e) 
		{
			System.out.println("Exception: " + e);
			e.printStackTrace();
		}
		finally
		{
			if(null != is)
			{
				try{
					is.close();
				}catch (Exception e) {
				}
			}
		}
		// Returns 1 when at least one program was parsed and 0 otherwise; the channel count plays
		// no part.
		if(null != tvmodelList && tvmodelList.size() > 0)
			return (byte) 1;
		else
			return (byte) 0;
	}

	// External entities are never loaded; they resolve to empty content
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
	{
		return new InputSource(new StringReader(""));
	}
	
	public ArrayList<Tvmodel> getTvModelList()
	{
		return tvmodelList;
	}

	public ArrayList<Channel> getChannelList()
	{
		return channelList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Cleared at every start tag, so the end tag of an element without child elements reads
		// only that element's own text.
		tempVal = "";

		if(localName.equalsIgnoreCase("Channel"))
		{
			channel = new Channel();
			// Channels are numbered in document order from 1; programs inside the second Channel
			// element get id 2.
			channelID++;
		}

		if(localName.equalsIgnoreCase("Program"))
		{
			tvmodel = new Tvmodel();
			// Takes the id of the most recently started channel, so a Program must come after its
			// Channel start tag.
			tvmodel.setChannelId(channelID);
		}

	}



	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		// Joins the text chunks since the latest start tag; each end tag reads whatever is stored here.
		tempVal = tempVal + new String(ch,start,length);
	}


	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {

		if(localName.equalsIgnoreCase("Channel"))
		{
			channelList.add(channel);
		}
		// ChannelName and Name are separate tags: the first names the channel, the second names
		// the current program.
		if(localName.equalsIgnoreCase("ChannelName"))
		{ 
			channel.setName(tempVal);
		}
		if(localName.equalsIgnoreCase("Img"))
			channel.setImage(tempVal);



		if(localName.equalsIgnoreCase("Program"))
		{
			tvmodelList.add(tvmodel);
		}

		if(localName.equalsIgnoreCase("Name"))
		{ 
			tvmodel.setProgrammName(tempVal);
		}
		if(localName.equalsIgnoreCase("StartTime"))
		{
			tvmodel.setProgramStartTime(tempVal);

		}
		if(localName.equalsIgnoreCase("EndTime"))
		{
		}

	}

}
