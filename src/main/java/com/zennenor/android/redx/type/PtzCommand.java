/*
 * Holds the move directions and the zoom, focus, iris and preset commands in one table, with the
 * same values as PTZMoveCommand and PTZUseCommand. UNKNOWN is -1.
 */
package com.zennenor.android.redx.type;

public final class PtzCommand {
	public static final int PTZ_COMMAND_UNKNOWN = -1;
	
	public static final int PTZ_MOVE_N = 0;
	public static final int PTZ_MOVE_NE = 1;
	public static final int PTZ_MOVE_E = 2;
	public static final int PTZ_MOVE_SE = 3;
	public static final int PTZ_MOVE_S = 4;
	public static final int PTZ_MOVE_SW = 5;
	public static final int PTZ_MOVE_W = 6;
	public static final int PTZ_MOVE_NW = 7;
	public static final int PTZ_MOVE_STOP = 8;
	
	/**
	 * The hex codes start at 0x0a (10), above the move codes 0–8, so the two groups never share a
	 * value.
	 */
	public static final int PTZ_ZOOM_OUT = 0x0a;
	public static final int PTZ_ZOOM_IN = 0x0b;
	public static final int PTZ_FOCUS_NEAR = 0x0c;
	public static final int PTZ_FOCUS_FAR = 0x0d;
	public static final int PTZ_IRIS_CLOSE = 0x0e;
	public static final int PTZ_IRIS_OPEN = 0x0f;
	public static final int PTZ_PRESET_MOVE = 0x10;
	public static final int PTZ_STOP_ZOOM = 0x11;
	public static final int PTZ_STOP_FOCUS = 0x12;
	public static final int PTZ_STOP_IRIS = 0x13;
	public static final int PTZ_FOCUS_ONEPUSH = 0x14;
}
