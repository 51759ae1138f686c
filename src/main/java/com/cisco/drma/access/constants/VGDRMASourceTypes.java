/*
 * Numbers source types from -1 for unknown through 3; the fields are not final, so any code can
 * reassign them.
 */
package com.cisco.drma.access.constants;

public class VGDRMASourceTypes {

    public static int VGDRM_SOURCE_TYPE_UNKNOWN = -1;
    public static int VGDRM_SOURCE_TYPE_OTT_HLS = 0;
    public static int VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA= 1;
    public static int VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT = 2;
    public static int VGDRM_SOURCE_TYPE_LOCAL = 3;
}
