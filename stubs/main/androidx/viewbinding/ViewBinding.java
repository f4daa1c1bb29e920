// Stands in for androidx.viewbinding:viewbinding (ViewBinding), which Maven Central does not serve:
// the type every view-binding class in app.binding implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
