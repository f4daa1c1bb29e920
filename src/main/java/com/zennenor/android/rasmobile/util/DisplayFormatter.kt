/*
 * Turns device protocol date and time structures, event codes and enum values into localized
 * display strings for screens and notifications. Date and time methods first turn an RpStruct date
 * or DateTime into epoch milliseconds through a Calendar in the device's default time zone. They
 * then pass those milliseconds to one of the cached SimpleDateFormat instances, choosing the 12-
 * or 24-hour variant from the app's time-format setting. The formats are built once, from the
 * default locale at that moment, and initFormats must run again to follow a later locale change.
 * Event and enum helpers resolve string resources, either by fixed id or by a resource named
 * exactly like the enum constant, and fall back to fixed text when no such resource exists.
 */
package com.zennenor.android.rasmobile.util

import android.annotation.SuppressLint
import android.content.Context
import analytics.AppSettings
import app.settings.AppConfig
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.push.additionalData.PushAdditionalGauge
import com.zennenor.android.rasmobile.data.push.additionalData.PushAdditionalThermal
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpStruct.DateTime
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.util.RpStructGenerator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.google.gson.Gson

object DisplayFormatter {
    /**
     * Returns the singleton itself, so every caller shares the same cached formats and package
     * name.
     */
    val instance: DisplayFormatter get() = this

    /**
     * Declared lateinit because initFormats assigns them all, and the init block runs it before
     * any formatting member can read them.
     */
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var yearMonthFormat: SimpleDateFormat
    private lateinit var slashDateFormat: SimpleDateFormat
    private lateinit var time12Format: SimpleDateFormat
    private lateinit var dateTime12Format: SimpleDateFormat
    private lateinit var time24Format: SimpleDateFormat
    private lateinit var dateTimeFormat: SimpleDateFormat
    private lateinit var fileTimeFormat: SimpleDateFormat
    private lateinit var compactDateTimeFormat: SimpleDateFormat

    /**
     * Empty until cachePackageName copies it from the first Context given to disconnectReasonText;
     * after that it is never reassigned.
     */
    private var appPackageName = ""

    /**
     * Runs when the object is first touched, so the nine formats exist before any method below
     * uses them.
     */
    init {
        initFormats()
    }

    /**
     * Each skeleton names only the fields wanted; getBestDateTimePattern returns that locale's
     * preferred order and separators, so the dashes, slashes and spaces in these skeletons need
     * not appear in the output. Calling this again rebuilds every format from the current default
     * locale.
     */
    fun initFormats() {
        var bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy-MM-dd")
        dateFormat = SimpleDateFormat(bestPattern, Locale.getDefault())
        bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy MM")
        yearMonthFormat = SimpleDateFormat(bestPattern, Locale.getDefault())
        bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy/MM/dd")
        slashDateFormat = SimpleDateFormat(bestPattern, Locale.getDefault())
        bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "hh:mm:ss aa")
        time12Format = SimpleDateFormat(bestPattern, Locale.getDefault())
        bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "HH:mm:ss")
        time24Format = SimpleDateFormat(bestPattern, Locale.getDefault())
        bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy-MM-dd hh:mm:ss aa")
        dateTime12Format = SimpleDateFormat(bestPattern, Locale.getDefault())
        bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy-MM-dd HH:mm:ss")
        dateTimeFormat = SimpleDateFormat(bestPattern, Locale.getDefault())
        // These two use fixed patterns rather than locale skeletons, so their layout is the same
        // everywhere: fourteen digits with no separators, and eight digits, an underscore, then
        // six digits. Both use 24-hour HH, so the time-format setting has no effect on them.
        compactDateTimeFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        fileTimeFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
    }

    /**
     * Keeps only the first package name seen; contexts passed later are ignored.
     */
    private fun cachePackageName(context: Context) {
        if (appPackageName.isEmpty()) {
            appPackageName = context.packageName
        }
    }

    /**
     * Reads the setting on every call, so a change applies to the next formatted value without
     * rebuilding the formats.
     */
    private fun is24HourFormat(): Boolean {
        val format = AppSettings.instance.getTimeFormat()
        // 0 follows the system setting, 1 forces 12-hour, anything else 24-hour
        return when (format) {
            // Only the value 0 consults the system preference, through the application context.
            0 -> android.text.format.DateFormat.is24HourFormat(App.getInstance().getAppContext())
            1 -> false
            else -> true
        }
    }

    // Default Date/Time format
    private fun formatDateTimeMillis(millis: Long): String {
        // Both patterns carry date and time; only the hour style differs.
        return if (is24HourFormat()) {
            dateTimeFormat.format(Date(millis))
        } else {
            dateTime12Format.format(Date(millis))
        }
    }

    // Time Only
    private fun formatTimeMillis(millis: Long): String {
        return if (is24HourFormat()) {
            time24Format.format(Date(millis))
        } else {
            time12Format.format(Date(millis))
        }
    }

    // Year and month
    private fun formatYearMonthMillis(millis: Long): String {
        val date = Date(millis)
        return yearMonthFormat.format(date)
    }

    // Compact Date/Time with underscore separator
    private fun formatFileTimeMillis(millis: Long): String {
        // Relies on the default locale implicitly, since this format was built without one.
        return fileTimeFormat.format(Date(millis))
    }

    // Compact Date/Time format
    private fun formatCompactDateTime(millis: Long): String {
        return compactDateTimeFormat.format(Date(millis))
    }

    private fun formatSlashDateMillis(millis: Long): String {
        val date = Date(millis)
        return slashDateFormat.format(date)
    }

    /**
     * Starts from the current instant, so the milliseconds field keeps whatever it held now. Month
     * is 1-based in RpStruct and 0-based in Calendar: month 3 is set as Calendar.MONTH 2. The hour
     * is fixed at 1, and only the year-month and slash-date formats use the result, so the time
     * never shows. A lenient default Calendar rolls an out-of-range day into the next month.
     */
    private fun dateToMillis(date: RpStruct.Date): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, date.year)
        calendar.set(Calendar.MONTH, date.month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, date.day)
        calendar.set(Calendar.HOUR_OF_DAY, 1)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return calendar.time.time
    }

    /**
     * Interprets the fields in the default time zone, with the same 1-based to 0-based month
     * shift; milliseconds are left from the current instant, so two calls on the same DateTime can
     * differ below one second.
     */
    fun toMillis(time: RpStruct.DateTime): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, time.year)
        calendar.set(Calendar.MONTH, time.month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, time.day)
        calendar.set(Calendar.HOUR_OF_DAY, time.hour)
        calendar.set(Calendar.MINUTE, time.minute)
        calendar.set(Calendar.SECOND, time.second)
        return calendar.time.time
    }

    /**
     * Adds 1 to Calendar's 0-based month so it can be compared with the 1-based month in DateTime.
     */
    private fun isSameDay(time: RpStruct.DateTime, calendar: Calendar): Boolean {
        return (time.year == calendar.get(Calendar.YEAR)
                && time.month == calendar.get(Calendar.MONTH) + 1
                && time.day == calendar.get(Calendar.DAY_OF_MONTH))
    }

    // Compact Date/Time
    fun formatDateOnly(time: DateTime): String {
        // Returns the full compact pattern, time digits included, not just the date.
        return formatCompactDateTime(toMillis(time))
    }

    // Year and month
    fun formatYearMonth(date: RpStruct.Date): String {
        return formatYearMonthMillis(dateToMillis(date))
    }

    // Slash separated Date
    fun formatSlashDate(date: RpStruct.Date): String {
        return formatSlashDateMillis(dateToMillis(date))
    }

    // Time only
    fun formatTimeOnly(time: DateTime): String {
        return formatTimeMillis(toMillis(time))
    }

    // Default Date/Time format
    fun formatDateTime(time: DateTime): String {
        return formatDateTimeMillis(toMillis(time))
    }

    // Compact Date/Time with underscore separator
    fun formatFileTime(time: DateTime): String {
        return formatFileTimeMillis(toMillis(time))
    }

    // Default formatted current date/time
    fun formatCurrentDateTime(): String {
        // Uses the device clock, formatted like formatDateTime.
        return formatDateTimeMillis(System.currentTimeMillis())
    }

    // Parse
    fun parseDateTime(dateTime: String): DateTime {
        // Expects the date and time separated by a single space, with dashes in the date and
        // colons in the time, as in the shape YYYY-MM-DD HH:MM:SS. An empty string yields the
        // default DateTime. Any other text without a space, or with fewer than three numeric parts
        // on either side, throws IndexOutOfBoundsException or NumberFormatException. Leading zeros
        // are accepted by toInt.
        return if (dateTime.isNotEmpty()) {
            val parts = dateTime.split(" ")
            val dateParts = parts[0].split("-")
            val timeParts = parts[1].split(":")
            RpStructGenerator.datetime(
                RpStructGenerator.date(dateParts[0].toInt(), dateParts[1].toInt(), dateParts[2].toInt()),
                RpStructGenerator.time(timeParts[0].toInt(), timeParts[1].toInt(), timeParts[2].toInt())
            )
        } else {
            DateTime.getDefaultInstance()
        }
    }

    // Relative displayed Date/Time
    fun formatRelativeDate(time: DateTime): String {
        val calendar = Calendar.getInstance(Locale.getDefault())
        // Checks today first; only when that fails is the same calendar stepped back one day to
        // test for yesterday. Calendar.add crosses month and year borders, so the first of a month
        // still finds the last day of the previous one. A future date counts as normal.
        var dateType = if (isSameDay(time, calendar)) DateType.DATE_TYPE_TODAY else DateType.DATE_TYPE_NORMAL
        if (dateType == DateType.DATE_TYPE_NORMAL) {
            // is yesterday ?
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            if (isSameDay(time, calendar)) {
                dateType = DateType.DATE_TYPE_YESTERDAY
            }
        }
        // Reusing the calendar is fine because every date and time field is overwritten with the
        // event's, whichever day the add left it on.
        calendar.set(Calendar.YEAR, time.year)
        calendar.set(Calendar.MONTH, time.month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, time.day)
        calendar.set(Calendar.HOUR_OF_DAY, time.hour)
        calendar.set(Calendar.MINUTE, time.minute)
        calendar.set(Calendar.SECOND, time.second)
        val strTime = formatTimeMillis(calendar.time.time)

        // Today and yesterday show a localized word, a comma and only the time, e.g. the yesterday
        // label followed by the event's time in the current hour style. Every other day shows the
        // full date and time from formatDateTime.
        return when (dateType) {
            DateType.DATE_TYPE_TODAY -> {
                String.format("%s, %s", App.getInstance().getString(R.string.RS_TODAY), strTime)
            }

            DateType.DATE_TYPE_YESTERDAY -> {
                String.format("%s, %s", App.getInstance().getString(R.string.RS_YESTERDAY), strTime)
            }

            DateType.DATE_TYPE_NORMAL -> {
                String.format("%s", formatDateTime(time))
            }
        }
    }

    /**
     * Builds the bracketed detail for an IoT event kind. JSON is parsed only for thermal kinds 111
     * to 113 and gauge kinds 116 to 118 with non-empty data. Otherwise a default-constructed
     * object is used, so each branch always has an instance to read. Gson throws on malformed
     * JSON, and that exception reaches the caller. Any kind or index that no branch handles
     * returns an empty string.
     */
    @SuppressLint("DiscouragedApi")
    private fun describeAdditionalData(index: Int, eventKind: Int, additionalData: String): String {
        // additional data parsing
        val gson = Gson()
        val thermalAdditionalData = if (eventKind >= 111 && eventKind <= 113 && additionalData.isNotEmpty()) {
            gson.fromJson(additionalData, PushAdditionalThermal::class.java)
        } else {
            PushAdditionalThermal()
        }
        val gaugeAdditionalData = if (eventKind >= 116 && eventKind <= 118 && additionalData.isNotEmpty()) {
            gson.fromJson(additionalData, PushAdditionalGauge::class.java)
        } else {
            PushAdditionalGauge()
        }
        var deviceEvent = ""
        when (eventKind) {
            107 -> { // IOT_DOOR_ALARM
                // The index is read only for kinds 107 and 108, where exactly 1000000 and 1000001
                // produce text; any other index leaves the result empty.
                when (index) {
                    1000000 -> { // on
                        deviceEvent =
                            App.getInstance().getString(R.string.REVENT_USER_TYPE_IOT_DOOR_ALARM_ON)
                    }

                    1000001 -> { // off
                        deviceEvent =
                            App.getInstance().getString(R.string.REVENT_USER_TYPE_IOT_DOOR_ALARM_OFF)
                    }
                }
            }

            108 -> { // IOT_DOOR_DETACH
                when (index) {
                    1000000 -> { // on
                        deviceEvent =
                            App.getInstance().getString(R.string.REVENT_USER_TYPE_IOT_DOOR_DETACH_ON)
                    }

                    1000001 -> { // off
                        deviceEvent =
                            App.getInstance().getString(R.string.REVENT_USER_TYPE_IOT_DOOR_DETACH_OFF)
                    }
                }
            }

            111 -> { // IOT_THERMAL_HIGH
                deviceEvent = App.getInstance().getAppContext().getString(R.string.REVENT_USER_TYPE_IOT_THERMAL_HIGH)
                // Each value gets one decimal place, and the unit follows both numbers. For
                // example, a value of 25.46, a maximum of 30 and a unit of °C give [25.5°C,
                // T30.0°C]. String.format uses the default locale, so the decimal mark may be a
                // comma.
                val data = String.format(
                    "[%.01f%s, T%.01f%s]",
                    thermalAdditionalData.value,
                    thermalAdditionalData.unit_des,
                    thermalAdditionalData.threshold_max,
                    thermalAdditionalData.unit_des
                )
                deviceEvent = "$deviceEvent $data"
            }

            112 -> { // IOT_THERMAL_LOW
                deviceEvent = App.getInstance().getAppContext().getString(R.string.REVENT_USER_TYPE_IOT_THERMAL_LOW)
                val data = String.format(
                    "[%.01f%s, T%.01f%s]",
                    thermalAdditionalData.value,
                    thermalAdditionalData.unit_des,
                    thermalAdditionalData.threshold_min,
                    thermalAdditionalData.unit_des
                )
                deviceEvent = "$deviceEvent $data"
            }

            113 -> { // IOT_THERMAL_STEEP
                deviceEvent = App.getInstance().getAppContext().getString(R.string.REVENT_USER_TYPE_IOT_THERMAL_STEEP)
                val data = String.format(
                    "[%.01f%s, Δ%.01f%s]",
                    thermalAdditionalData.value,
                    thermalAdditionalData.unit_des,
                    thermalAdditionalData.delta,
                    thermalAdditionalData.unit_des
                )
                deviceEvent = "$deviceEvent $data"
            }

            116 -> { // IOT_GAUGE_HIGH
                deviceEvent = App.getInstance().getAppContext().getString(R.string.REVENT_USER_TYPE_IOT_GAUGE_HIGH)
                // toInt truncates toward zero, and %% prints a literal percent sign after the
                // threshold only. A value of 42.9 with a maximum of 80 gives [42, T80%].
                val data = String.format(
                    "[%d, T%d%%]",
                    gaugeAdditionalData.value.toInt(),
                    gaugeAdditionalData.threshold_max.toInt()
                )
                deviceEvent = "$deviceEvent $data"
            }

            117 -> { // IOT_GAUGE_LOW
                deviceEvent = App.getInstance().getAppContext().getString(R.string.REVENT_USER_TYPE_IOT_GAUGE_LOW)
                val data = String.format(
                    "[%d, T%d%%]",
                    gaugeAdditionalData.value.toInt(),
                    gaugeAdditionalData.threshold_min.toInt()
                )
                deviceEvent = "$deviceEvent $data"
            }

            118 -> { // IOT_GAUGE_STEEP
                deviceEvent = App.getInstance().getAppContext().getString(R.string.REVENT_USER_TYPE_IOT_GAUGE_STEEP)
                val data = String.format(
                    "[%d, Δ%d%%]",
                    gaugeAdditionalData.value.toInt(),
                    gaugeAdditionalData.delta.toInt()
                )
                deviceEvent = "$deviceEvent $data"
            }

            else -> {
                // For other kinds, the enum constant's name doubles as the string resource name.
                // getIdentifier returns 0 when no resource has that name, and the raw constant
                // name is shown instead. An unknown number gives a null enum and leaves the result
                // empty.
                val eventType = RpType.REventUserTypeIoT.forNumber(eventKind)
                if (eventType != null) {
                    val resId = App.getInstance().resources.getIdentifier(
                        eventType.toString(), "string", App.getInstance().packageName
                    )
                    deviceEvent = if (resId != 0) {
                        App.getInstance().getString(resId)
                    } else {
                        eventType.toString()
                    }
                }
            }
        }
        return deviceEvent
    }

    /**
     * Text is produced only for a success result combined with a start, forced start or stop
     * command; every other pairing returns an empty string.
     */
    fun syraRaText(command: RpType.SyraRaCommand, result: RpType.SyraRaResult): String {
        var text = ""
        if (result == RpType.SyraRaResult.SELF_GUARD_RESULT_SUCCESS) {
            if (command == RpType.SyraRaCommand.SELF_GUARD_COMMAND_START
                || command == RpType.SyraRaCommand.SELF_GUARD_COMMAND_FORCED_START
            ) {
                text = App.getInstance().getString(R.string.RS_IOT_SELF_GUARD_STARTED_DESCRIPTION)
            }
            if (command == RpType.SyraRaCommand.SELF_GUARD_COMMAND_STOP) {
                text = App.getInstance().getString(R.string.RS_IOT_SELF_GUARD_STOPPED_DESCRIPTION)
            }
        }
        return text
    }

    /**
     * Returns the message untouched when eventKind is zero or negative or IoT is not supported.
     * Otherwise the description is wrapped in parentheses and appended after a space. A message
     * that is just {} once trimmed is dropped, so only the parentheses remain. The parentheses are
     * added even when the description is empty, e.g. a message followed by a space and an empty
     * pair of parentheses.
     */
    fun withAdditionalData(index: Int, message: String, eventKind: Int, additionalData: String): String {
        var result = message
        if (eventKind > 0 && AppConfig.isIotSupported()) {
            val add: String = describeAdditionalData(index, eventKind, additionalData)
            val msgBuf = StringBuffer()
            if (message.trim().compareTo("{}") != 0) {
                msgBuf.append(message)
                msgBuf.append(" ")
            }
            msgBuf.append("(").append(add).append(")")
            result = msgBuf.toString()
        }
        return result
    }

    /**
     * Used only by formatRelativeDate to pick the label.
     */
    private enum class DateType {
        DATE_TYPE_TODAY,
        DATE_TYPE_YESTERDAY,
        DATE_TYPE_NORMAL;
    }

    /**
     * Returns fixed English text rather than resources. The when has no else branch, so adding a
     * constant to NatType stops this from compiling until it is mapped here.
     */
    fun natTypeText(type: RpType.NatType): String {
        return when (type) {
            RpType.NatType.NAT_TYPE_UNKNOWN -> "Unknown"
            RpType.NatType.NAT_TYPE_OPEN_INTERNET -> "Open Internet (Fen compatible)"
            RpType.NatType.NAT_TYPE_FULL_CONE -> "Full Cone (Fen compatible)"
            RpType.NatType.NAT_TYPE_RESTRICTED_CONE -> "Restricted Cone (Fen compatible)"
            RpType.NatType.NAT_TYPE_PORT_RESTRICTED_CONE -> "Port Restricted Cone (Fen compatible)"
            RpType.NatType.NAT_TYPE_SYMMETRIC -> "Symmetric (Fen incompatible)"
            RpType.NatType.NAT_TYPE_SYMMETRIC_UDP_FIREWALL -> "Symmetric UDP Firewall (Fen incompatible)"
            RpType.NatType.NAT_TYPE_UDP_BLOCKED -> "UDP Blocked (Fen incompatible)"
            RpType.NatType.NAT_TYPE_DISCOVERY_FAILED -> "Discovery Failed (Fen incompatible)"
            RpType.NatType.NAT_TYPE_MOBILE -> "Mobile"
            RpType.NatType.UNRECOGNIZED -> "-"
        }
    }

    fun formatDateTimeDisplay(time: DateTime): String {
        return formatDateTime(time)
    }

    /**
     * getIdentifier returns 0 for a constant with no matching resource, getString(0) then throws,
     * and the catch leaves the result as Unknown.
     */
    fun eventText(event: RpType.REvent): String {
        var result = "Unknown"
        try {
            result = App.getInstance().getString(
                App.getInstance().resources.getIdentifier(
                    event.toString(), "string", App.getInstance().packageName
                )
            )
        } catch (_: Exception) {
            // ignored
        }
        return result
    }

    /**
     * A number with no REvent constant yields the event label followed by the number in
     * parentheses.
     */
    fun eventTextByNumber(rev: Int): String {
        val rEvent = RpType.REvent.forNumber(rev)
        return rEvent?.let { eventText(it) } ?: String.format(
            "%s (%d)",
            App.getInstance().getString(R.string.RS_EVENT),
            rev
        )
    }

    fun fenConnectionTypeText(type: RpType.FenConnectionType): String {
        // The prefix is removed by its length, not matched, so every name passed in must begin
        // with it. A constant named FEN_CONNECTION_TYPE_X_Y becomes X Y, and a name shorter than
        // the prefix throws StringIndexOutOfBoundsException.
        return type.toString().substring("FEN_CONNECTION_TYPE_".length).replace("_", " ")
    }

    /**
     * Normal notifications are labelled as intercom only when isIntercomPush is set. Both VoIP
     * kinds are always labelled as intercom, and any kind not listed falls through to the
     * acknowledgement label.
     */
    fun eventCategoryLabel(notificationKind: Int, isIntercomPush: Boolean): String {
        if (notificationKind == PushNotificationData.NotificationKind.ACTION_ACK.value) {
            return App.getInstance().getString(R.string.RS_EVENT_ACKNOWLEDGEMENT)
        } else if (notificationKind == PushNotificationData.NotificationKind.NORMAL.value) {
            return if (!isIntercomPush) {
                App.getInstance().getString(R.string.RS_EVENT)
            } else {
                App.getInstance().getString(R.string.RS_INTERCOM)
            }
        } else if (notificationKind == PushNotificationData.NotificationKind.VOIP_ON.value ||
            notificationKind == PushNotificationData.NotificationKind.VOIP_OFF.value
        ) {
            return App.getInstance().getString(R.string.RS_INTERCOM)
        }
        return App.getInstance().getString(R.string.RS_EVENT_ACKNOWLEDGEMENT)
    }

    /**
     * Every reason not listed, including UNRECOGNIZED, gets the generic request-failed text.
     * Several messages are shared with intercomStartText.
     */
    fun intercomCancelText(reason: RpType.IntercomCallCancelReason): String {
        return when (reason) {
            RpType.IntercomCallCancelReason.ACCEPTED_BY_SOMEONE -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_ACCEPTED_BY_SOMEONE)
            }

            RpType.IntercomCallCancelReason.LINE_BUSY -> {
                App.getInstance().getString(R.string.RS_INTERCOM_REASON_CALL_LINE_BUSY)
            }

            RpType.IntercomCallCancelReason.LINE_BUSY_VOIP -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_LINE_BUSY_VOIP)
            }

            RpType.IntercomCallCancelReason.FEAUTRE_DISABLED -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_FEATURE_DISABLED)
            }

            RpType.IntercomCallCancelReason.FEATURE_UNSUPPORTED -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_UNSUPPORTED)
            }

            RpType.IntercomCallCancelReason.TIMEOUT -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_TIMEOUT)
            }

            RpType.IntercomCallCancelReason.INVALID_RESPONSE -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_INVALID_REQUEST)
            }

            RpType.IntercomCallCancelReason.NOT_IN_CALL_TO_CLIENT_REQ -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_NOT_IN_REQ)
            }

            RpType.IntercomCallCancelReason.CANCELED -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_CANCELLED)
            }

            RpType.IntercomCallCancelReason.ALREADY_ESTABLISHED -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_ALREADY_ESTABILISHED)
            }

            else -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_REQ_FAILED)
            }
        }
    }

    fun intercomStartText(result: RpType.IntercomCallStartResult): String {
        return when (result) {
            // Success maps to an empty string, so callers can treat an empty result as no error to
            // show.
            RpType.IntercomCallStartResult.CALL_START_OK -> {
                ""
            }

            RpType.IntercomCallStartResult.FAILED_CALL_LINE_BUSY -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_LINE_BUSY)
            }

            RpType.IntercomCallStartResult.FAILED_CALL_LINE_BUSY_VOIP -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_LINE_BUSY_VOIP)
            }

            RpType.IntercomCallStartResult.FAILED_CALL_TO_CLIENT_REQ_IN_PROGRESS -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_REQ_IN_PROGRESS)
            }

            RpType.IntercomCallStartResult.FAILED_FEATURE_DISABLED -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_FEATURE_DISABLED)
            }

            RpType.IntercomCallStartResult.FAILED_FEATURE_UNSUPPORTED -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_UNSUPPORTED)
            }

            RpType.IntercomCallStartResult.FAILED_INVALID_REQUEST -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_INVALID_REQUEST)
            }

            RpType.IntercomCallStartResult.FAILED_NOT_IN_CALL_TO_CLIENT_REQ -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_NOT_IN_REQ)
            }

            RpType.IntercomCallStartResult.FAILED_ALREADY_ESTABLISHED -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_ALREADY_ESTABILISHED)
            }

            else -> {
                App.getInstance()
                    .getString(R.string.RS_INTERCOM_REASON_CALL_REQ_FAILED)
            }
        }
    }

    /**
     * reason may be null; Kotlin's toString on null gives the text null, which is looked up like
     * any other name. Whenever no matching resource is found, the generic disconnected text is
     * used. The lookup uses the package name cached from the first context ever passed in.
     */
    fun disconnectReasonText(context: Context, reason: RpType.DisconnectReason?): String {
        cachePackageName(context)

        val resId = context.resources.getIdentifier(reason.toString(), "string", appPackageName)
        return if (resId == 0) {
            // Fallback
            context.getString(R.string.RS_DISCONNECTED)
        } else context.getString(resId)
    }

    fun priorityText(context: Context, priority: RpType.ActionAckPriority): String {
        // Priorities not listed return an empty string straight from the else branch, without
        // reading any resource.
        val resId = when (priority) {
            RpType.ActionAckPriority.ACTION_ACK_PRIORITY_HIGHEST -> R.string.RS_PRIORITY_HIGHEST
            RpType.ActionAckPriority.ACTION_ACK_PRIORITY_HIGH -> R.string.RS_PRIORITY_HIGH
            RpType.ActionAckPriority.ACTION_ACK_PRIORITY_NORMAL -> R.string.RS_PRIORITY_NORMAL
            RpType.ActionAckPriority.ACTION_ACK_PRIORITY_LOW -> R.string.RS_PRIORITY_LOW
            RpType.ActionAckPriority.ACTION_ACK_PRIORITY_LOWEST -> R.string.RS_PRIORITY_LOWEST
            else -> {
                return ""
            }
        }
        return context.getString(resId)
    }

    fun alarmOutputLabel(context: Context, index: Int): String {
        // The index is zero-based and shown one-based with at least two digits: 0 gives 01 and 11
        // gives 12. An index of 99 prints 100, because %02d only pads and never cuts.
        return String.format("%s %02d", context.getString(R.string.RS_ALARM_OUT), index + 1)
    }

    /**
     * Unlike alarmOutputLabel, there is no space and no padding: index 0 yields the camera label
     * immediately followed by 1.
     */
    fun cameraLabel(context: Context, index: Int) =
        context.getString(R.string.RS_CAM) + (index + 1)
}
