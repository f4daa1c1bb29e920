/*
 * Compares RpStruct date-times field by field and reads PTZ capabilities out of an integer
 * bitmask.
 */
package com.zennenor.android.redx.util;

import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.type.PtzFunction;

public class RpCalcHelper {
    public static boolean isZeroDateTime(RpStruct.DateTime v) {
        return v.getYear() == 0 && v.getMonth() == 0 && v.getDay() == 0
                && v.getHour() == 0 && v.getMinute() == 0 && v.getSecond() == 0;
    }

    /** Negative when a is later than b, 0 when equal, positive when a is earlier. */
    public static int compareDateTime(RpStruct.DateTime a, RpStruct.DateTime b) {
        // The fields run from most to least significant, so the first one that differs decides the
        // order.
        int[] x = {a.getYear(), a.getMonth(), a.getDay(), a.getHour(), a.getMinute(), a.getSecond()};
        int[] y = {b.getYear(), b.getMonth(), b.getDay(), b.getHour(), b.getMinute(), b.getSecond()};
        for (int i = 0; i < x.length; i++) {
            if (x[i] != y[i]) {
                // The arguments are swapped to get the reversed order: a minute of 30 against b's
                // 10 gives Integer.compare(10, 30), which is negative, because a is later.
                return Integer.compare(y[i], x[i]);
            }
        }
        return 0;
    }

    public static boolean isPTZEnabled(int bitmask) {
        // Unlike the single-flag tests below, this compares the whole mask with PTZ_FUNC_NONE, so
        // any other value counts as enabled.
        return bitmask != PtzFunction.PTZ_FUNC_NONE;
    }

    public static boolean isPanTiltEnabled(int bitmask) {
        return (bitmask & PtzFunction.PTZ_FUNC_PAN_TILT) != 0;
    }

    public static boolean isZoomable(int bitmask) {
        return (bitmask & PtzFunction.PTZ_FUNC_ZOOM) != 0;
    }

    /** Velocity moves are sent as advanced PTZ commands (RjControlWatch.setAdvancedPTZ). */
    public static boolean isVelocityMove(int bitmask) {
        return (bitmask & PtzFunction.PTZ_FUNC_ADVANCED) != 0;
    }
}
