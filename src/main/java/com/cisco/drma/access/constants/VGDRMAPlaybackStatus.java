/*
 * A public class with no fields or methods, only the implicit default constructor.
 */
package com.cisco.drma.access.constants;

public class VGDRMAPlaybackStatus {

}
