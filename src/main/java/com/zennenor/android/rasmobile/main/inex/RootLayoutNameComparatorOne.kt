package com.zennenor.android.rasmobile.main.inex

import com.zennenor.android.redx.rp.RpStruct
import sorting.StringOrder

class RootLayoutNameComparatorOne : Comparator<RpStruct.RootLayout> {
    override fun compare(o1: RpStruct.RootLayout, o2: RpStruct.RootLayout): Int
            = StringOrder.compare(o1.name, o2.name)
}
