// Stand-in for the Cling UPnP library (not served): reads a found device's descriptor and SCPDs.
package org.fourthline.cling.protocol;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.model.XMLUtil;
import org.fourthline.cling.model.message.StreamRequestMessage;
import org.fourthline.cling.model.message.StreamResponseMessage;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.ActionArgument;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.meta.RemoteService;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.registry.Registry;
import org.w3c.dom.Element;

/**
 * Reads the root device of the descriptor (embedded devices are not read), tells the listeners
 * the discovery started, reads each service's SCPD, then adds the hydrated device. A descriptor
 * that cannot be read tells no one; an SCPD that cannot be read reports the discovery failed.
 */
class RetrieveRemoteDescriptors implements Runnable {

	private static final Logger log = Logger.getLogger(RetrieveRemoteDescriptors.class.getName());

	private final UpnpService upnpService;
	private final RemoteDeviceIdentity identity;

	RetrieveRemoteDescriptors(UpnpService upnpService, RemoteDeviceIdentity identity) {
		this.upnpService = upnpService;
		this.identity = identity;
	}

	public void run() {
		Registry registry = upnpService.getRegistry();
		if (!registry.startDiscovery(identity)) {
			return;
		}
		try {
			describe(registry);
		} finally {
			registry.endDiscovery(identity.getUdn());
		}
	}

	private void describe(Registry registry) {
		RemoteDevice device;
		try {
			device = readDeviceDescriptor(fetch(identity.getDescriptorURL()));
		} catch (Exception ex) {
			log.warning("Could not read the device descriptor " + identity.getDescriptorURL() + ": " + ex);
			return;
		}
		registry.notifyDiscoveryStart(device);
		try {
			for (Service service : device.getServices()) {
				RemoteService remoteService = (RemoteService) service;
				remoteService.setActions(readServiceDescriptor(fetch(remoteService.getDescriptorURL())));
			}
		} catch (Exception ex) {
			log.warning("Could not read a service descriptor of " + device + ": " + ex);
			registry.notifyDiscoveryFailure(device, ex);
			return;
		}
		registry.addDevice(device);
	}

	private String fetch(URL url) throws IOException {
		StreamResponseMessage response = upnpService.getRouter().send(new StreamRequestMessage("GET", url, null));
		if (response.getOperation().getStatusCode() != 200) {
			throw new IOException("GET " + url + " answered " + response.getOperation());
		}
		return response.getBodyString();
	}

	private RemoteDevice readDeviceDescriptor(String xml) throws Exception {
		Element root = XMLUtil.parse(xml).getDocumentElement();
		Element device = XMLUtil.child(root, "device");
		if (device == null) {
			throw new IOException("No device element");
		}
		String urlBase = XMLUtil.childText(root, "URLBase");
		URL baseURL = urlBase != null && urlBase.length() > 0 ? new URL(urlBase) : identity.getDescriptorURL();

		List<RemoteService> services = new ArrayList<RemoteService>();
		for (Element service : XMLUtil.children(XMLUtil.child(device, "serviceList"), "service")) {
			services.add(new RemoteService(
					ServiceType.valueOf(XMLUtil.childText(service, "serviceType")),
					XMLUtil.childText(service, "serviceId"),
					resolve(baseURL, XMLUtil.childText(service, "SCPDURL")),
					resolve(baseURL, XMLUtil.childText(service, "controlURL")),
					resolve(baseURL, XMLUtil.childText(service, "eventSubURL"))));
		}

		String udn = XMLUtil.childText(device, "UDN");
		RemoteDeviceIdentity deviceIdentity = udn == null || udn.length() == 0 ? identity
				: new RemoteDeviceIdentity(new UDN(udn), identity.getMaxAgeSeconds(), identity.getDescriptorURL());
		DeviceDetails details = new DeviceDetails(baseURL, XMLUtil.childText(device, "friendlyName"),
				new ManufacturerDetails(XMLUtil.childText(device, "manufacturer")));
		return new RemoteDevice(deviceIdentity, details, services.toArray(new RemoteService[services.size()]));
	}

	private static URL resolve(URL base, String url) throws IOException {
		return url == null || url.length() == 0 ? null : new URL(base, url);
	}

	/**
	 * Only each action's name and its arguments' names and directions are read here. The
	 * serviceStateTable and relatedStateVariable elements are skipped, whereas Cling also binds
	 * the state variables and ties each argument to one.
	 */
	private static Action[] readServiceDescriptor(String xml) throws Exception {
		Element root = XMLUtil.parse(xml).getDocumentElement();
		List<Action> actions = new ArrayList<Action>();
		for (Element action : XMLUtil.children(XMLUtil.child(root, "actionList"), "action")) {
			List<ActionArgument> arguments = new ArrayList<ActionArgument>();
			for (Element argument : XMLUtil.children(XMLUtil.child(action, "argumentList"), "argument")) {
				arguments.add(new ActionArgument(XMLUtil.childText(argument, "name"),
						"out".equalsIgnoreCase(XMLUtil.childText(argument, "direction"))
								? ActionArgument.Direction.OUT : ActionArgument.Direction.IN));
			}
			actions.add(new Action(XMLUtil.childText(action, "name"),
					arguments.toArray(new ActionArgument[arguments.size()])));
		}
		return actions.toArray(new Action[actions.size()]);
	}
}
