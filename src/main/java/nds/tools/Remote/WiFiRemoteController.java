package nds.tools.Remote;

import android.content.Context;

import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.Main;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WiFiRemoteController{

	private static WiFiRemoteController _instance = null;
	private Context context = null;
	private boolean success = false;
	private String strCommand = "";
	
	/**
	 * A non-null context replaces the stored one; passing null keeps the previous context.
	 */
	public static WiFiRemoteController getInstance(Context ctxt){
		if(_instance == null){ 
			_instance = new WiFiRemoteController();
		}
		if(ctxt!=null){
			_instance.context = ctxt;
		}
		return _instance;
	}
	
	public void setKeyToBeSentAfterDiscovery(String key){
		strCommand = key;
	}
	
	public String getKeyToBeSentAfterDiscovery(){
		return strCommand;
	}
	
	/**
	 * An interrupt is only printed, and the thread's interrupt flag stays cleared.
	 */
	public static void addInterval()
	{
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void pressKey(int digit){
		String[] key_array = {"KEY_0","KEY_1","KEY_2","KEY_3","KEY_4","KEY_5","KEY_6","KEY_7","KEY_8","KEY_9"};
		// A digit outside 0..9 sends nothing.
		for(int i=0;i <= 9;i++)
		{
			String temp = key_array[i];
			if(digit == i)
			{
				sendKey(temp);
			}
		}
	}

	/**
	 * A three-digit channel is padded to four digits, then each digit is pressed with a 500 ms
	 * pause. For "123" that is KEY_0, KEY_1, KEY_2, KEY_3 and about 2 s in all; "1207" is sent as
	 * it is. A non-digit character throws, which is caught, and the queued key is cleared either way.
	 */
	public void sendSTBKey(String key)
	{
		String chStr = key;
		try{
			if(isReachable())
			{
				if(chStr.length() == 3){
					chStr = "0" + chStr;
				}
				addInterval();
				for(int i=0;i<chStr.length();i++)
				{
					int temp = Integer.parseInt(chStr.substring(i, i+1));
					pressKey(temp);
					addInterval();
				}
			}
			else{
				Utils.closeVNC();
				if(context != null){
					ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage("Please Check your STB/Wi-Fi Connection", "", "", context);
				}
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
		setKeyToBeSentAfterDiscovery("");
	}

	/**
	 * Returns the KEYBINDING of the first AREA whose HREF equals key, or null when none matches.
	 * If the asset fails to parse, dom stays null and the lookup throws.
	 */
	public String getParsedKeyCode(String key)
	{
		Document dom = null;
		InputStream in = null;
		try
		{
			in = Main.getAppContext().getAssets().open("KeyMapper.xml");
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			dom = db.parse(in);
		}catch(ParserConfigurationException pce) {
			pce.printStackTrace();
		}catch(SAXException se) {
			se.printStackTrace();
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}finally{
			if(in != null){
				try{
					in.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		
		NodeList nl = dom.getDocumentElement().getElementsByTagName("AREA");
		if(nl != null && nl.getLength() > 0)
		{
			
			for ( int i = 0; i < nl.getLength(); i++) {
				Element el = (Element)nl.item(i);
			    String href = el.getAttribute("HREF");
			    if(href.equals(key))
			    {
			    	return el.getAttribute("KEYBINDING");
			    }
		    }
		   
		}
		
		return null;
	}

	// this functon is called when key is pressed
	public void sendKey(String key) {

		// presses the button on the vnc server
		success = false;
		Utils.jvnc.sendKeys("DeadBeef");
		// A failed write causes one reconnect and one retry whose result is not checked. success
		// becomes true whenever no exception escapes.
		if (!Utils.jvnc.sendKeys(getParsedKeyCode(key))){
				// we couldn't send the key press to the vnc server
				// possibly because the connection broke. So, retry once
				// again, reinit the connection
				Utils.initVNC(Utils.hostAddress, Integer.parseInt(Utils.urlport), null, false);
				Utils.jvnc.sendKeys(getParsedKeyCode(key));
				
		}
		success = true;
	}

	public boolean isReachable(){
		boolean reachable;
		InetAddress in = null;
		try {
			in = InetAddress.getByName(Utils.hostAddress);
			// Waits at most 2000 ms.
			reachable = in.isReachable(2000);
		} catch (UnknownHostException e) {
			reachable = false;
			e.printStackTrace();
		} catch (IOException e) {
			reachable = false;
			e.printStackTrace();
		}
		return reachable;
	}
}
