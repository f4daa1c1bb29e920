/*
 * Counts received and dropped frames for each screen index and reports them on every scheduler
 * tick. Producers call addReceived, addDropped and markSeen. start registers ExpiryChecker under
 * FRAME_UPDATE_CHECK with interval 1. Each run of ExpiryChecker flags screens that have been
 * silent for over 15 seconds. When AppSettings.isFrameReceiveInformation is set, it also calls
 * reportStats, which adds the per-period counts to the totals and then zeroes them. stop clears
 * everything, drops the listener and unregisters the task.
 */
package app.osd

import analytics.AppSettings
import app.PeriodicTaskScheduler

object FrameStatsTracker {

    // 스크린별로 현재 받은 프레임/드롭 프레임 정보 (보고 시마다 reset)
    private var secReceived = HashMap<Int, Int>()  // 초당 받은 프레임
    private var secDropped = HashMap<Int, Int>()  // 초당 드롭 프레임


    // 마지막 수신 시간 (먹통 감지용)
    internal var lastSeenTimes = HashMap<Int, Long>()

    // 스크린별 누적 프레임 정보
    private var totalReceived = HashMap<Int, Int>()
    private var totalDropped = HashMap<Int, Int>()


    // 콜백 리스너
    internal var listener: Listener? = null

    /** 프레임 보고 콜백 */
    interface Listener {
        /**
         * The four counts are sums over all screens; frameInfos holds the values for each screen.
         */
        fun onReport(
            totalReceived: Int,
            totalDropped: Int,
            secReceived: Int,
            secDropped: Int,
            frameInfos: List<RawFrameInfo>
        )

        fun onExpired(screenIndex: Int)
    }

    fun setListener(listener: Listener?) {
        FrameStatsTracker.listener = listener
    }


    // 핸들러 부착
    fun start() {
        // Totals are not cleared here, so they carry over a restart unless stop ran first.
        lastSeenTimes.clear()
        secReceived.clear()
        secDropped.clear()
        // Keeps repeated start calls from registering the task twice.
        if (!PeriodicTaskScheduler.contains("FRAME_UPDATE_CHECK")) {
            PeriodicTaskScheduler.register("FRAME_UPDATE_CHECK", 1, ExpiryChecker)
        }
    }

    // 핸들러 제거. 프레임 받기 정보는 모두 지움.
    fun stop() {
        resetAll()
        listener = null
        PeriodicTaskScheduler.unregister("FRAME_UPDATE_CHECK")
    }

    // 드롭 프레임 추가.
    fun addDropped(screenIndex: Int, droppedCount: Int) {
        if (secDropped.containsKey(screenIndex)) {
            // Counts accumulate until reportStats sets them back to 0.
            secDropped[screenIndex] = secDropped.getValue(screenIndex) + droppedCount
        } else {
            secDropped.put(screenIndex, droppedCount)
        }
    }

    // 수신 프레임 추가.
    fun addReceived(screenIndex: Int) {
        if (secReceived.containsKey(screenIndex)) {
            secReceived[screenIndex] = secReceived.getValue(screenIndex) + 1
        } else {
            secReceived.put(screenIndex, 1)
        }
    }

    /** 마지막 수신 시간 갱신 */
    fun markSeen(screenIndex: Int) {
        lastSeenTimes[screenIndex] = System.currentTimeMillis()
    }


    /** 모든 정보 삭제 */
    private fun resetAll() {
        // Locks on lastSeenTimes; the add methods and reportStats do not lock.
        synchronized(lastSeenTimes) {
            lastSeenTimes.clear()
            secReceived.clear()
            secDropped.clear()
            totalReceived.clear()
            totalDropped.clear()
        }
    }

    // 실제 통계 보고 콜백 함수
    /** 통계 보고 */
    internal fun reportStats() {
        var frames: MutableList<RawFrameInfo> = mutableListOf()

        var totalR = 0
        var totalD = 0
        var secR = 0
        var secD = 0

        (secReceived.keys + secDropped.keys).distinct().forEach { index ->
            val tr = totalReceived.getOrElse(index) { 0 }
            val td = totalDropped.getOrElse(index) { 0 }
            val secr = secReceived.getOrElse(index) { 0 }
            val secd = secDropped.getOrElse(index) { 0 }

            // For example, a total of 120 plus 30 this period stores and reports 150.
            totalReceived[index] = tr + secr
            totalDropped[index] = td + secd

            frames.add(
                RawFrameInfo(
                    screenIndex = index,
                    totalReceived = totalReceived.getValue(index),
                    totalDropped = totalDropped.getValue(index),
                    secReceived = secr,
                    secDropped = secd
                )
            )

            totalR += totalReceived.getValue(index)
            totalD += totalDropped.getValue(index)
            secR += secr
            secD += secd

            secReceived[index] = 0
            secDropped[index] = 0


        }
        // With no screens, the listener still receives zeros and an empty list.
        listener?.onReport(totalR, totalD, secR, secD, frames.toList())
    }

    // 타이머 방식으로 핸들러에 등록
    private object ExpiryChecker : () -> Unit {
        override fun invoke() {
            val now = System.currentTimeMillis()
            // 일정 시간 수신이 없는 스크린을 알림.
            lastSeenTimes.forEach {
                // The test is strictly more than 15,000 ms since the last markSeen.
                if (now - it.value > 15_000L) { // 15초 넘게 수신이 없으면 먹통으로 간주함.
                    listener?.onExpired(it.key)
                }
            }
            val setting = AppSettings
            // When this setting is off, per-period counts are never added to the totals or reset,
            // so they keep growing.
            if (setting.isFrameReceiveInformation) {
                reportStats()
            }
        }
    }

    /** 영상 정보 구조체 */
    data class RawFrameInfo(
        val screenIndex: Int,
        val totalReceived: Int,
        val totalDropped: Int,
        val secReceived: Int,
        val secDropped: Int
    )


}
