/*
 * The eight compass directions are numbered clockwise from N = 0 to NW = 7, with STOP = 8. These
 * are the same values as the move constants in PtzCommand.
 */
package com.zennenor.android.redx.type;

public class PTZMoveCommand {
	public static final int PTZ_MOVE_STOP = 8;
	public static final int PTZ_MOVE_NW = 7;
	public static final int PTZ_MOVE_W = 6;
	public static final int PTZ_MOVE_SW = 5;
	public static final int PTZ_MOVE_S = 4;
	public static final int PTZ_MOVE_SE = 3;
	public static final int PTZ_MOVE_E = 2;
	public static final int PTZ_MOVE_NE = 1;
	public static final int PTZ_MOVE_N = 0;
}
