package com.zennenor.android.rasmobile.push

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 등록 Site 정보 조회
 *
 * Site 정보를 조회한 뒤 네트워크를 확인하고 선택 동작을 실행합니다.
 *
 * @param activity 알림 목록 화면
 * @param data 선택 FCM 정보
 * @param which 확인창 선택
 */
internal class PushSiteDialogCoroutine(
	private val activity: PushListActivity,
	private val data: PushNotificationData,
	private val which: Int
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {

		// Only the site lookup runs on IO. The network check resumes on the caller's dispatcher.
		// When no site matches the key, nothing runs.
		withContext(Dispatchers.IO) {
			SiteInfoDataBase.getSiteByKey(activity, data.siteKey.toInt())
		}?.let { site: SiteInfoData ->

			NetworkUtil.instance.checkNetworkAndRun(activity, site.isFenDevice, PushListActivity.SiteAction(which, data, site, activity))
		}
	}
}
