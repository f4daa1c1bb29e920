/*
 * Handles a dialog button choice for a selected push notification. It loads the notification's
 * site on the IO dispatcher, then runs the chosen action inside NetworkUtil's network check for
 * that site's device type. Choice 0 starts INEXServiceActivity through the activity's launcher and
 * copies extras from the list activity's intent. Choice 1 cancels the dialog.
 */
package com.zennenor.android.rasmobile.push

import android.content.DialogInterface
import android.content.Intent
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.inex.INEXServiceActivity
import com.zennenor.android.rasmobile.util.NetworkUtil
import app.connection.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 확인/취소 버튼 이벤트
 *
 * 등록 Site인 경우 연결하기 위해서 INEXServiceActivity 화면을 실행합니다.
 *
 * @param activity 알림 목록 화면
 * @param data 선택 FCM 정보
 * @param which 선택 항목 (0: 연결, 1: 취소)
 * @param dialog 취소 시 닫을 다이얼로그창
 */
internal class SiteCheckCoroutine(
	private val activity: PushListActivity,
	private val data: PushNotificationData,
	private val which: Int,
	private val dialog: DialogInterface
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {

		// A null site from this lookup ends the call with no action.
		withContext(Dispatchers.IO) {
			SiteInfoDataBase.getSiteByKey(activity, data.siteKey.toInt())
		}?.let { site: SiteInfoData ->

			NetworkUtil.instance.checkNetworkAndRun(activity, site.isFenDevice) {
				when (which) {
					0 -> when {
						// Only a non-negative site key launches. With choice 0, a negative key
						// does nothing. The network check runs a second time before the intent is
						// built.
						data.siteKey.toInt() >= 0 ->
							NetworkUtil.instance.checkNetworkAndRun(activity, site.isFenDevice) {

								Intent(activity, INEXServiceActivity::class.java).run {

									// The kind is forced to one of two codes. An incoming
									// ACTION_ACK code stays ACTION_ACK. Any other value, or a
									// missing extra (read as 0), becomes NORMAL.
									putExtra(
										"INEX_MESSAGE_TYPE_KEY",
										if (activity.intent.getIntExtra("INEX_MESSAGE_TYPE_KEY", 0) == PushNotificationData.NotificationKind.ACTION_ACK.code)
											PushNotificationData.NotificationKind.ACTION_ACK.code else PushNotificationData.NotificationKind.NORMAL.code
									)

									putExtra("INEX_ACTION_ACK_EVENT_KEY", activity.intent.getStringExtra("INEX_ACTION_ACK_EVENT_KEY"))
									putExtra("INEX_CONNECT_DEVICE_KEY", activity.intent.getStringExtra("INEX_CONNECT_DEVICE_KEY"))

									// Marks the site as registered in ConnectionState before the
									// activity starts.
									ConnectionState.setRegistered(this@SiteCheckCoroutine.data.siteKey.toInt(), site.name)

									activity.inexLauncher.launch(this)
								}
							}
					}

					// Any value of which other than 0 or 1 does nothing.
					1 -> dialog.cancel()
				}
			}
		}
	}
}
