// Stands in for Android-PickerView (com.contrarywind:Android-PickerView), which Maven Central does not serve:
// told the chosen time when the picker's data is returned.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
