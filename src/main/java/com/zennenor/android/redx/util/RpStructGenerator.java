/*
 * Builds RpStruct values through their builders: zero dates and times, a date-time made from a
 * separate date and time, a point scaled to fractions of a size, and a rectangle from two corners.
 */
package com.zennenor.android.redx.util;

import android.graphics.PointF;

import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.type.RPointF;

public class RpStructGenerator {
    public static RpStruct.Date zeroDate() {
        return date(0, 0, 0);
    }

    public static RpStruct.Time zeroTime() {
        return time(0, 0, 0);
    }

    public static RpStruct.DateTime zeroDateTime() {
        // Built from the zero date and time, so RpCalcHelper.isZeroDateTime is true for it.
        return datetime(zeroDate(), zeroTime());
    }

    public static RpStruct.Date date(int year, int month, int day) {
        return RpStruct.Date.newBuilder().setYear(year).setMonth(month).setDay(day).build();
    }

    public static RpStruct.Time time(int hour, int minute, int second) {
        return RpStruct.Time.newBuilder().setHour(hour).setMinute(minute).setSecond(second).build();
    }

    public static RpStruct.DateTime datetime(RpStruct.Date date, RpStruct.Time time) {
        // DateTime holds its six fields flat, so each one is copied across instead of nesting the
        // Date and Time.
        return RpStruct.DateTime.newBuilder()
                .setYear(date.getYear()).setMonth(date.getMonth()).setDay(date.getDay())
                .setHour(time.getHour()).setMinute(time.getMinute()).setSecond(time.getSecond())
                .build();
    }

    /** A point in 0..1 of the given width and height. */
    public static RpStruct.Point normalizedPointfromRPointF(RPointF p, double width, double height) {
        // Example: point (320, 120) in 640 by 480 gives (0.5, 0.25); a zero width or height gives
        // an infinite or NaN value, not an exception.
        return RpStruct.Point.newBuilder().setX((float) (p.x() / width)).setY((float) (p.y() / height)).build();
    }

    /** The rectangle spanned by two corners, in either order. */
    public static RpStruct.Rect rect(PointF start, PointF end) {
        // Example: start (10, 50) and end (30, 20) give left 10, top 20, right 30, bottom 50.
        return RpStruct.Rect.newBuilder()
                .setLeft(Math.min(start.x, end.x)).setTop(Math.min(start.y, end.y))
                .setRight(Math.max(start.x, end.x)).setBottom(Math.max(start.y, end.y))
                .build();
    }
}
