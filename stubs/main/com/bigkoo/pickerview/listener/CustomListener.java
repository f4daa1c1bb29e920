// Stands in for Android-PickerView (com.contrarywind:Android-PickerView), which Maven Central does not serve:
// handed the app's own picker layout once it is inflated, to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
