// Stands in for the Android support library's PagerAdapter (com.android.support:support-core-ui), which Maven
// Central does not serve and which material-calendarview 1.4.3 is built against: AndroidX's PagerAdapter.
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
