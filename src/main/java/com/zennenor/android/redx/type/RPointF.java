/*
 * Mutable two-dimensional point of doubles with signed component differences, Euclidean distance,
 * in-place scaling and a Parcel form of x then y.
 */
package com.zennenor.android.redx.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennenor.android.redx.annotation.JNIimplement;

import java.util.Locale;

@JNIimplement
public class RPointF implements Parcelable {
    public static final Creator<RPointF> CREATOR = new Creator<RPointF>() {
        @Override
        public RPointF createFromParcel(Parcel source) {
            return new RPointF(source);
        }

        @Override
        public RPointF[] newArray(int size) {
            return new RPointF[size];
        }
    };
    @JNIimplement
    private double _x;
    @JNIimplement
    private double _y;

    public RPointF(double x, double y) {
        set(x, y);
    }

    public void set(double x, double y) {
        _x = x;
        _y = y;
    }

    /**
     * Reads x then y, matching writeToParcel; RMotionF relies on each point taking exactly two
     * doubles.
     */
    protected RPointF(Parcel in) {
        _x = in.readDouble();
        _y = in.readDouble();
    }

    public void set(RPointF p) {
        _x = p.x();
        _y = p.y();
    }

    @JNIimplement
    public RPointF() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Combines the signed differences as sqrt(dx*dx + dy*dy), so (3,4) measured against the origin
     * gives 5.
     */
    public double distance(RPointF p) {
        double x = distanceX(p);
        double y = distanceY(p);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Signed as this point minus p, so the result flips sign when the two points swap.
     */
    public double distanceX(RPointF p) {
        return _x - p.x();
    }

    public double distanceY(RPointF p) {
        return _y - p.y();
    }

    /**
     * Divides in place; with double arithmetic a zero width or height yields infinity or NaN
     * rather than an exception.
     */
    public void normalize(double width, double height) {
        _x /= width;
        _y /= height;
    }

    public void readFromParcel(Parcel in) {
        _x = in.readDouble();
        _y = in.readDouble();
    }

    @Override
    public String toString() {
        // Prints each coordinate with two decimals in the default locale.
        return String.format(Locale.getDefault(), "[RPointF](%2.2f)(%2.2f)", _x, _y);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(_x);
        dest.writeDouble(_y);
    }

    public double x() {
        return _x;
    }

    public double y() {
        return _y;
    }
}
