package push

import com.zennenor.android.rasmobile.icm.data.ICMHybridManagementManager

/**
 * The user's choice of custom events to be told of (PUSH_ENABLE_INFO of the ICM hybrid management settings);
 * an event that is not listed is shown.
 */
object CustomEventFilter {
    fun isAllowed(eventType: Int, userType: Int, webCustomType: Int): Boolean {
        return ICMHybridManagementManager.getPushEnableInfos().firstOrNull {
            it.eventId == eventType && it.userType == userType && it.webCustomType == webCustomType
        }?.isEnabled ?: true
    }
}
