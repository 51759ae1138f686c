/*
 * Holds integer download states numbered 0 to 6, a second set of status codes at 1, 8 and 9, and a
 * separate unknown-state value.
 */
package com.cisco.drma.access.constants;

    public class VGDRMADownloadStatus {
        public static final int VGDRM_DOWNLOADING = 0;
        public static final int VGDRM_DOWNLOAD_COMPLETED = 1;
        public static final int VGDRM_DOWNLOAD_FAILED = 2;
        public static final int VGDRM_DOWNLOAD_PAUSED = 3;
        public static final int VGDRM_DOWNLOAD_QUEUED = 4;
        public static final int VGDRM_DOWNLOAD_BOOKING = 5;
        public static final int VGDRM_DOWNLOAD_BOOKING_FAILED = 6;

        /**
         * This set overlaps the first only at 1, where it equals VGDRM_DOWNLOAD_COMPLETED;
         * downloading is 8 here but 0 above.
         */
        public static final int VGDRM_DOWNLOADSTATUS_COMPLETED = 1;
        public static final int VGDRM_DOWNLOADSTATUS_DOWNLOADING = 8;
        public static final int VGDRM_DOWNLOADSTATUS_ALL = 9;


        /**
         * The hex literal has its top bit set, so as an int it is negative and lies outside both
         * ranges above.
         */
        public static final int VGDRM_UNKNOWN_STATE = 0xffffffF6;
    }
