package notification

/**
 * The notification channels of the pushes: events, and incoming intercom calls.
 */
enum class NotificationChannelType(val channelId: String, val groupId: String, val summaryId: Int) {
    EVENT("PUSH_EVENT", "PUSH_EVENT_GROUP", 99980000),
    VOIP("PUSH_VOIP", "PUSH_VOIP_GROUP", 99980001)
}
