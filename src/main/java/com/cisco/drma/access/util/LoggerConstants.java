/*
 * Holds one compile-time boolean constant, set to true.
 */
package com.cisco.drma.access.util;

public class LoggerConstants {

	public static final boolean APPLICATION_DEBUG = true;

}
