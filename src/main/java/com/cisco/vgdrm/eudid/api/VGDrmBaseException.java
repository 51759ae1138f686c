package com.cisco.vgdrm.eudid.api;

/**
 * \class VGDrmBaseException
 * 
 * \abstract Base exception class of the API
 * 
 * \description This class represents the base Exception thrown by the VGDRM EUDID API
 * 
 */

public class VGDrmBaseException extends VGDrmRuntimeException {

	/**\brief	Constructor for this Exception class, receiving the error code as parameter
	 * \descr	 Constructor receiving the error code, with an empty Exception message
	 * 
	 * \par error code
	 * - \b param \b 1: The error code identifying the exception
	 *   
	 * \exception NONE
	 */
	public VGDrmBaseException(final int theErrorCde)
	{
		// An empty string rather than null, so getMessage() never returns null through this
		// constructor.
		super(theErrorCde, "");
	}
	/**\brief	Constructor for this Exception class, receiving the error code and message as parameters
	 * \descr	 Constructor receiving the error code and the Exception message
	 * 
	 * \par error code
	 * - \b param \b 1: The error code identifying the exception
	 * - \b param \b 2: The exception message containing more details
	 *   
	 * \exception NONE
	 */	
	public VGDrmBaseException(final int theErrorCode, final String theExceptionMessage)
	{
		// Code and message are kept by VGDrmRuntimeException. The chain ends in RuntimeException,
		// so this and its subclasses are unchecked.
		super(theErrorCode, theExceptionMessage);
	}
}
