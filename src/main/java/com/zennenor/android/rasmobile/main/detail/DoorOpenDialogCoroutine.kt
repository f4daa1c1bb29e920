/*
 * Shows a dialog for a door-open failure. Confirming shows a loading message with a cancel label,
 * then sends a forced self-guard start command for the stored device id. Cancelling only closes
 * the dialog.
 */
package com.zennenor.android.rasmobile.main.detail

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope
import syrara.SyraRaController

internal class DoorOpenDialogCoroutine(
    private val activity: SiteDetailActivity,
    private val deviceId: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused, and the dialog is built and shown directly, so this has to run
     * on the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        MaterialAlertDialogBuilder(activity).apply {
            setTitle(R.string.RS_IOT_SELF_GUARD_START_FAIL_DOOR_OPEN)
            setMessage(R.string.RS_IOT_SELF_GUARD_START_FAIL_DOOR_OPEN_DESCRIPTION)
            setPositiveButton(R.string.RS_OK) { _, _ ->
                activity.showLoadingMessage("", true, context.getString(R.string.RS_CANCEL))
                SyraRaController.setCommand(
                    deviceId,
                    RpType.SyraRaCommand.SELF_GUARD_COMMAND_FORCED_START,
                    activity
                )
            }
            setNegativeButton(R.string.RS_CANCEL) { _, _ -> }
        }.show()
    }
}
