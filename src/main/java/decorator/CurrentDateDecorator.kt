/*
 * Compares one RpStruct date with each calendar day and adds a bold span to the day that matches.
 */
package decorator

import android.graphics.Typeface
import android.text.style.StyleSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.zennenor.android.redx.rp.RpStruct

// Shows the date the screen currently stands on in bold
class CurrentDateDecorator(private val date: RpStruct.Date) : DayViewDecorator {
    /**
     * The +1 lines day.month up with RpStruct's 1-based month: RpStruct month 3 matches day.month
     * 2.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean =
        date.year == day.year && date.month == day.month + 1 && date.day == day.day

    override fun decorate(view: DayViewFacade) {
        view.addSpan(StyleSpan(Typeface.BOLD))
    }
}
