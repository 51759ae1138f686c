/*
 * Holds status codes for proximity checks and secure sessions. Both OK values are 0, the same as
 * VGDRM_SUCCESS, and each failure code is a distinct hex literal that Java stores as a negative
 * int.
 */
package com.cisco.drma.access.constants;

public class VGDRMASecureSessionStatus {
    public static final int VGDRM_PROXIMITY_STATUS_OK =                         0x00;
    public static final int VGDRM_PROXIMITY_STATUS_FAIL =                         0xFDE0002E;
    public static final int VGDRM_SECURE_SESSION_STATUS_OK =                         0x00;
    public static final int VGDRM_SECURE_SESSION_SECURITY_ERROR =  0xFDE00030;
    public static final int VGDRM_SECURE_SESSION_COMMUNICATION_ERROR =  0xFDE0002F;
    public static final int VGDRM_SECURE_SESSION_INVALID_SESSION  =      0xFDE00036;
    public static final int VGDRM_SECURE_SESSION_PEER_DEVICE_NOT_ACTIVATED =     0xFDE00035;
    public static final int VGDRM_SECURE_SESSION_DOMAIN_MISMATCH =  0xFDE00037;
}
