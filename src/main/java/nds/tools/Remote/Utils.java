/*
 * Holds the static VNC state shared across the remote package: the connection, a connected flag,
 * and the host and port that DeviceDisplay writes from the device's UI listing. initVNC opens a
 * socket, runs the RFB handshake, and then sends any key queued on WiFiRemoteController. closeVNC
 * closes the socket and clears the flag.
 */
package nds.tools.Remote;

import com.quanoren.utils.Utilities;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomNotifier;

public class Utils {
	public static VNC jvnc = null;
	public static String urlip = "";
	public static String urlport = null;
	public static String hostAddress = null;
	public static Boolean vncConnStatus = false;
	
	private static boolean _isWifiRem = false;
	public static void initVNC(String vncHost, int vncPort, String vncPassword, boolean isWifiRem)
	{
		_isWifiRem = isWifiRem;
		try{
			jvnc = new VNC(vncHost, vncPort);
			openVncConnection();
			
		}
		catch (Exception ex){
			Utilities.showLogCat("openVncConnectionExx:1: "+ex.toString());
		}
	}
	/**
	 * Returns true unless closing the socket throws. Calling it with no connection open still
	 * succeeds and clears vncConnStatus.
	 */
	public static Boolean closeVNC(){
		Boolean status = false;
		try{
			if(jvnc!=null){
				jvnc.close();
			}
			vncConnStatus=false;
			status = true;
		}
		catch (Exception ex){
			Utilities.showLogCat("openVncConnectionExx:2: "+ex.toString());
		} 
		return status;
	}
	
	/**
	 * The handshake steps must run in this order, each one reading or writing the next message on
	 * the stream. vncConnStatus becomes true only after the server init is read, and any failure
	 * closes the socket and leaves the flag false.
	 */
	private static void openVncConnection(){
		
		try{
			jvnc.readVersionMsg();   
			jvnc.writeVersionMsg();
			
			jvnc.negotiateSecurity(0);
			
			jvnc.authenticateNone();	
			jvnc.writeClientInit();

			Thread.sleep(1000);
			
			jvnc.readServerInit1();
			vncConnStatus=true;
			if(WiFiRemoteController.getInstance(null).getKeyToBeSentAfterDiscovery().length() != 0){
				WiFiRemoteController.getInstance(null).sendSTBKey(WiFiRemoteController.getInstance(null).getKeyToBeSentAfterDiscovery());
			}
			
			if(_isWifiRem){
				CustomEvent keyEvent = new CustomEvent(CustomNotifier.getInstance(), 6, Integer.valueOf(1));
				CustomNotifier.getInstance().notifyListenters(keyEvent);
			}
			
		}catch(Exception e){
			closeVNC();
			vncConnStatus=false;
			Utilities.showLogCat("openVncConnectionExx:3: "+e.toString());
		}

	}

}
