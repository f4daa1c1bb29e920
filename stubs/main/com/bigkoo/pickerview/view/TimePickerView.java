// Stands in for Android-PickerView (com.contrarywind:Android-PickerView), which Maven Central does not serve:
// a dialog with one NumberPicker per shown unit (year, month, day, hours, minutes, seconds) under the
// app's layout or a cancel / submit bar; returnData() tells the listener the time the wheels show.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;

/**
 * Android-PickerView's picker by default lays itself over the activity's decor view and becomes a
 * dialog only when set to; this stub always shows in a Dialog, built from NumberPickers instead of
 * the library's wheel views.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * The wheel ranges here are fixed, with years always 1900 to 2100. The library instead narrows
     * them to the range date set on its builder.
     */
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final PickerOptions options;
    private final Calendar calendar;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final LinearLayout root;
    private final Dialog dialog;
    private OnDismissListener dismissListener;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        calendar = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            root.addView(buttonBar());
        }
        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type.length > i && options.type[i]) {
                wheels[i] = wheel(i, row);
            }
        }
        root.addView(row);
        updateDays();
        dialog = new Dialog(options.context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
        });
    }

    private LinearLayout buttonBar() {
        LinearLayout bar = new LinearLayout(options.context);
        Button cancel = new Button(options.context);
        cancel.setText(options.textContentCancel);
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(options.context);
        submit.setText(options.textContentConfirm);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(submit);
        return bar;
    }

    private NumberPicker wheel(int unit, LinearLayout row) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setMinValue(MIN[unit]);
        wheel.setMaxValue(MAX[unit]);
        wheel.setValue(calendar.get(FIELDS[unit]) + (FIELDS[unit] == Calendar.MONTH ? 1 : 0));
        wheel.setWrapSelectorWheel(options.cyclic);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    options.context.getResources().getDisplayMetrics()));
        }
        String label = options.labels[unit] == null ? "" : options.labels[unit];
        if (!options.isCenterLabel) {
            wheel.setFormatter(value -> value + label);
        }
        if (unit <= 1) {
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> updateDays());
        }
        row.addView(wheel);
        if (options.isCenterLabel && !label.isEmpty()) {
            TextView text = new TextView(options.context);
            text.setText(label);
            row.addView(text);
        }
        return wheel;
    }

    /** The day wheel ends at the last day of the month the wheels show. */
    private void updateDays() {
        if (wheels[2] == null) {
            return;
        }
        Calendar month = selected();
        month.set(Calendar.DAY_OF_MONTH, 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar selected() {
        Calendar selected = (Calendar) calendar.clone();
        selected.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                selected.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return selected;
    }

    public TimePickerView setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Tells the OnTimeSelectListener the time on the wheels (units not shown keep the start date's). */
    public void returnData() {
        if (options.timeSelectListener != null) {
            // The library hands the listener the view passed to show(View); this stub, having only
            // show(), always hands on its own root layout.
            options.timeSelectListener.onTimeSelect(selected().getTime(), root);
        }
    }
}
