package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 푸시 상태 조회 결과 콜백.
// 성공 시 pushOn 값을 사이트 정보에 반영하고 저장한 뒤 화면에 적용, 실패 시 PushFailCoroutine 실행.

class PushStateCallback(
    private val detailActivity: SiteDetailActivity,
) : PushAdminController.PushStatusCallback {

    override fun onPushStatus(pushON: Boolean) {
        // Work moves onto the main dispatcher because the callback can arrive on any thread.
        MainScope().launch {
            detailActivity.hideLoading()
            // Set in memory before saving so the save and the visibility update see the same
            // value.
            detailActivity.siteInfo.isPushOn = pushON
            withContext(Dispatchers.IO, PushSuccessSaveCoroutine(detailActivity))
            detailActivity.hideLoading()
            detailActivity.applyPushVisibility(detailActivity.siteInfo.isPushOn)

        }
    }

    override fun onError(reason: RpType.DisconnectReason?) {
        // On failure isPushOn is left unchanged.
        MainScope().launch(block = PushFailCoroutine(detailActivity))
    }
}
