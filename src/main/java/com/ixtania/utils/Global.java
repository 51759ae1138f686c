/*
 * Process-wide static flags and one BSSID string, shared across the app through static access.
 */
package com.ixtania.utils;

public class Global {

    public static Boolean configure=false;
    public static Boolean showGesture=false;

    public static String tempBSSID=null;
    public static boolean dayFlag=false;
    public static boolean isSlLaunched=false;

    public static boolean testHHFlag = false;
}
