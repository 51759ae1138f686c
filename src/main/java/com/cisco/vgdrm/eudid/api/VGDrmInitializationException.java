package com.cisco.vgdrm.eudid.api;

/**
 * \class VGDrmInitializationException
 * 
 * \abstract Exception class to be thrown by the vgdrm eudid API
 * 
 * \description This class will be thrown by the vgdrm eudid API to signal an error as part of the VGDRM EUDID initialization
 * 
 */

public class VGDrmInitializationException extends VGDrmBaseException {
	
	/**
	 * toString also prints this name for any code it does not list.
	 */
	public static final int VGDRM_INITIALIZATION_GENERAL_ERROR = -1;
	/**
	 * This hex literal is above Integer.MAX_VALUE, so it is stored as a negative int. Compare
	 * error codes with ==, never by range.
	 */
	public static final int VGDRM_INITIALIZATION_RESOURCE_ALLOCATION_FAILED = 0xFE100107;
	
	/**\brief	Constructor for this Exception class, receiving the error code as parameter
	 * \descr	 Constructor receiving the error code
	 * 
	 * \par error code
	 * - \b param \b 1: The error code identifying the exception
	 *   
	 * \exception NONE
	 */
	public VGDrmInitializationException(final int theErrorCde)
	{
		super(theErrorCde);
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
	public VGDrmInitializationException(final int theErrorCode, final String theExceptionMessage)
	{
		super(theErrorCode, theExceptionMessage);
	}
		
	/**\brief	Function to be used for getting the VGDRM exception as string
	 * \descr	Generates the exception as string 
	 * 
	 * \par error code
	 * - \b param \b 1: NONE
	 *   
	 * \exception NONE
	 */	
	@Override
	public String toString( )
	{
		String retVal;
		
		// Only the resource allocation code has its own name. Every other code, including -1,
		// prints as the general error. The message text is never part of the result.
		switch(this.errorCode)
		{
			case VGDRM_INITIALIZATION_RESOURCE_ALLOCATION_FAILED: 	
				retVal = "VGDRM_INITIALIZATION_RESOURCE_ALLOCATION_FAILED";
				break;
			default:
				retVal = "VGDRM_INITIALIZATION_GENERAL_ERROR";
				break;
		}

		return retVal;
	}
}
