// Stands in for androidx.databinding:databinding-common (Bindable), which Maven Central does not serve:
// marks the observable properties of the data-binding classes in app.binding.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Bindable {
}
