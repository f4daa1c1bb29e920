// Stands in for Android-PickerView (com.contrarywind:Android-PickerView), which Maven Central does not serve:
// what a TimePickerBuilder collected for the TimePickerView it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** year, month, day, hours, minutes, seconds */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public String textContentConfirm;
    public String textContentCancel;
    public int layoutRes;
    public CustomListener customListener;
    public int textSizeContent = 18;
    public boolean cyclic;
    public boolean cancelable = true;
    public boolean isCenterLabel = true;
    public String[] labels = {"", "", "", "", "", ""};
}
