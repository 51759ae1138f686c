package com.cisco.vgdrm.eudid.api;

import android.content.Context;

/**
 * \class VGDrmEudid
 * 
 * \abstract Interface class for Vgdrm EUDID
 * 
 * \description This class  is an interface to the VGDRM EUDID library
 * 
 */

public interface VGDrmEudid {	
	
	/**
	 * Status codes for native results. The implementation treats any value other than
	 * VGDRM_SUCCESS as failure, not only VGDRM_FAILURE. initEudid signals failure by throwing,
	 * while shutEudid reports nothing to the caller.
	 */
	public static final int VGDRM_SUCCESS = 0;
	public static final int VGDRM_FAILURE = 1;
	
	/**\brief	Function for VGDRM EUDID initialization
	 * \descr	Backed by a native function, using the Java native interface (JNI) mechanism.
	 *  	     Provides an interface to initialization of the VGDRM EUDID library. 	
	 * 
	 * \par context 
	 *  - \b param \b 1: the current application context
	 *   
	 * \exception VGDrmInitializationException	
	 */
	public void initEudid(Context context) throws VGDrmInitializationException;
	
	/**\brief	Function for VGDRM EUDID shutdown
	 * \descr	Backed by a native function, using the Java native interface (JNI) mechanism.
	 *  	     Provides an interface to shutdown the VGDRM EUDID library. 	
	 * 
	 * \par parameter list 
	 *  - \b param \b 1: NONE
	 *   
	 * \exception NONE	
	 */	
	public void shutEudid();
	
	/**\brief	Function for getting the device's unique identifier
	 * \descr	Backed by a native function, using the Java native interface (JNI) mechanism.
	 *  		Provides an interface to get the unique device identifier. 
	 * 
	 * \par 
	 *  - \b param \b 1: NONE
	 *   
	 * \exception NONE	
	 */	
	public String getUniqueDeviceIdentifier();
}
