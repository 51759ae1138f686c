package com.cisco.drma.access.cargo;

import java.io.Serializable;

/**
 * Base of the status payloads the DRM access layer sends to its handlers (in a Bundle, so it is
 * Serializable). On an error, errorFlag is set and payload holds the exception.
 */
public class Payload implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int messageType;
	protected String message;
	protected boolean errorFlag;
	protected Object payload;

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isErrorFlag() {
		return errorFlag;
	}

	public void setErrorFlag(boolean errorFlag) {
		this.errorFlag = errorFlag;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	@Override
	public String toString() {
		return "{messageType : " + messageType + " , message : " + message + " , errorFlag : " + errorFlag
				+ " , payload : " + payload + "}";
	}
}
