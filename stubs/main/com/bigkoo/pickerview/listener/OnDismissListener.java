// Stands in for Android-PickerView (com.contrarywind:Android-PickerView), which Maven Central does not serve:
// told when a picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
