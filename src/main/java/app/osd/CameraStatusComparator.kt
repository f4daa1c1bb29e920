/*
 * Orders entries by their camera value, casting both arguments to RpStruct.CameraStatus.
 */
package app.osd

import com.zennenor.android.redx.rp.RpStruct

class CameraStatusComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as RpStruct.CameraStatus).camera, (o2 as RpStruct.CameraStatus).camera)
}
