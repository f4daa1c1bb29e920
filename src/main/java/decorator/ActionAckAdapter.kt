/*
 * A calendar decorator that matches all days, so whichever day gets selected shows the same oval
 * drawable.
 */
package decorator

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.ThumbnailHelper

// Selection mark of the calendar's days: a circle in the theme's main colour
class ActionAckAdapter(context: Context) : DayViewDecorator {
    /**
     * Resolved once from the context's theme when the decorator is built.
     */
    private val color = ThumbnailHelper.resolveThemeColor(context, R.attr.RC_main)

    /**
     * True for all days, so this drawable takes the place of the default selection everywhere.
     */
    override fun shouldDecorate(day: CalendarDay): Boolean = true

    override fun decorate(view: DayViewFacade) {
        view.setSelectionDrawable(GradientDrawable().apply {
            // A new oval is built on each decorate call, filled with the colour resolved above.
            shape = GradientDrawable.OVAL
            setColor(color)
        })
    }
}
