/*
 * Numbers the HTTP methods POST, GET, PUT, DELETE and HEAD from 1 to 5; 0 matches none of them.
 */
package com.cisco.drma.access.constants;

public class VGDRMASecureHttpConstants {
    public static final int VGDRM_HTTP_POST =  1;
    public static final int VGDRM_HTTP_GET  =  2;
    public static final int VGDRM_HTTP_PUT =   3;
    public static final int VGDRM_HTTP_DELETE= 4;
    public static final int VGDRM_HTTP_HEAD =  5;
}
