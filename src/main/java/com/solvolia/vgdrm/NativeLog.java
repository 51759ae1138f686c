/*
 * A logging helper whose log and error methods have empty bodies, so every message passed in is
 * discarded; callers still build their message strings before the call. The debug flags are
 * constants fixed at false.
 */
package com.solvolia.vgdrm;

/**
 * Utility class used in log dump
 */
public class NativeLog {
    public static final int NEX_LOG_LEVEL = -1;
    private static final boolean Debug = false;
    public static final boolean WEBVIEW_DEBUG = false;
    public static final boolean NexStream_Debug = false;
    public static final boolean ENABLE_SCREENSHOT = false;
    private static String TAG_NAME = "Infinite-TV";

    public static void log(String output) {
    }
    public static void log(String Tag,String output) {
    }
    public static void error(String ex){
    }
}
