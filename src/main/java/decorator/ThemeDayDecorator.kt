/*
 * A decorator that matches all calendar days and gives their numbers one foreground colour span.
 */
package decorator

import android.content.Context
import android.text.style.ForegroundColorSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.ThumbnailHelper

// Draws every day's number in the theme's text colour
class ThemeDayDecorator(context: Context) : DayViewDecorator {
    /**
     * The colour comes from the RC_listMenuIcon theme attribute and is resolved once, when the
     * decorator is built.
     */
    private val color = ThumbnailHelper.resolveThemeColor(context, R.attr.RC_listMenuIcon)

    /**
     * Returning true for every day makes the span cover the whole month grid.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean = true

    override fun decorate(view: DayViewFacade) {
        view.addSpan(ForegroundColorSpan(color))
    }
}
