// Stands in for the Android support library's SparseArrayCompat (com.android.support:support-compat), which Maven
// Central does not serve and which material-calendarview 1.4.3 is built against: AndroidX's SparseArrayCompat.
package android.support.v4.util;

public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}
