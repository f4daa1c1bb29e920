/*
 * Hides the activity's loading indicator and shows a short toast that joins the generic failure
 * text with the formatted disconnect reason.
 */
package com.zennenor.android.rasmobile.main.detail

import android.widget.Toast
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope

internal class FailToastCoroutine(
    private val activity: SiteDetailActivity,
    private val reason: RpType.DisconnectReason?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Loading is hidden before the toast so the indicator does not stay up after a failure; reason
     * may be null and is passed to the formatter as is.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.hideLoading()
        Toast.makeText(
            activity, "${activity.getString(R.string.RS_FAIL)}: ${
                DisplayFormatter.disconnectReasonText(
                    activity, reason
                )
            }", Toast.LENGTH_SHORT
        ).show()
    }
}
