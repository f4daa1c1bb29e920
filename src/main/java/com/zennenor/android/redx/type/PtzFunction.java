package com.zennenor.android.redx.type;

/**
 * Capability flags, each a single bit from 0x01 to 0x200, so a set can be built with OR and tested
 * with AND. For example, PAN_TILT | ZOOM is 0x03, and NONE (0) means no capabilities.
 */
public class PtzFunction {
	
	public static final int PTZ_FUNC_NONE = 0x00;
	public static final int PTZ_FUNC_PAN_TILT = 0x01;
	public static final int PTZ_FUNC_ZOOM = 0x02;
	public static final int PTZ_FUNC_FOCUS = 0x04;
	public static final int PTZ_FUNC_IRIS = 0x08;
	public static final int PTZ_FUNC_PRESET_SETUP = 0x10;
	public static final int PTZ_FUNC_PRESET_MOVE = 0x20;
	public static final int PTZ_FUNC_OSD_MENU = 0x40;
	public static final int PTZ_FUNC_ADVANCED = 0x80;	//Advanced menu
	public static final int PTZ_FUNC_FOCUS_ONEPUSH = 0x100;		//One push focus
	public static final int PTZ_FUNC_OSD_MENU_OFF_NONE = 0x200;
}
