/*
 * Handles the reply to a push-off request on the main thread. Only isSuccess decides the outcome;
 * errorCode, errorMessage and guid are passed in but never used.
 */
package com.zennenor.android.rasmobile.main.detail

import android.widget.Toast
import app.push.PushController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R

/**
 * 푸시 OFF 요청의 결과를 받는 콜백.
 * 실패 시 안내 토스트를 띄우고, 결과와 무관하게 화면을 종료합니다.
 */
class PushOffResultCallback(
    private val detailActivity: SiteDetailActivity,
    private val builder: MaterialAlertDialogBuilder,
) : PushController.ResultListener {
    override fun onResult(isSuccess: Boolean, errorCode: Int, errorMessage: String, guid: String) {
        detailActivity.runOnUiThread {
            showPushResult(
                detailActivity, isSuccess, builder,
            )
        }
    }

    private fun showPushResult(
        detailActivity: SiteDetailActivity,
        isSuccess: Boolean,
        builder: MaterialAlertDialogBuilder,
    ) {
        detailActivity.hideLoading()
        if (!isSuccess) {
            // The toast uses the dialog builder's context. Because it is a toast rather than a
            // dialog, it stays visible after finish closes the activity.
            Toast.makeText(
                builder.context,
                detailActivity.getString(R.string.RS_PUSH_OFF_FAIL),
                Toast.LENGTH_SHORT
            ).show()
        }
        detailActivity.finish()
    }
}
