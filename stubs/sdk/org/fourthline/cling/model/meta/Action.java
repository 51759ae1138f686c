// Stand-in for the Cling UPnP library (not served): an action of a service, from its SCPD.
package org.fourthline.cling.model.meta;

import java.util.ArrayList;
import java.util.List;

public class Action {

	private final String name;
	private final ActionArgument[] arguments;
	private Service service;

	public Action(String name, ActionArgument[] arguments) {
		this.name = name;
		this.arguments = arguments.clone();
	}

	public String getName() {
		return name;
	}

	public Service getService() {
		return service;
	}

	void setService(Service service) {
		this.service = service;
	}

	/** The arguments of that direction, in the SCPD's order (the order of the SOAP elements). */
	public ActionArgument[] getArguments(ActionArgument.Direction direction) {
		List<ActionArgument> list = new ArrayList<ActionArgument>();
		for (ActionArgument argument : arguments) {
			if (argument.getDirection() == direction) {
				list.add(argument);
			}
		}
		return list.toArray(new ActionArgument[list.size()]);
	}

	/** The argument of that name and direction, or null. */
	public ActionArgument getArgument(String name, ActionArgument.Direction direction) {
		for (ActionArgument argument : arguments) {
			if (argument.getDirection() == direction && argument.getName().equals(name)) {
				return argument;
			}
		}
		return null;
	}
}
