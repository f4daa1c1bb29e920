/*
 * Coroutine block run when a save fails on a duplicate user ID. It ignores its scope and only
 * touches SiteDetailActivity's loading view and a Material dialog.
 */
package com.zennenor.android.rasmobile.main.detail

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import kotlinx.coroutines.CoroutineScope

/**
 * 사용자 ID가 중복되어 저장할 수 없음을 알리는 다이얼로그를 표시합니다.
 */
internal class DuplicateIdDialog(private val detailActivity: SiteDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        detailActivity.hideLoading()
        val builder = MaterialAlertDialogBuilder(detailActivity)
        // The dialog has only a negative button, and show() builds and displays it in one call.
        builder.setTitle(R.string.RS_FAIL).setMessage(R.string.RS_SAVE_ERROR_DUPLICATE_USERID)
            .setNegativeButton(R.string.RS_CANCEL) { _, _ -> onCancel() }.show()
    }

    private fun onCancel() {
        // Do nothing, just close dialog
    }
}
