package com.cisco.vgdrm.eudid.api;

/**
 * \class VGDrmRuntimeException
 * 
 * \abstract Basic class for all Exceptions of this API
 * 
 * \description This class represents the base Exception thrown by the VGDRM EUDID API
 * 
 */

public class VGDrmRuntimeException extends RuntimeException {
	
	/**
	 * Set in the constructor. Subclasses read it directly, as the toString of the initialization
	 * exception does.
	 */
	protected int errorCode;
	
	//string format is invalid 
	public static final int VGDRM_STATUS_INVALID_STRING_FORMAT = 0xFE100100;
	
	//object (class) has not been initialized yet.
	public static final int VGDRM_STATUS_NOT_INITIALIZED = 0xFE100101;
	
	//Object is invalid
	public static final int VGDRM_STATUS_INVALID_OBJECT = 0xFE100102;

	//constructor receives errorCode and message input
	public VGDrmRuntimeException(final int theErrorCode, final String theExceptionMessage)
	{
		super(theExceptionMessage);
		errorCode = theErrorCode;
	}
	//Constructor gets only the error code input
	public VGDrmRuntimeException(final int theErrorCode)
	{
		// An empty message rather than null, so getMessage() is never null on this path.
		this(theErrorCode, "");
	}
	//Function to get the error code information
	public int getErrorCode()
	{
		return errorCode;
	}
}
