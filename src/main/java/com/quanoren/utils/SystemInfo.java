/*
 * Declares an empty class with no fields or methods.
 */
package com.quanoren.utils;

public class SystemInfo {

}
