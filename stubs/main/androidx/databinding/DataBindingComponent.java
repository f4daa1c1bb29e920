// Stands in for the DataBindingComponent interface that the data-binding compiler generates for an app
// (not served by Maven Central): the component handed to the data-binding classes.
package androidx.databinding;

public interface DataBindingComponent {
}
