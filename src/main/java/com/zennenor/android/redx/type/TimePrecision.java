/*
 * Integer time precision codes, running from event through hour and minute to second as 0 to 3.
 */
package com.zennenor.android.redx.type;

public class TimePrecision {
    public static final int TIME_PRECISION_EVENT = 0;
    public static final int TIME_PRECISION_HOUR = 1;
    public static final int TIME_PRECISION_MINUTE = 2;
    public static final int TIME_PRECISION_SECOND = 3;
}
