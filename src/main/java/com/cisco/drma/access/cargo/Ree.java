/*
 * Declares an empty public class with no fields or methods, only Java's implicit default
 * constructor.
 */
package com.cisco.drma.access.cargo;

public class Ree {
}
