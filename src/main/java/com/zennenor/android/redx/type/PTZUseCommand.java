/*
 * Command codes for zoom, focus, iris and presets, plus a helper that finds the command which
 * stops a running one.
 */
package com.zennenor.android.redx.type;

public class PTZUseCommand {
	// ptz use command
	public static final int PTZ_ZOOM_OUT			= 0x0a;
	public static final int PTZ_ZOOM_IN				= 0xb;
	public static final int PTZ_FOCUS_NEAR			= 0xc;
	public static final int PTZ_FOCUS_FAR			= 0xd;
	public static final int PTZ_IRIS_CLOSE			= 0xe;
	public static final int PTZ_IRIS_OPEN			= 0xf;
	public static final int PTZ_PRESET_MOVE			= 0x10;
	public static final int PTZ_STOP_ZOOM			= 0x11;
	public static final int PTZ_STOP_FOCUS			= 0x12;
	public static final int PTZ_STOP_IRIS			= 0x13;
	public static final int PTZ_FOCUS_ONEPUSH		= 0x14;
	
	/**
	 * Maps each start command to the stop command of its group. For example, PTZ_ZOOM_IN 0x0b
	 * gives PTZ_STOP_ZOOM 0x11. Any other value, such as PTZ_PRESET_MOVE 0x10 or a stop command
	 * itself, comes back unchanged.
	 */
	public static int getStopCommand(int command) {
		int stopCommand = command;
		
		switch (command) {
		case PTZ_ZOOM_OUT:
		case PTZ_ZOOM_IN:
			stopCommand = PTZ_STOP_ZOOM;
			break;
		
		case PTZ_FOCUS_NEAR:
		case PTZ_FOCUS_FAR:
			stopCommand = PTZ_STOP_FOCUS;
			break;
			
		case PTZ_IRIS_CLOSE:
		case PTZ_IRIS_OPEN:
			stopCommand = PTZ_STOP_IRIS;
			break;

		default:
			break;
		}
		return stopCommand;
	}
}
