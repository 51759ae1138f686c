package com.solvano.core.ds;

/**
 * Failure of a service request. It carries the HTTP status code of the failure, or 0 when it
 * wraps another exception that has no status code.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public ServiceException(int errorCode) {
		super("HTTP error " + errorCode);
		this.errorCode = errorCode;
	}

	public ServiceException(Exception cause) {
		super(cause);
		this.errorCode = 0;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
