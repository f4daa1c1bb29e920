/*
 * Tests each calendar day against the list of recorded dates and, on a match, adds a dot of the
 * given radius in the theme colour.
 */
package decorator

import android.content.Context
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.rp.RpStruct

// Marks each day that has recordings with a dot of the theme's main colour (RpStruct months are 1-based)
class RecordedDateDecorator(context: Context, private val dates: List<RpStruct.Date>, private val radius: Float) : DayViewDecorator {
    /**
     * Resolved once from the context's theme when the decorator is built.
     */
    private val color = ThumbnailHelper.resolveThemeColor(context, R.attr.RC_main)

    override fun shouldDecorate(day: CalendarDay): Boolean =
        dates.any { it.year == day.year && it.month == day.month + 1 && it.day == day.day }

    override fun decorate(view: DayViewFacade) {
        view.addSpan(DotSpan(radius, color))
    }
}
