/*
 * Playback speeds in tenths of normal speed: X1 is 10, HALF is 5 and X16 is 160. Negative values
 * are the same speeds played backward, and NONE is 0.
 */
package com.zennenor.android.redx.type;

public class PlaySpeed {
	public static final int PLAY_SPEED_NONE			= 0;
	public static final int PLAY_SPEED_HALF			= 5;
	public static final int PLAY_SPEED_X1			= 10;
	public static final int PLAY_SPEED_X2			= 20;
	public static final int PLAY_SPEED_X4			= 40;
	public static final int PLAY_SPEED_X8			= 80;
	public static final int PLAY_SPEED_X10			= 100;
	public static final int PLAY_SPEED_X16			= 160;
	public static final int BACK_SPEED_HALF			= -5;
	public static final int BACK_SPEED_X1			= -10;
	public static final int BACK_SPEED_X2			= -20;
	public static final int BACK_SPEED_X4			= -40;
	public static final int BACK_SPEED_X8			= -80;
	public static final int BACK_SPEED_X10			= -100;
	public static final int BACK_SPEED_X16			= -160;
	
}
