/*
 * Wraps a discovered UPnP device so it can be listed and used to start a VNC remote session.
 * Setters attach the device's content-directory and remote-UI services, the Android UPnP service,
 * a Context and a UpnpService. Equality, hashing and the list label all follow the wrapped device.
 * initVNCConnection invokes the device's GetCompatibleUIs action asynchronously, and parseXMLgetIP
 * pulls a uri from the returned listing. The host and port in that uri are written to Utils before
 * Utils.initVNC opens the connection.
 */
package nds.tools.Remote;

import android.content.Context;

import cisco.upnp.ControlPoint2;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionArgumentValue;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DeviceDisplay {

	private Device device = null;
	private UpnpService upnpService = null;
	private static DeviceDisplay instance = null;
	private Context context = null;

	/**
	 * The device must be non-null before equals, hashCode or toString is called, since each one
	 * dereferences it directly.
	 */
	public DeviceDisplay(Device device) {
		this.device = device;
	}
	
	// this is functionality of Media Service (Cling)
	private Service contentDirectory;
	public void setContentDirectoryService(Service service)
	{
		contentDirectory = service;
	}
	
	public static void setInstance( DeviceDisplay deviceDisplay )
	{
		instance = deviceDisplay;
	}
	
	// this is functionality of Remote UI Service (Cling)
	private Service remoteUI;
	public void setRemoteUIService(Service service)
	{
		remoteUI = service;
	}
	
	public Service getContentDirectoryService(){return contentDirectory;}
	public Service getRemoteUIService(){return remoteUI;}
	
	// For Droid stack
	private AndroidUpnpService droidUpnpService;
	public void setDroidUpnpService(AndroidUpnpService _service)
	{
		droidUpnpService = _service;
	}
	public AndroidUpnpService getDroidUpnpService()
	{
		return droidUpnpService;
	}
	
	public void setContext(Context tmp){context = tmp;}
	public Context getContext(){return context;}
	
	public Device getDevice() {
		return device;
	}

	/**
	 * Two wrappers are equal when their devices are equal, so a list or set of wrappers treats a
	 * rediscovered device as the same entry. hashCode delegates to the same device to stay
	 * consistent with this.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean toReturn = true;
		if (this == obj){
			toReturn = true;
		}
		else if ((obj == null) || (getClass() != obj.getClass())){
			toReturn = false;
		}
		else {

			// object must be DeviceDisplay  case  
			DeviceDisplay other = (DeviceDisplay) obj;  
			toReturn = device.equals(other.device);
		}
		return  toReturn;
	} 

	@Override
	public int hashCode()
	{
		return device.hashCode();
	}

	/**
	 * Builds the list label from the friendly name plus "--Media" when the device offers a
	 * ContentDirectory service, and "--Remote" otherwise. Without a friendly name it uses the
	 * device's display string with no suffix. For example, a fully hydrated device named Lounge
	 * with a ContentDirectory service shows "Lounge--Media", and "Lounge--Media *" while it is
	 * still loading.
	 */
	@Override
	public String toString() {

		String name = "";

		String strSer = "";
		if(device.findService(new UDAServiceType("ContentDirectory"))!=null){
			strSer = "Media";
		}
		else{
			strSer = "Remote";
		}

		if (device.getDetails() != null
				&& device.getDetails().getFriendlyName() != null)
			name = device.getDetails().getFriendlyName()+"--"+strSer;
		else
			name = device.getDisplayString();

		// Display a little star while the device is being loaded
		return device.isFullyHydrated() ? name : name + " *";
	}

	public void setUPNPServiceObject(UpnpService _upnpService)
	{
		upnpService = _upnpService;
	}

	public UpnpService getUPNPService()
	{
		return upnpService;
	}

	public void setDevice(Device tmp){device = tmp;}

	/**
	 * Returns true once the GetCompatibleUIs call has been handed to the control point, not when
	 * the connection opens. It returns false when the device has no RemoteUIServer service, or
	 * when looking up the action or executing the call throws. The VNC connection itself is opened
	 * later, from the success callback.
	 */
	public boolean initVNCConnection(final boolean isWifiRem){
		boolean status = false;
		try{
			Service serviceCurrent = getDevice().findService(new UDAServiceType("RemoteUIServer"));
			if (serviceCurrent == null) {
				status = false;
			}
			else{
				Action GetVNCDetailAction = serviceCurrent.getAction("GetCompatibleUIs");
				ActionInvocation GetStatusInvocation = new ActionInvocation(GetVNCDetailAction);
				GetStatusInvocation.setInput("InputDeviceProfile","0");
				GetStatusInvocation.setInput("UIFilter", "0");
				ActionCallback GetStatusCallback = new ActionCallback(GetStatusInvocation) {
					@Override
					public void success(ActionInvocation invocation) {

						ActionArgumentValue status = invocation.getOutput("UIListing");
						// When the listing has no protocol element this is null, and no
						// connection is opened.
						String str = parseXMLgetIP(status.getValue().toString());
						if (str == null) {
							System.err.println("UIListing has no protocol element");
							return;
						}

						// Throws on a URI without host or port
						Utils.hostAddress = str.split("//")[1].split(":")[0].toString();
						Utils.urlport = str.split("//")[1].split(":")[1].split("/")[0].toString();

						// The connection uses Utils.hostAddress and Utils.urlport, taken from the
						// listing's uri just above.
						if(Utils.hostAddress != null && Utils.urlport != null)
						{
							Utils.initVNC(Utils.hostAddress, Integer.parseInt(Utils.urlport), null, isWifiRem);
						}

					}

					@Override
					public void failure(ActionInvocation invocation, UpnpResponse operation,
							String defaultMsg) {

						System.err.println(defaultMsg);
					}
				};

				// Executes through the control point of the UpnpService held by
				// BuntiChintu.getInstance(), cast to ControlPoint2, rather than through this
				// object's upnpService field.
				ControlPoint2 cntlPoint = (ControlPoint2) BuntiChintu.getInstance().getUPNPService().getControlPoint();
				cntlPoint.execute(GetStatusCallback);
				status = true;
			}

		}
		catch (Exception ex) {} // if it doesn't have the action, Cling may throw an exception
		return status;
	}
	/**
	 * Parses the UIListing XML and returns the first uri value found under the last protocol
	 * element, so when there are several protocol elements the later one wins. With no protocol
	 * element it returns null.
	 */
	private String parseXMLgetIP(String xmlString){

		Document dom = null;
		try
		{

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities in XML received from the network
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (ParserConfigurationException ignored) {}
			try {
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			dom = db.parse(new InputSource(new StringReader(xmlString)));

		}catch(ParserConfigurationException pce) {
			pce.printStackTrace();
		}catch(SAXException se) {
			se.printStackTrace();
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}

		//get the root element
		dom.getDocumentElement().normalize();

		NodeList nList = dom.getElementsByTagName("protocol");



		if(nList != null && nList.getLength() > 0)
		{

			for ( int i = 0; i < nList.getLength(); i++) {
				Node nNode = nList.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;

					xmlString = getTagValue("uri", eElement);

				}
			}
		}
		else
		{
			xmlString = null;
		}
		return xmlString;

	}


	/**
	 * Returns the value of the first child node of the first sTag descendant of eElement. If there
	 * is no such descendant, or it has no children, item(0) yields null and the chain throws
	 * NullPointerException.
	 */
	private static String getTagValue(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
		Node nValue = nlList.item(0);
		return nValue.getNodeValue();
	}
}
