// Stand-in for the Cling UPnP library (not served): a service of a device and its actions.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public abstract class Service<D extends Device, S extends Service> {

	private final ServiceType serviceType;
	private final String serviceId;
	private Action[] actions;
	private D device;

	/** actions null until they are known (a remote service learns them from its SCPD). */
	protected Service(ServiceType serviceType, String serviceId, Action[] actions) {
		this.serviceType = serviceType;
		this.serviceId = serviceId;
		if (actions != null) {
			setActions(actions);
		}
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public String getServiceId() {
		return serviceId;
	}

	public D getDevice() {
		return device;
	}

	@SuppressWarnings("unchecked")
	void setDevice(Device device) {
		this.device = (D) device;
	}

	public boolean hasActions() {
		return actions != null;
	}

	public Action[] getActions() {
		return actions == null ? new Action[0] : actions.clone();
	}

	/** The action of that name, or null. */
	public Action getAction(String name) {
		if (actions != null) {
			for (Action action : actions) {
				if (action.getName().equals(name)) {
					return action;
				}
			}
		}
		return null;
	}

	public void setActions(Action[] actions) {
		for (Action action : actions) {
			action.setService(this);
		}
		this.actions = actions.clone();
	}

	@Override
	public String toString() {
		return "(" + getClass().getSimpleName() + ") " + serviceId;
	}
}
