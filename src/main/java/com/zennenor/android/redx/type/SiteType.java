/*
 * Integer site kind codes: a none value, device kinds numbered 1 to 6, and SITE_TYPE_INEX set at
 * 0x00001000, well apart from that run.
 */
package com.zennenor.android.redx.type;

public class SiteType {
    public static final int SITE_TYPE_NONE = 0;
    public static final int SITE_TYPE_DEVICE = 1;
    public static final int SITE_TYPE_DEVICE_DVR = 2;
    public static final int SITE_TYPE_DEVICE_VIDEO_ENCODER = 3;
    public static final int SITE_TYPE_DEVICE_IPCAMERA = 4;
    public static final int SITE_TYPE_DEVICE_HYBRID_DVR = 5;
    public static final int SITE_TYPE_DEVICE_NVR = 6;
    public static final int SITE_TYPE_INEX = 0x00001000;
}
