package com.solvano.model;

import com.solvano.actions.ServiceActions;
import com.solvano.core.ResponseType;

/**
 * The answer of a command: the action of its request, the result type, the error id and message
 * of a failure, and the data. getData is generic so that a command declared over a type variable
 * can assign the data to the concrete type it expects (an unchecked cast: a wrong type fails where
 * the value is used).
 */
public class Response<S extends Data> {

	private ServiceActions action;
	private ResponseType messageType;
	private int errorId;
	private String message;
	private S data;

	public ServiceActions getAction() {
		return action;
	}

	public void setAction(ServiceActions action) {
		this.action = action;
	}

	public ResponseType getMessageType() {
		return messageType;
	}

	public void setMessageType(ResponseType messageType) {
		this.messageType = messageType;
	}

	public int getErrorId() {
		return errorId;
	}

	public void setErrorId(int errorId) {
		this.errorId = errorId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@SuppressWarnings("unchecked")
	public <D extends Data> D getData() {
		return (D) data;
	}

	/**
	 * Takes any Data, as commands set data parsed through a raw JsonData.
	 */
	@SuppressWarnings("unchecked")
	public void setData(Data data) {
		this.data = (S) data;
	}
}
