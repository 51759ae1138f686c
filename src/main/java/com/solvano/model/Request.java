package com.solvano.model;

import com.solvano.actions.ServiceActions;

/**
 * A request handed to a command: the action it answers to and its data.
 * getData is generic so that a command declared over a type variable can assign the data to the
 * concrete type it expects (an unchecked cast: a wrong type fails where the value is used).
 */
public class Request<T extends Data> {

	private ServiceActions action;
	private T data;

	public ServiceActions getAction() {
		return action;
	}

	public void setAction(ServiceActions action) {
		this.action = action;
	}

	@SuppressWarnings("unchecked")
	public <D extends Data> D getData() {
		return (D) data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
