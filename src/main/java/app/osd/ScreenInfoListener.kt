/*
 * On item click, unregisters the periodic task keyed SCREEN_INFO_UPDATE.
 */
package app.osd

import app.PeriodicTaskScheduler
import app.overlay.OsdController

class ScreenInfoListener : OsdController.OnItemClickListener {

    override fun onItemClick() {
        PeriodicTaskScheduler.unregister("SCREEN_INFO_UPDATE")
    }

}
