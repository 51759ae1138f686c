/*
 * Mutable static values shared process-wide, starting as "0" and zero.
 */
package com.quanoren.utils;

public class AppConfiguration {
    public static  String RELEASE_TAG = "0";
    public static int downloadIteration = 0;
}
