// Stand-in for the Cling UPnP library (not served): the value of one action argument.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.ActionArgument;

public class ActionArgumentValue {

	private final ActionArgument argument;
	private final Object value;

	public ActionArgumentValue(ActionArgument argument, Object value) {
		this.argument = argument;
		this.value = value;
	}

	public ActionArgument getArgument() {
		return argument;
	}

	/** The value as the SOAP message carried it: a String (XML unescaped) for an output. */
	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
