package com.zennenor.android.rasmobile.main.inex

import com.zennenor.android.redx.rp.RpStruct
import sorting.StringOrder
import java.util.Comparator

/**
 * Orders root devices by name.
 */
class RootDeviceNameComparator2 : Comparator<RpStruct.RootDevice> {

    override fun compare(o: RpStruct.RootDevice, o1: RpStruct.RootDevice): Int {
        return StringOrder.compare(o.name, o1.name)
    }
}
