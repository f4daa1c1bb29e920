/*
 * Negative error codes in two groups: -100 to -105 for general, network and packet failures, and
 * -301 and -302 for failures that name the DVR and the server.
 */
package com.zennenor.android.redx.type;

public class DvrnsError {
	/// -100
	public static final int DVRNS_ERROR = -100;
	/// -101
	public static final int DVRNS_NETWORK_ERROR = -101;
	/// -102
	public static final int DVRNS_CONNECTION_FAILED = -102;
	/// -103
	public static final int DVRNS_PROTOCOL_ERROR = -103;
	/// -104
	public static final int DVRNS_INVALID_PACKET = -104;
	/// -105
	public static final int DVRNS_INVALID_PACKETS = -105;
	/// -301
	public static final int DVRNS_NO_DVR = -301;
	/// -302
	public static final int DVRNS_SERVER_ERROR = -302;
}
