/*
 * Holds a gesture as zero, one or two RPointF points and compares two such snapshots to yield an
 * integer direction code. setPoint replaces the point array wholesale, while resetPoint overwrites
 * existing points in place. Arrays and points handed out by points() and point() therefore follow
 * resetPoint but not setPoint. getDirection picks the one-point or the two-point comparison from
 * the point counts of both sides. The Parcel form is the point count followed by each point's own
 * layout, written and read in the same order.
 */
package com.zennenor.android.redx.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennenor.android.redx.annotation.JNIimplement;

import java.util.Arrays;
import java.util.Locale;

@JNIimplement
public class RMotionF implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which reads the count-then-points layout.
     */
    public static final Creator<RMotionF> CREATOR = new Creator<RMotionF>() {
        @Override
        public RMotionF createFromParcel(Parcel source) {
            return new RMotionF(source);
        }

        @Override
        public RMotionF[] newArray(int size) {
            return new RMotionF[size];
        }
    };
    @JNIimplement
    private RPointF[] _points = new RPointF[0];

    @JNIimplement
    public RMotionF() {
    }

    @Override
    public RMotionF clone() {
        // Uses the copy constructor, which builds fresh RPointF objects, so changes to the clone's
        // points do not reach this one.
        return new RMotionF(this);
    }

    public boolean resetPoint(int index, double x, double y) {
        // An index past the end returns false with nothing changed; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (index >= _points.length) return false;
        _points[index].set(x, y);
        return true;
    }

    public void setPoint(double x0, double y0) {
        _points = new RPointF[1];
        _points[0] = new RPointF(x0, y0);
    }

    public RMotionF(double x0, double y0) {
        setPoint(x0, y0);
    }

    public boolean resetPoint(int index, RPointF pt) {
        return resetPoint(index, pt.x(), pt.y());
    }

    public void setPoint(double x0, double y0, double x1, double y1) {
        _points = new RPointF[2];
        _points[0] = new RPointF(x0, y0);
        _points[1] = new RPointF(x1, y1);
    }

    public RMotionF(double x0, double y0, double x1, double y1) {
        setPoint(x0, y0, x1, y1);
    }

    public boolean resetPoint(RMotionF m) {
        // Copies by index and stops at the first index this motion lacks, returning false with the
        // earlier points already overwritten; points beyond m's count stay as they were.
        RPointF[] pts = m.points();
        for (int i = 0; i < pts.length; ++i) {
            if (!resetPoint(i, pts[i])) return false;
        }
        return true;
    }

    public void setPoint(RMotionF m) {
        // Only counts of one or two are copied; any other count leaves this motion unchanged.
        if (m.pointNum() == 1) {
            setPoint(m.point(0).x(), m.point(0).y());
        } else if (m.pointNum() == 2) {
            setPoint(m.point(0).x(), m.point(0).y(), m.point(1).x(), m.point(1).y());
        }
    }

    protected RMotionF(Parcel in) {
        // Same layout as writeToParcel: count followed by the points
        readFromParcel(in);
    }

    public RMotionF(RMotionF m) {
        setPoint(m);
    }

    public RMotionF(RPointF pt) {
        setPoint(pt.x(), pt.y());
    }

    public RMotionF(RPointF pt0, RPointF pt1) {
        setPoint(pt0.x(), pt0.y(), pt1.x(), pt1.y());
    }

    // Direction code of a single-point move; 16 when no direction applies
    private int getDirectionPoint1(RMotionF motion, double distanceThreshold) {
        int result = 16;
        // Differences are this point minus the other, so a positive dis_x means this point has the
        // larger x. With threshold 10, this point at (50,20) and the other at (30,25) give dis_x
        // 20 and dis_y -5, which match the first branch and return 6.
        double dis_x = point(0).distanceX(motion.point(0));
        double dis_y = point(0).distanceY(motion.point(0));
        if (dis_x > distanceThreshold && Math.abs(dis_y) < distanceThreshold) {
            result = 6;
        } else if (dis_x < -distanceThreshold && Math.abs(dis_y) < distanceThreshold) {
            result = 2;
        } else if (dis_y > distanceThreshold && Math.abs(dis_x) < distanceThreshold) {
            result = 0;
        } else if (dis_y < -distanceThreshold && Math.abs(dis_x) < distanceThreshold) {
            result = 4;
        } else if (dis_x > distanceThreshold && dis_y > distanceThreshold) {
            result = 7;
        } else if (dis_x > distanceThreshold && dis_y < -distanceThreshold) {
            result = 5;
        } else if (dis_x < -distanceThreshold && dis_y > distanceThreshold) {
            result = 1;
        } else if (dis_x < -distanceThreshold && dis_y < -distanceThreshold) {
            result = 3;
        }

        return result;
    }

    // Direction code of a two-point (pinch) move; 17 when the spread barely changes
    private int getDirectionPoint2(RMotionF motion, double distanceThreshold) {
        int result = 17;
        // Unlike the one-point case, the sign here is the other spread minus this one. A spread of
        // 100 here and 130 there with threshold 20 gives 30 and code 9.
        double deviation = motion.distance() - distance();
        if (deviation > distanceThreshold)
            result = 9;
        else if (deviation < -distanceThreshold)
            result = 8;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double distance() {
        if (_points.length >= 2)
            return _points[0].distance(_points[1]);
        else
            return 0.0;
    }

    public int getDirection(RMotionF motion, double distanceThreshold) {
        int result = 16;
        // Mismatched or unsupported counts, such as one point against two, keep the default 16.
        if (pointNum() == 1 && motion.pointNum() == 1)
            result =  getDirectionPoint1(motion, distanceThreshold);
        else if (pointNum() == 2 && motion.pointNum() == 2)
            result =  getDirectionPoint2(motion, distanceThreshold);
        return result;
    }

    public void normalize(double width, double height) {
        for (RPointF pt : _points) pt.normalize(width, height);
    }

    public RPointF point(int index) {
        return _points[index];
    }

    public int pointNum() {
        return _points.length;
    }

    public RPointF[] points() {
        return _points;
    }

    public void readFromParcel(Parcel in) {
        int len = in.readInt();
        _points = new RPointF[len];
        for (int i = 0; i < len; ++i) {
            RPointF pt = new RPointF();
            pt.readFromParcel(in);
            _points[i] = pt;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "[RMotionF](%s)", Arrays.toString(_points));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_points.length);
        for (int i = 0; i < _points.length; ++i) _points[i].writeToParcel(dest, flags);
    }
}
