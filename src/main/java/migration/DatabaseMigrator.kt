package migration

import analytics.AppSettings
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 앱 시작 시 한 번, 이전 버전이 남긴 데이터베이스를 현재 스키마로 올린다.
 * 데이터베이스를 열면 Room 이 등록된 마이그레이션을 실행한다.
 */
object DatabaseMigrator {

    fun isMigrated(): Boolean = AppSettings.getIsDatabaseMigrated()

    suspend fun migrate() = withContext(Dispatchers.IO) {
        val context = App.getAppContext()
        SiteInfoDataBase.getDatabase(context).openHelper.writableDatabase
        PushNotificationDataBase.getDatabase(context).openHelper.writableDatabase
        AppSettings.setDatabaseMigrated(true)
    }
}
