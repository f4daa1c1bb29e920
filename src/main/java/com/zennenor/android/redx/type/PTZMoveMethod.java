/*
 * Two codes for how a PTZ move runs: 0 for step, 1 for continuous.
 */
package com.zennenor.android.redx.type;

public class PTZMoveMethod {
	public static final int PTZ_MOVE_CONTINUOUS = 1;
	public static final int PTZ_MOVE_STEP = 0;
}
