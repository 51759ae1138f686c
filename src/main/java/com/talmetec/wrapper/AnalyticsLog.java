/*
 * Level-filtered logging entry points with a short name per level, each taking a tag, a message
 * and an optional throwable. Every method first checks a master switch, then tests its own level
 * bit against the logLevel mask. The mask is chosen from three cumulative presets built from the
 * level constants.
 */
package com.talmetec.wrapper;

public class AnalyticsLog {
    /**
     * Each level is a distinct power of two, so levels combine with bitwise OR into a mask and are
     * tested one at a time with AND.
     */
    private final static int VERBOSE = 1;
    private final static int DEBUG = 2;
    private final static int INFO = 4;
    private final static int WARN = 8;
    private final static int ERROR = 16;
    
    private final static boolean ANALYTICS_LOG_ENABLED = true; /* Turn it to false to disable all analytics log*/
    /**
     * Cumulative presets: logLevel1 = 1|8|4 = 13 (verbose, info, warn); logLevel2 adds ERROR for
     * 29; logLevel3 adds DEBUG for 31, which has every level bit set.
     */
    private static int logLevel1 = VERBOSE | WARN | INFO;
    private static int logLevel2 = logLevel1 | ERROR;
    private static int logLevel3 = logLevel2 | DEBUG;
    
    /* Change the value to configure the log level */
    private static int logLevel = logLevel3;

    public static void v(String tag, String log) {
        if (ANALYTICS_LOG_ENABLED == true) {
            // With the default mask of 31, this test and every other level test pass.
            if (((logLevel & VERBOSE) == VERBOSE)) {
            }
        }
    }

    public static void v(String tag, String log, Throwable ex) {
        if (ANALYTICS_LOG_ENABLED == true) {
            if (((logLevel & VERBOSE) == VERBOSE)) {
            }
        }
    }

    public static void d(String tag, String log) {
        if (ANALYTICS_LOG_ENABLED == true) {
            // Under logLevel2 this test fails, because 29 & 2 is 0, so only debug calls are
            // filtered out.
            if (((logLevel & DEBUG) == DEBUG)) {
            }
        }
    }

    public static void d(String tag, String log, Throwable ex) {
        if (ANALYTICS_LOG_ENABLED == true) {
            if (((logLevel & DEBUG) == DEBUG)) {
            }
        }
    }

    public static void i(String tag, String log) {
        if (ANALYTICS_LOG_ENABLED == true) {
            if (((logLevel & INFO) == INFO)) {
            }
        }
    }

    public static void i(String tag, String log, Throwable ex) {
        if (ANALYTICS_LOG_ENABLED == true) {
            if (((logLevel & INFO) == INFO)) {
            }
        }
    }

    public static void w(String tag, String log) {
        if (ANALYTICS_LOG_ENABLED == true) {
            if (((logLevel & WARN) == WARN)) {
            }
        }
    }

    /**
     * Warning overload that takes only a throwable, with no message text.
     */
    public static void w(String tag, Throwable ex) {
        if (ANALYTICS_LOG_ENABLED == true) {
            if (((logLevel & WARN) == WARN)) {
            }
        }
    }

    public static void w(String tag, String log, Throwable ex) {
        if (ANALYTICS_LOG_ENABLED == true) {
            if (((logLevel & WARN) == WARN)) {
            }
        }
    }

    public static void e(String tag, String log) {
        if (ANALYTICS_LOG_ENABLED == true) {
            // ERROR is missing from logLevel1, so under that preset 13 & 16 is 0 and errors are
            // filtered out.
            if (((logLevel & ERROR) == ERROR)) {
            }
        }
    }

    public static void e(String tag, String log, Throwable ex) {
        if (ANALYTICS_LOG_ENABLED == true) {
            if (((logLevel & ERROR) == ERROR)) {
            }
        }
    }

}
