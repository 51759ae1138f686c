// Stand-in for the Cling UPnP library (not served): one call of an action, its inputs and outputs.
package org.fourthline.cling.model.action;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.ActionArgument;

public class ActionInvocation {

	private final Action action;
	private final Map<String, ActionArgumentValue> input = new LinkedHashMap<String, ActionArgumentValue>();
	private final Map<String, ActionArgumentValue> output = new LinkedHashMap<String, ActionArgumentValue>();

	/** Throws IllegalArgumentException for a null action (e.g. one the service does not have). */
	public ActionInvocation(Action action) {
		if (action == null) {
			throw new IllegalArgumentException("No action");
		}
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	/** Throws IllegalArgumentException when the action has no input argument of that name. */
	public void setInput(String argumentName, Object value) {
		ActionArgument argument = action.getArgument(argumentName, ActionArgument.Direction.IN);
		if (argument == null) {
			throw new IllegalArgumentException("No input argument " + argumentName + " in " + action.getName());
		}
		input.put(argumentName, new ActionArgumentValue(argument, value));
	}

	/** The input value of that name, or null when it was not set. */
	public ActionArgumentValue getInput(String argumentName) {
		return input.get(argumentName);
	}

	public void setOutput(ActionArgumentValue value) {
		output.put(value.getArgument().getName(), value);
	}

	/** The outputs received, in the action's order; empty before an answer. */
	public ActionArgumentValue[] getOutput() {
		List<ActionArgumentValue> list = new ArrayList<ActionArgumentValue>();
		for (ActionArgument argument : action.getArguments(ActionArgument.Direction.OUT)) {
			if (output.containsKey(argument.getName())) {
				list.add(output.get(argument.getName()));
			}
		}
		return list.toArray(new ActionArgumentValue[list.size()]);
	}

	/** The output of that name, or null when the answer did not carry it. */
	public ActionArgumentValue getOutput(String argumentName) {
		return output.get(argumentName);
	}
}
