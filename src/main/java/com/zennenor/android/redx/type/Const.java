/*
 * Two shared limits: at most 4 sessions and 64 cameras.
 */
package com.zennenor.android.redx.type;

public class Const {
	public static final int MAX_SESSION = 4; 

	public static final int MAX_CAMERA_COUNT = 64;
}
