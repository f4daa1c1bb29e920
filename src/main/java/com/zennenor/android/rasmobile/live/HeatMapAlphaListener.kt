/*
 * Applies seek bar moves made by the user to the heat map transparency, updating the shared
 * renderer and persisting the value in app settings.
 */
package com.zennenor.android.rasmobile.live

import analytics.AppSettings
import com.zennenor.android.redx.common.RjRender
import com.xw.repo.BubbleSeekBar

class HeatMapAlphaListener : BubbleSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
        if (fromUser) {
            // Scales progress by one hundredth, so a progress of 50 gives an alpha of 0.5.
            val heatMapAlpha = progressFloat * 0.01f
            RjRender.getInstance().setHeatMapAlpha(heatMapAlpha)
            AppSettings.setHeatmapAlpha(heatMapAlpha)
        }
    }

    override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {

    }

    override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {

    }
}
