// Stand-in for the Cling UPnP library (not served): one SOAP action call and its outcome.
package org.fourthline.cling.controlpoint;

import java.net.URL;

import org.fourthline.cling.model.XMLUtil;
import org.fourthline.cling.model.action.ActionArgumentValue;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.StreamRequestMessage;
import org.fourthline.cling.model.message.StreamResponseMessage;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.ActionArgument;
import org.fourthline.cling.model.meta.RemoteService;
import org.w3c.dom.Element;

/**
 * Run by ControlPoint.execute on a background thread: posts the SOAP envelope of the invocation's
 * inputs to the service's control URL, then calls success with the outputs set, or failure with
 * the HTTP answer (null when none came) and a message.
 */
public abstract class ActionCallback implements Runnable {

	private static final String SOAP_ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String SOAP_ENCODING_NS = "http://schemas.xmlsoap.org/soap/encoding/";

	protected final ActionInvocation actionInvocation;
	protected ControlPoint controlPoint;

	protected ActionCallback(ActionInvocation actionInvocation) {
		this.actionInvocation = actionInvocation;
	}

	public ActionInvocation getActionInvocation() {
		return actionInvocation;
	}

	public void setControlPoint(ControlPoint controlPoint) {
		this.controlPoint = controlPoint;
	}

	public abstract void success(ActionInvocation invocation);

	public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

	public void run() {
		Action action = actionInvocation.getAction();
		// A service that is not a RemoteService, or a callback never passed to
		// ControlPoint.execute, ends in failure here with no response in this stub; Cling instead
		// runs a LocalService's action in-process and throws IllegalStateException when the
		// control point is missing.
		if (!(action.getService() instanceof RemoteService) || controlPoint == null) {
			failure(actionInvocation, null, "No control URL for action " + action.getName());
			return;
		}
		RemoteService service = (RemoteService) action.getService();
		URL controlURL = service.getControlURL();
		String serviceType = service.getServiceType().toString();

		StreamResponseMessage response;
		try {
			StreamRequestMessage request = new StreamRequestMessage("POST", controlURL, envelope(action, serviceType));
			request.getHeaders().put("Content-Type", "text/xml; charset=\"utf-8\"");
			request.getHeaders().put("SOAPACTION", "\"" + serviceType + "#" + action.getName() + "\"");
			response = controlPoint.getProtocolFactory().getUpnpService().getRouter().send(request);
		} catch (Exception ex) {
			failure(actionInvocation, null, "Action " + action.getName() + " failed: " + ex);
			return;
		}

		UpnpResponse operation = response.getOperation();
		Element body;
		try {
			body = XMLUtil.child(XMLUtil.parse(response.getBodyString()).getDocumentElement(), "Body");
		} catch (Exception ex) {
			failure(actionInvocation, operation, "Unreadable answer (" + operation + "): " + ex);
			return;
		}
		Element first = body == null ? null : XMLUtil.firstElement(body);
		if (first == null) {
			failure(actionInvocation, operation, "No SOAP body in the answer (" + operation + ")");
		} else if ("Fault".equals(XMLUtil.localName(first))) {
			Element error = findElement(first, "UPnPError");
			String message = error == null ? XMLUtil.childText(first, "faultstring")
					: "Error " + XMLUtil.childText(error, "errorCode") + ": " + XMLUtil.childText(error, "errorDescription");
			failure(actionInvocation, operation, message + " (" + operation + ")");
		} else if (operation.getStatusCode() != 200) {
			failure(actionInvocation, operation, "Action " + action.getName() + " answered " + operation);
		} else {
			for (ActionArgument argument : action.getArguments(ActionArgument.Direction.OUT)) {
				Element value = XMLUtil.child(first, argument.getName());
				if (value != null) {
					actionInvocation.setOutput(new ActionArgumentValue(argument, value.getTextContent()));
				}
			}
			success(actionInvocation);
		}
	}

	/** The inputs in the action's order; one not set is sent empty. */
	private String envelope(Action action, String serviceType) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<s:Envelope xmlns:s=\"").append(SOAP_ENVELOPE_NS)
				.append("\" s:encodingStyle=\"").append(SOAP_ENCODING_NS).append("\"><s:Body>");
		sb.append("<u:").append(action.getName()).append(" xmlns:u=\"").append(serviceType).append("\">");
		for (ActionArgument argument : action.getArguments(ActionArgument.Direction.IN)) {
			ActionArgumentValue value = actionInvocation.getInput(argument.getName());
			sb.append('<').append(argument.getName()).append('>');
			if (value != null && value.getValue() != null) {
				sb.append(XMLUtil.escape(value.getValue().toString()));
			}
			sb.append("</").append(argument.getName()).append('>');
		}
		sb.append("</u:").append(action.getName()).append("></s:Body></s:Envelope>");
		return sb.toString();
	}

	/** The first descendant element of that local name, or null. */
	private static Element findElement(Element parent, String localName) {
		org.w3c.dom.NodeList all = parent.getElementsByTagNameNS("*", localName);
		return all.getLength() > 0 ? (Element) all.item(0) : null;
	}
}
