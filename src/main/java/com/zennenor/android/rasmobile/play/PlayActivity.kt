/*
 * Runs the recorded-video playback screen. onCreate chooses between a direct device search
 * connection and a recording-service connection, wires the control bar, and then waits for
 * RjControlSearch callbacks. onConnected fills channelSets and calls startPlayback, which picks
 * the first page of cameras through applyCameraSelection; that method hands the valid camera cells
 * to the search controller after a refreshInterval delay. Frame, audio, play-state, no-frame and
 * disconnect callbacks then update the OSD, the control bar and the audio player, and most of them
 * switch to the main thread first. Fields such as playState, isPlaying, stopRequested and
 * lastFrameDateTime are written by callbacks and read by button handlers, and exitWithResult is
 * the shared way out that cancels work, disconnects and finishes.
 */
package com.zennenor.android.rasmobile.play

import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.protobuf.ByteString
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SearchVersionDataBase
import com.zennenor.android.rasmobile.transition.TransitionActivity
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.common.RjImageTransformer
import com.zennenor.android.redx.common.RjRender
import com.zennenor.android.redx.control.RjControlSearch
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
import com.zennenor.android.redx.util.CameraMapUtil
import com.zennenor.android.redx.util.RpCalcHelper
import com.zennenor.android.redx.util.RpStructGenerator
import audio.AudioDeviceReceiver
import audio.AudioPlayer
import app.settings.AppConfig
import app.connection.ConnectionState
import app.osd.DewarpCache
import app.osd.FrameStatsTracker
import app.osd.ScreenActivity
import analytics.AppSettings
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered as the search listener in onCreate, and as the raw-frame listener only when
 * frame-receive information is on. It also observes the process lifecycle, so the app going to the
 * background ends this screen.
 */
class PlayActivity : ScreenActivity(), DefaultLifecycleObserver, RjControlSearch.RjControlSearchListener, RjControlSearch.RjRawFrameListener {
    /**
     * Holds the zero date-time until the first frame arrives. While it is zero, openGotoScreen and
     * openEventSearch send the current time instead, applyCameraSelection asks for a move to the
     * last recording, and onNoFrameLoaded may page forward instead of showing a toast.
     */
    internal var lastFrameDateTime: RpStruct.DateTime = RpStructGenerator.zeroDateTime()
    /**
     * exitWithResult cancels and clears this job only while it is still active.
     */
    internal var connectionJob: Job? = null
    /**
     * Starts true on every onCreate and becomes false only when a recording service is used. It
     * decides the title, where getCameraCount reads from, and whether onConnected builds channel
     * sets.
     */
    internal var isSearchMode: Boolean = true
    /**
     * Set by startPlayback. When it is still false during a search-mode logout, onDisconnected
     * chooses result code 9950002.
     */
    internal var initialized = false
    /**
     * Reflects whether the last play state was anything other than STOP. It decides whether the
     * play button stops or starts playback and which defog request updateOsdOverlay sends.
     */
    private var isPlaying = false
    /**
     * Set by every stop request, whether from the play button or from opening another screen. Each
     * control-bar press clears it. While it is set, onNoFrameLoaded skips the end-of-scope toast.
     */
    internal var stopRequested = false
    override fun getScreenTitle(): String {
        return if (isSearchMode) "SEARCH" else "RECORDING"
    }
    /**
     * Each camera list update asks for network usage, and the answer comes back through
     * onNetworkUsage.
     */
    override fun onCameraListUpdated() {
        RjControlSearch.getInstance().requestNetworkUsage()
    }

    /**
     * Hiding the loading overlay is handled like a back press, so both end in exitWithResult(1).
     */
    override fun onLoadingHidden() {
        onBackNavigate()
    }

    override fun onBackNavigate() {
        exitWithResult(1)
    }

    override fun onActionRequested() {}

    /**
     * During playback the renderer refreshes defog info immediately. When stopped, it re-extracts
     * the info for the current channel and camera. In both cases the presenter viewport follows
     * the current cell.
     */
    override fun updateOsdOverlay() {
        val cameraCell = currentChannelSet
        if (isPlaying) {
            RjRender.getInstance().requestImmediateDefogInfoUpdate()
        } else {
            RjRender.getInstance().requestReExtractDefogInfo(cameraCell.channel, cameraCell.camera)
        }
        presenter.setViewport(cameraCell.channel, cameraCell.camera)
    }
    /**
     * startPlayback turns this off while it restores a saved layout. onNoFrameLoaded pages forward
     * or toasts only while it is true.
     */
    internal var osdEnabled: Boolean = true

    /**
     * Updated by onPlayStateChanged. The audio paths enable sound only when this is PLAY.
     */
    private var playState: RjControlSearch.PlayState = RjControlSearch.PlayState.PLAY_STATE_STOP

    private val audioPlayer = AudioPlayer()

    /**
     * setAudioEnabled (release) and onReceivingAudioFormatChanged (reset and configure) lock on
     * this, so a release never runs in the middle of a reconfigure.
     */
    private val audioLock = Any()

    /**
     * Time in milliseconds of the last audio chunk. For example, audio at 5000 followed by a frame
     * at 6200 gives a gap of 1200, which is more than 1000, so the listening OSD turns off.
     */
    private var lastAudioTime: Long = 0L
    /**
     * Created in connectService. It reports each headset state change.
     */
    private var audioDeviceWatcher: AudioDeviceReceiver? = null
    internal var audioDeviceReady = false
    /**
     * Latest state from audioDeviceWatcher, starting as unplugged. resetAudioRouting changes
     * routing only for the plugged and unplugged states.
     */
    internal var audioDeviceState = AudioDeviceReceiver.State.AUDIO_DEVICE_STATE_UNPLUGGED

    override fun onCreate(savedInstanceState: Bundle?) {
        super<ScreenActivity>.onCreate(savedInstanceState)
        setScreenType(ScreenActivity.ScreenType.SCREEN_TYPE_PLAY)
        PageLayoutHelper.setLayoutType(PageLayoutHelper.LayoutType.LAYOUT_TYPE_PLAY)
        // Channel sets are cleared and the controller is reset before the listener is attached, so
        // no camera mapping from an earlier screen remains.
        channelSets.clear()
        RjControlSearch.getInstance().reset()
        RjControlSearch.getInstance().setListener(this)
        // The raw-frame listener is attached only when the setting is on, but onDestroy always
        // clears it.
        if (AppSettings.isFrameReceiveInformation) {
            RjControlSearch.getInstance().setRawFrameListener(this)
        }
        initialized = false
        isSearchMode = true
        val dataType = ConnectionState.getConnectionData().type
        // Both service connection types take this branch. With a recording service, the screen
        // switches to recording mode and connects by guid. Without one, the data type is rewritten
        // to SERVICE_DEVICE, site info is built from the root device, and the screen stays in
        // search mode.
        if (dataType == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE
                || ConnectionState.getConnectionData().type == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT) {
            if (ConnectionState.hasRecordingService()) {
                isSearchMode = false
                connectService(ConnectionState.getConnectionData().guid)
            } else {
                ConnectionState.getConnectionData().type = ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE
                updateSiteInfo(RpConverter.toSiteData(ConnectionState.getConnectionData().rootDevice.deviceInfo))
            }
        }
        if (isSearchMode) {
            // The search connection runs on the IO dispatcher. FEN addressing needs its server set
            // first, and if that fails the screen exits with 50009 on the main thread and stops
            // there.
            CoroutineScope(Dispatchers.IO).launch {
                val connectInfo = RpConverter.toConnectInfoFromSiteData(siteInfo, RpConverter.ConnectionType.CONNECTION_TYPE_SEARCH)
                if (connectInfo.addressType == RpType.AddressType.ADDRESS_TYPE_FEN
                        && !RjCore.getInstance().setFenServer(connectInfo.fenServerAddress, connectInfo.fenServerPort)) {
                    withContext(Dispatchers.Main) { exitWithResult(50009) }
                    return@launch
                }
                val version = SearchVersionDataBase.getDatabase(this@PlayActivity).getVersion(siteInfo.primaryKey)
                // Only a stored search version of 0 or 4 goes on to connectDevice. Any other value
                // ends the screen through FinishWithResultCoroutine on the main scope.
                if (version != 0 && version != 4) {
                    MainScope().launch(block = FinishWithResultCoroutine(this@PlayActivity))
                } else {
                    RjControlSearch.getInstance().connectDevice(connectInfo)
                }
            }
        }
        // Each click handler here returns early unless its view is VISIBLE.
        binding.separator.setOnClickListener { view ->
            if (view.visibility != View.VISIBLE) {
                return@setOnClickListener
            }
            openGotoScreen()
        }
        binding.recordButton.setOnClickListener { view ->
            if (view.visibility != View.VISIBLE) {
                return@setOnClickListener
            }
            openEventSearch()
        }
        binding.pauseButton.setOnClickListener { view ->
            if (view.visibility != View.VISIBLE) {
                return@setOnClickListener
            }
            // This button toggles the search-audio setting. The icon changes at once, but the
            // player changes only during PLAY. In other states the new setting takes effect at the
            // next onPlayStateChanged.
            val audioEnabled = !AppSettings.isSearchAudioEnabled
            AppSettings.isSearchAudioEnabled = audioEnabled
            updateAudioIcon(audioEnabled)
            if (playState == RjControlSearch.PlayState.PLAY_STATE_PLAY) {
                setAudioEnabled(audioEnabled)
            }
        }
        // Every seek and speed button goes through handlePlayButton, which also clears
        // stopRequested.
        binding.controlBar.firstButton.setOnClickListener { handlePlayButton(PlayButtonType.PLAY_BUTTON_TYPE_FIRST) }
        binding.controlBar.lastButton.setOnClickListener { handlePlayButton(PlayButtonType.PLAY_BUTTON_TYPE_LAST) }
        binding.controlBar.prevButton.setOnClickListener { handlePlayButton(PlayButtonType.PLAY_BUTTON_TYPE_PREVIOUS) }
        binding.controlBar.nextButton.setOnClickListener { handlePlayButton(PlayButtonType.PLAY_BUTTON_TYPE_NEXT) }
        binding.controlBar.rewindButton.setOnClickListener { handlePlayButton(PlayButtonType.PLAY_BUTTON_TYPE_REWIND) }
        binding.controlBar.fastForwardButton.setOnClickListener { handlePlayButton(PlayButtonType.PLAY_BUTTON_TYPE_FASTFORWARD) }
        binding.controlBar.playButton.setOnClickListener { handlePlayButton(PlayButtonType.PLAY_BUTTON_TYPE_PLAY) }
        // consumes clicks on the loading overlay
        binding.controlBar.playButtonBlockGroup.setOnClickListener { }
        // The loading message stays up until a connection result arrives. The process observer is
        // added last, so going to the background later calls onStop and then
        // exitWithResult(50003).
        showLoadingMessage("", true, getString(R.string.RS_DISCONNECT))
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super<ScreenActivity>.onDestroy()
        // All teardown steps share one try block. An exception from any step skips the steps after
        // it and is discarded.
        try {
            FrameStatsTracker.stop()
            RjControlSearch.getInstance().setRawFrameListener(null)
            EventSearchActivity.eventList.clear()
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
            audioPlayer.release()
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Runs when the goto or event-search screens return. The layout is refreshed 100 ms later. An
     * event selection with an index first turns off fast move in 1x1, then switches to the event's
     * camera in 1x1 if one is given. The move to the event waits 1000 ms when a camera switch was
     * queued and 0 ms otherwise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        restoreScreen()
        uiHandler.postDelayed({ refreshLayout() }, 100L)
        if (resultCode == EventSearchListActivity.resultSelected && data != null) {
            val hasEventIndex = data.getBooleanExtra("EVENT_HAS_INDEX", false)
            val eventIndex = data.getIntExtra("EVENT_INDEX", 0)
            val hasAssociatedChannel = data.getBooleanExtra("EVENT_HAS_ASSOCIATED_CHANNEL", false)
            val associatedChannel = data.getIntExtra("EVENT_ASSOCIATED_CHANNEL", 0)
            if (hasEventIndex) {
                if (layoutState.currentLayout == PageLayoutHelper.LayoutSize.LAYOUT_1X1 && isFastMoveEnabled()) {
                    disableFastMove()
                }
                if (hasAssociatedChannel) {
                    // Passing true as isFromEventList stops applyCameraSelection from also asking
                    // for a move to the last recording.
                    applyCameraSelection(intArrayOf(associatedChannel), PageLayoutHelper.LayoutSize.LAYOUT_1X1, true)
                }
                val moveDelay = if (hasAssociatedChannel) 1000L else 0L
                uiHandler.postDelayed({ RjControlSearch.getInstance().requestMoveToEvent(eventIndex) }, moveDelay)
            }
        }
    }

    /**
     * Sends the flag to the controller and sets volume to 1 or 0. The OSD audio option is on only
     * when enabled and playing. For example, enabled=true while STOPPED requests audio and sets
     * volume 1, but leaves the OSD option off. Disabling also releases the player under audioLock.
     */
    private fun setAudioEnabled(enabled: Boolean) {
        RjControlSearch.getInstance().requestAudioEnable(enabled)

        val setPlaying = if (playState == RjControlSearch.PlayState.PLAY_STATE_PLAY) enabled else false

        presenter.setOsdAudioOption(setPlaying)

        val volume = if (enabled) 1.0f else 0.0f
        audioPlayer.setVolume(volume)

        if (!enabled) {
            synchronized(audioLock) {
                audioPlayer.release()
            }
        }
    }

    /**
     * Covers only the six seek and speed buttons, never the play button. Each one gets the same
     * enabled flag and a theme tint of RC_white or RC_label04.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        val tintRes = if (enabled) R.attr.RC_white else R.attr.RC_label04
        val tint = ThumbnailHelper.resolveThemeColor(this, tintRes)

        binding.controlBar.firstButton.isEnabled = enabled
        binding.controlBar.firstButton.setColorFilter(tint)

        binding.controlBar.lastButton.isEnabled = enabled
        binding.controlBar.lastButton.setColorFilter(tint)

        binding.controlBar.prevButton.isEnabled = enabled
        binding.controlBar.prevButton.setColorFilter(tint)

        binding.controlBar.nextButton.isEnabled = enabled
        binding.controlBar.nextButton.setColorFilter(tint)

        binding.controlBar.rewindButton.isEnabled = enabled
        binding.controlBar.rewindButton.setColorFilter(tint)

        binding.controlBar.fastForwardButton.isEnabled = enabled
        binding.controlBar.fastForwardButton.setColorFilter(tint)
    }

    /**
     * Runs the OSD update on MainScope, so audio and frame callbacks can call this from any
     * thread.
     */
    private fun updateAudioPlayingOsd(isPlaying: Boolean) {
        MainScope().launch {
            presenter.setOsdAudioOptionPlaying(isPlaying)
        }
    }

    internal fun resetAudioRouting(){
        // The AudioManager is fetched on the calling thread, but its mode and speakerphone are
        // changed on the UI thread.
        val am = getSystemService(AUDIO_SERVICE) as AudioManager
        runOnUiThread {
            when (audioDeviceState) {
                AudioDeviceReceiver.State.AUDIO_DEVICE_STATE_PLUGGED -> {
                    // 이어폰 정상
                    am.mode = AudioManager.MODE_NORMAL
                    am.isSpeakerphoneOn = false
                }
                AudioDeviceReceiver.State.AUDIO_DEVICE_STATE_UNPLUGGED -> {
                    // 이어폰 해제
                    am.mode = AudioManager.MODE_NORMAL
                    am.isSpeakerphoneOn = false
                }
                // 이어폰 설치/해제 상태가 아닐 때는 건드리지 않음
                else -> { /* no-op */ }
            }
        }
    }

    /**
     * An empty guid ends the screen at once with result 50006.
     */
    private fun connectService(guid: String) {
        if (guid.isEmpty()) {
            setResult(50006)
            finish()
            return
        }

        // Splits servicePairs by whether their recording service matches guid. Each map is keyed
        // by the camera's position in guids, which is -1 when the guid is absent, and a later pair
        // with the same key overwrites an earlier one. Matching cameras connect with guid and
        // true. The rest go to a second connectRecording call with false.
        CoroutineScope(Dispatchers.IO).launch {
            val llsAvailable = HashMap<Int, String>()
            val llsNotAvailable = HashMap<Int, String>()
            for (pair in servicePairs) {
                val camera = guids.indexOf(pair.cameraGuid)
                if (pair.recordingServiceGuid == guid) {
                    llsAvailable.put(camera, pair.cameraGuid)
                } else {
                    llsNotAvailable.put(camera, pair.cameraGuid)
                }
            }

            if (llsNotAvailable.isNotEmpty()) {
                withContext(Dispatchers.Main, RecordingUnsupportedToast(this@PlayActivity))
            }

            val serviceConnectResult = RjControlSearch.getInstance().connectRecording(guid, llsAvailable, true)
            RjControlSearch.getInstance().connectRecording("00000000-00000000-0000-0000-00000000-00000000", llsNotAvailable, false)
            var index: Int = 0
            // Slot i of channelSets follows pair i. Matching pairs get the connect result as their
            // channel, and the others get -1. For example, pairs [A matches, B does not] with
            // result 3 give slot 0 = getChannelSet(3, 0) and slot 1 = getChannelSet(-1, 1).
            for (pair in servicePairs) {
                val channel = if (pair.recordingServiceGuid == guid) serviceConnectResult else -1
                channelSets[index] = CameraMapUtil.getChannelSet(channel, index)
                index++
            }

            // A negative connect result is reported through onDisconnected with an unknown reason,
            // which finishes the screen.
            if (serviceConnectResult < 0) {
                onDisconnected(serviceConnectResult, RpType.DisconnectReason.DISCONNECT_REASON_UNKNOWN)
            }

            setOverlayEnabled(false)
        }
        // Created right after the coroutine is launched, without waiting for it. Each state is
        // stored, and routing is reset only once audioDeviceReady is true.
        audioDeviceWatcher = AudioDeviceReceiver(object: AudioDeviceReceiver.Listener{
            override fun onStateChanged(state: AudioDeviceReceiver.State) {
                audioDeviceState = state
                if(audioDeviceReady){
                    resetAudioRouting()
                }
            }
        })
    }

    /**
     * Marks playback as started and shows the first page. The default selection is cells 0 to
     * cellCount-1 for the layout sized to the camera count, so 4 cameras might give indexes [0, 1,
     * 2, 3].
     */
    internal fun startPlayback() {
        initialized = true
        runOnUiThread { setPlaybackReady(true) }
        refreshLayout()
        val layoutSize = PageLayoutHelper.resolveLayoutSize(getCameraCount())
        val cellCount = PageLayoutHelper.getCellCount(layoutSize)
        val indexes = IntArray(cellCount)
        for (index in 0 until cellCount) {
            indexes[index] = index
        }
        // A saved layout is restored with the OSD turned off. Its layout is capped at playLayout
        // by enum order, and its page is built from the saved index. The OSD is turned back on
        // afterwards and the saved layout is cleared so it applies only once.
        if (ConnectionState.isLayoutSet()) {
            osdEnabled = false
            presenter.setOSD(false)
            var pendingLayout = ConnectionState.getLayoutState().layoutType
            if (pendingLayout.compareTo(PageLayoutHelper.playLayout) > 0) {
                pendingLayout = PageLayoutHelper.playLayout
            }
            applyCameraSelection(
                PageLayoutHelper.buildPageState(ConnectionState.getLayoutState().index, getCameraCount(), pendingLayout).items.toIntArray(),
                pendingLayout,
                ConnectionState.hasTimeSet()
            )
            presenter.setOSD(true)
            ConnectionState.resetLayout()
        } else {
            applyCameraSelection(indexes, layoutSize, ConnectionState.hasTimeSet())
        }
        // The delay of refreshInterval + 10 ms lets this run after the refreshInterval post made
        // by applyCameraSelection.
        uiHandler.postDelayed({
            if (ConnectionState.hasTimeSet()) {
                var moveTime = ConnectionState.getTimeState().dateTime
                val offsetSeconds = ConnectionState.getTimeState().index
                // Calendar months are 0-based, while the date-time fields are 1-based, hence the
                // -1 and +1. For example, 10:00:05 with an offset of 10 becomes 09:59:55, and a
                // date boundary carries over correctly.
                if (offsetSeconds > 0) {
                    // step back by the offset before moving
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    calendar.set(moveTime.year, moveTime.month - 1, moveTime.day, moveTime.hour, moveTime.minute, moveTime.second)
                    calendar.add(Calendar.SECOND, -offsetSeconds)
                    moveTime = RpStructGenerator.datetime(
                        RpStructGenerator.date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)),
                        RpStructGenerator.time(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND))
                    )
                }
                RjControlSearch.getInstance().requestMoveToEx(moveTime, ConnectionState.getTimeState().firstFlag, ConnectionState.getTimeState().secondFlag)
                ConnectionState.resetTime()
            }
        }, refreshInterval + 10)
        // Each status goes to the cell showing its camera. Statuses for cameras that are not on
        // this page are skipped.
        for (status in RjControlSearch.getInstance().cameraStatuses()) {
            val cell = layoutState.items.indexOf(status.camera)
            if (cell >= 0) presenter.applyCameraStatus(cell, status)
        }
        setFrameUpdatesPaused(false)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    /**
     * The process going to the background ends this screen with 50003.
     */
    override fun onStop(owner: LifecycleOwner) {
        exitWithResult(50003)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     * handleBackPressed() is called for every code. Its true result stops the exit for all codes
     * except 50003. An exit then cancels the active connection job, disconnects the controller,
     * sets the result, and finishes only if the screen is not already finishing, so repeated calls
     * are harmless.
     */
    fun exitWithResult(resultCode: Int) {
        val isBackground = resultCode == 50003
        if (handleBackPressed() && !isBackground) {
            return
        }

        if (connectionJob?.isActive == true) {
            connectionJob?.cancel()
            connectionJob = null
        }

        RjControlSearch.getInstance().disconnect()

        setResult(resultCode)
        if (!this.isFinishing) {
            this.finish()
        }
    }

    fun showTwoFaVerification(tfaType: Int, isSecure: Boolean) {
        // Shows the 2FA waiting step on the main scope through TfaWaitingCoroutine, passing
        // isSecure.
        MainScope().launch(block = TfaWaitingCoroutine(isSecure, this@PlayActivity))
    }

    override fun onConnected(channel: Int, p: RpStruct.DeviceInformation) {
        MainScope().launch {
            // The connect time is stored in lastFrameTime, and onDisconnected later turns it into
            // an elapsed time.
            lastFrameTime = System.currentTimeMillis()
            if (isSearchMode) {
                // set channel set for search
                val cameraCount = channelSets.size + p.cameraCount
                for (index in channelSets.size until cameraCount)
                    channelSets[index] = CameraMapUtil.getChannelSet(channel, index)

                if (p.isSupport2FA)
                    AppSettings.enableUnlockTfa()

                if (p.isSupportPush) {
                    AppSettings.enableUnlockPush()
                }

                withContext(Dispatchers.IO, SiteInfoSaveCoroutine(this@PlayActivity, p))
            }
            startPlayback()
            // The relay notice appears only when it is not hidden and the last FEN connection went
            // through the relay service.
            if(!AppConfig.isRelayNoticeHidden()) {
                if (RjCore.getInstance().lastFenConnectionType == RpType.FenConnectionType.FEN_CONNECTION_TYPE_VIA_RELAY_SERVICE) {
                    val builder = MaterialAlertDialogBuilder(this@PlayActivity)
                    builder.setTitle(getString(R.string.RS_NOTI_FEN_RELAY_SERVICE_MESSAGE, siteInfo.name))
                    builder.setMessage(getString(R.string.RS_NOTI_FEN_RELAY_SERVICE_INFO_1) + "\n"
                            + getString(R.string.RS_NOTI_FEN_RELAY_SERVICE_INFO_2) + "\n"
                            + getString(R.string.RS_NOTI_FEN_RELAY_SERVICE_INFO_3))
                    builder.setPositiveButton(R.string.RS_OK) { _, _ -> }
                    builder.show()
                }
            }
        }
    }

    override fun onDisconnected(channel: Int, reason: RpType.DisconnectReason) {
        MainScope().launch {
            val currentTime = System.currentTimeMillis()
            // lastFrameTime now holds the milliseconds since connect. For example, a connect at
            // 1000 and a disconnect at 1100 gives 100, which is under 150, so finishing waits 150
            // ms.
            lastFrameTime = currentTime - lastFrameTime
            // The result starts as the reason number. It becomes 9950002 for a search-mode logout
            // before playback started, or for reason number 50001.
            setResult(reason.number)
            if (isSearchMode && !initialized && reason == RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT) {
                setResult(9950002)
            }
            if (reason.number == 50001) {
                setResult(9950002)
            }
            if (lastFrameTime < 150L) {
                delay(150L)
                lastFrameTime = 0L
            }
            finishScreen(true)
        }
    }

    override fun onNoFrameLoaded(channel: Int, datetime: RpStruct.DateTime, noFrameType: RpType.NoFrameType) {
        MainScope().launch {
            // Applies only when no camera has a date list, the OSD is on, and nothing was found.
            // If no frame was ever shown and more pages remain, it moves to the next page after
            // 100 ms. Otherwise it shows a no-data toast.
            if (RjControlSearch.getInstance().dateListForAllCameras.size == 0 && osdEnabled && noFrameType == RpType.NoFrameType.NO_FRAME_TYPE_NOT_FOUND) {
                if (RpCalcHelper.isZeroDateTime(lastFrameDateTime) && !layoutState.isLastPage) {
                    val nextPage = PageLayoutHelper.nextPage(layoutState)
                    val indexes = nextPage.items.toIntArray()
                    delay(100)
                    applyCameraLayout(indexes, layoutState.currentLayout)
                } else {
                    Toast.makeText(
                        this@PlayActivity,
                        getString(R.string.DISCONNECT_REASON_SEARCH_NO_RECORDED_DATA),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Every no-frame result stops the playback UI, restores overlays and hides the
            // play-block layer. A 1x1 view also gets a no-data caption on its single cell.
            stopPlaybackUi()
            if (layoutState.currentLayout == PageLayoutHelper.LayoutSize.LAYOUT_1X1
                    && noFrameType == RpType.NoFrameType.NO_FRAME_TYPE_NOT_FOUND) {
                val message = getString(R.string.RS_NO_RECORDED_DATA)
                presenter.setOsdCaption(layoutState.firstItem, message)
            }
            enableOverlays()
            if (binding.controlBar.playButtonBlockGroup.visibility == View.VISIBLE) {
                binding.controlBar.playButtonBlockGroup.visibility = View.GONE
            }
            if (!stopRequested) {
                if (noFrameType == RpType.NoFrameType.NO_FRAME_TYPE_END_OUT_OF_SCOPE_PLAYED) {     // do not show toast when stop was requested
                    Toast.makeText(this@PlayActivity, getString(R.string.RS_END_OUT_OF_SCOPE_PLAYED), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onTwoFAVerificationWaiting(tfaType: Int, isSecure: Boolean?) {
        // A null isSecure throws here.
        showTwoFaVerification(tfaType, isSecure!!)
    }

    override fun onFrameLoaded(channel: Int, rpFrame: RpStruct.Frame) {
        // The frame is drawn before its time is stored, and the first frame after a request hides
        // the play-block layer.
        drawFrame(channel, rpFrame, true)
        lastFrameDateTime = rpFrame.dateTime
        runOnUiThread {
            if (binding.controlBar.playButtonBlockGroup.visibility == View.VISIBLE) {
                binding.controlBar.playButtonBlockGroup.visibility = View.GONE
            }

            // 음성이 마지막으로 재생된 시각 1초 초과 시 청취 OSD 비활성화
            if(System.currentTimeMillis() - lastAudioTime > 1000){
                updateAudioPlayingOsd(false)
            }
        }
    }

    override fun onAudioDataLoaded(channel: Int, camera: Int, payload: ByteString) {
        Log.d("IDISBLINK", "onAudioDataLoaded")
        // Chunks are written without audioLock, and each one renews the one-second window that
        // keeps the listening OSD on.
        audioPlayer.write(payload.toByteArray())
        lastAudioTime = System.currentTimeMillis()
        updateAudioPlayingOsd(true)
    }

    override fun onReceivingAudioFormatChanged(channel: Int, camera: Int, format: RpStruct.AudioFormat) {
        Log.d("IDISBLINK", "onReceivingAudioFormatChanged")
        // Routing is reset and the player is reconfigured inside one lock, so a release from
        // setAudioEnabled cannot happen in between.
        synchronized(audioLock) {
            resetAudioRouting()
            audioPlayer.configure(format)
        }
    }

    override fun onNetworkUsage(usage: RpStruct.NetworkUsage) {
        updateNetworkUsage(usage)
    }

    override fun onSegmentSpotSelectRequired(channel: Int, name: String, list: List<RpStruct.SegmentSpot>) {
        // Builds one dialog option per spot, showing index and segment id as 1-based numbers. For
        // example, index 0 with segmentId 2 shows as "[#1] <segment>03" followed by the date-time.
        // The chosen row sends that spot's index, which is still 0-based.
        runOnUiThread {
            val options = ArrayList<String>()
            for (item in list) {
                val format = "[#%d] %s%02d\n\t%s"
                val segmentId = item.segmentId + 1
                val option = String.format(format, item.index + 1, getString(R.string.RS_SEGMENT), segmentId,
                    DisplayFormatter.formatDateTime(item.datetime))
                options.add(option)
            }

            val message = if (name.isNotEmpty()) String.format("[%s] %s", name, getString(R.string.RS_SELECT_SEGMENT)) else getString(R.string.RS_SELECT_SEGMENT)
            MaterialAlertDialogBuilder(this).setTitle(message)
                    .setItems(options.toTypedArray<CharSequence>()) { _, option ->
                        RjControlSearch.getInstance().requestMoveToSegmentSpot(channel, list[option].index)
                    }
                    .show()
        }
    }

    override fun handleMove(index: Int, cellPosition: PointF) {

    }

    /**
     * A current cell with channel -1 has no connection, as set up in connectService, so the
     * command is dropped.
     */
    override fun sendMotionCommand(command: RpStruct.MotionCommand) {
        val cameraCell = currentChannelSet
        if (cameraCell.channel == -1)
            return

        RjImageTransformer.getInstance().setMotionCommand(cameraCell.channel, cameraCell.camera, command)
    }

    override fun sendPtzCommand(command: RpType.PtzCommand, param: Int) {
        val cameraCell = currentChannelSet
        if (cameraCell.channel == -1)
            return

        RjControlSearch.getInstance().setPTZ(cameraCell.channel, cameraCell.camera, command, param)
    }

    override fun handleTouchPoint(touchPoint: PointF) {

    }

    /**
     * Layout changes from the presenter never count as coming from the event list, so they may ask
     * for a move to the last recording.
     */
    override fun applyCameraLayout(indexes: IntArray, layout: PageLayoutHelper.LayoutSize) {
        applyCameraSelection(indexes, layout, false)
    }

    /**
     * Shows the play-block layer and builds the page from indexes[0], so indexes must not be
     * empty. The preset panel is hidden for service layouts, when no events are supported, or for
     * a service device without event-search authority. Valid cells go to the controller after
     * refreshInterval. With no valid cell, the layout is refreshed and overlays come back.
     */
    fun applyCameraSelection(indexes: IntArray, layout: PageLayoutHelper.LayoutSize, isFromEventList: Boolean) {
        val cameraCells = getChannelSetsFor(indexes)
        if (!hasValidChannel(cameraCells)) {
            refreshLayout()
        }
        binding.controlBar.playButtonBlockGroup.visibility = View.VISIBLE
        showLayoutControls(getCameraCount())
        val newState = PageLayoutHelper.buildPageState(indexes[0], getCameraCount(), layout)
        setLayoutState(newState)
        onCameraStatusesUpdated(RjControlSearch.getInstance().cameraStatuses())
        setPresetButtonVisible(true)
        setPresetPanelVisible(!(ConnectionState.getConnectionDataType() == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT || RjControlSearch.getInstance().getSupportedEvents().size <= 0))

        if (ConnectionState.getConnectionDataType() == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE &&
                !RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_EVENT_SEARCH)) {
            setPresetPanelVisible(false)
        }

        if (hasValidChannel(cameraCells)) {
            val validCells = filterValidChannels(cameraCells)
            if (validCells.size > 0) {
                uiHandler.postDelayed({
                    RjControlSearch.getInstance().setCameraList(validCells)
                    for (cameraCell in validCells) {
                        RjRender.getInstance().setDisplayPeopleCount(cameraCell.channel, cameraCell.camera, false)
                        updatePeopleCountOsd(cameraCell.channel, cameraCell.camera, -1, -1, -1, false)
                    }

                    // Only 1x1 allows capture and audio, and audio stays off unless the state is
                    // PLAY. Multi-cell layouts always turn audio off.
                    if (layout == PageLayoutHelper.LayoutSize.LAYOUT_1X1) {
                        setCaptureVisible(true)
                        val audioEnabled = AppSettings.isSearchAudioEnabled
                        updateAudioIcon(audioEnabled)
                        if (playState == RjControlSearch.PlayState.PLAY_STATE_PLAY) {
                            setAudioEnabled(audioEnabled)
                        }
                    } else {
                        setCaptureVisible(false)
                        updateAudioIcon(false)
                        setAudioEnabled(false)
                    }

                    // With no frame seen yet and no event target, playback starts from the last
                    // recording.
                    if (!isFromEventList && RpCalcHelper.isZeroDateTime(lastFrameDateTime)) {
                        RjControlSearch.getInstance().requestMoveToLast()
                    }
                    applyLayoutToPresenter(newState)
                    setRefreshInterval(0L)
                }, refreshInterval)
            }
        } else {
            enableOverlays()
        }

        // Each call restarts the stats tracker and replaces its listener, whose reports go to
        // updateStreamStats.
        if (AppSettings.isFrameReceiveInformation) {
            val tracker = FrameStatsTracker
            tracker.start()
            tracker.setListener(object : FrameStatsTracker.Listener {
                override fun onReport(channel: Int, recv60s: Int, drop60s: Int, recv1s: Int, perChannel: List<FrameStatsTracker.RawFrameInfo>) {
                    updateStreamStats(channel, recv60s, drop60s, recv1s, perChannel)
                }

                override fun onExpired(channel: Int) {}
            })
        }
    }

    override fun onRawFrameReceived(channel: Int, camera: Int) {
        runOnUiThread {
            // findChannelKey returns -1 for a channel and camera that are not tracked, and those
            // are ignored. The tracker is only touched on the UI thread.
            val key = findChannelKey(channel, camera)
            if (key == -1) {
                return@runOnUiThread
            }

            val tracker = FrameStatsTracker
            tracker.addReceived(key)
        }
    }

    override fun onRawFrameDropped(channel: Int, camera: Int, dropped: Int) {
        runOnUiThread {
            val key = findChannelKey(channel, camera)
            if (key == -1) {
                return@runOnUiThread
            }

            val tracker = FrameStatsTracker
            tracker.addDropped(key, dropped)
        }
    }

    override fun onPlayStateChanged(state: RjControlSearch.PlayState) {
        // playState is stored before the UI post, so setAudioEnabled inside it reads the new
        // state. Audio plays only when the setting is on, the layout is 1x1 and the state is PLAY.
        playState = state
        runOnUiThread {
            setAudioEnabled(AppSettings.isSearchAudioEnabled && layoutState.currentLayout == PageLayoutHelper.LayoutSize.LAYOUT_1X1 && state == RjControlSearch.PlayState.PLAY_STATE_PLAY)
            if (state == RjControlSearch.PlayState.PLAY_STATE_STOP) {
                isPlaying = false
                binding.controlBar.playButton.isSelected = false
                binding.controlBar.playButton.setImageDrawable(ContextCompat.getDrawable(this@PlayActivity, R.drawable.ic_02_playback_play))
                binding.controlBar.playButton.setColorFilter(-1)
            } else {
                isPlaying = true
                binding.controlBar.playButton.isSelected = true
                binding.controlBar.playButton.setImageDrawable(ContextCompat.getDrawable(this@PlayActivity, R.drawable.ic_02_playback_stop))
                binding.controlBar.playButton.setColorFilter(ThumbnailHelper.resolveThemeColor(this@PlayActivity, R.attr.RC_main))
            }

            // All six seek and speed buttons are disabled first. STOP enables all of them again, a
            // speed state enables only its own button with an x2, x3 or x4 indicator, and PLAY
            // leaves them disabled.
            setControlsEnabled(false)
            binding.controlBar.rewindIndicate.visibility = View.INVISIBLE
            binding.controlBar.fastForwardIndicate.visibility = View.INVISIBLE

            when (state) {
                RjControlSearch.PlayState.PLAY_STATE_PLAY -> {}
                RjControlSearch.PlayState.PLAY_STATE_STOP -> { setControlsEnabled(true) }
                RjControlSearch.PlayState.PLAY_STATE_PLAY_FAST -> setPlaySpeedIcon(binding.controlBar.fastForwardButton, binding.controlBar.fastForwardIndicate, R.drawable.ic_02_playback_play_x2)
                RjControlSearch.PlayState.PLAY_STATE_PLAY_FASTER -> setPlaySpeedIcon(binding.controlBar.fastForwardButton, binding.controlBar.fastForwardIndicate, R.drawable.ic_02_playback_play_x3)
                RjControlSearch.PlayState.PLAY_STATE_PLAY_FASTEST -> setPlaySpeedIcon(binding.controlBar.fastForwardButton, binding.controlBar.fastForwardIndicate, R.drawable.ic_02_playback_play_x4)
                RjControlSearch.PlayState.PLAY_STATE_BACK_FAST -> setPlaySpeedIcon(binding.controlBar.rewindButton, binding.controlBar.rewindIndicate, R.drawable.ic_02_playback_play_x2)
                RjControlSearch.PlayState.PLAY_STATE_BACK_FASTER -> setPlaySpeedIcon(binding.controlBar.rewindButton, binding.controlBar.rewindIndicate, R.drawable.ic_02_playback_play_x3)
                RjControlSearch.PlayState.PLAY_STATE_BACK_FASTEST -> setPlaySpeedIcon(binding.controlBar.rewindButton, binding.controlBar.rewindIndicate, R.drawable.ic_02_playback_play_x4)
                else -> {}
            }
        }
    }

    /**
     * The audio button is tinted RC_main when audio is on and RC_white when it is off.
     */
    private fun updateAudioIcon(enabled: Boolean) {
        val colorRes = if (enabled) R.attr.RC_main else R.attr.RC_white
        val tint = ThumbnailHelper.resolveThemeColor(this, colorRes)
        binding.pauseButton.setColorFilter(tint)
    }

    /**
     * Shows the speed indicator and enables and tints just this one button.
     */
    private fun setPlaySpeedIcon(button: AppCompatImageButton, indicator: AppCompatImageView, iconRes: Int) {
        indicator.visibility = View.VISIBLE
        indicator.setImageResource(iconRes)

        button.isEnabled = true
        val activeTint = ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main)
        button.setColorFilter(activeTint)
    }

    /**
     * Recording mode counts the child devices of the root device or root layout. Search mode asks
     * the controller for its total.
     */
    private fun getCameraCount(): Int {
        return if (!isSearchMode) {
            val dataType = ConnectionState.getConnectionData().type
            if (dataType == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE)
                ConnectionState.getConnectionData().rootDevice.childDevicesCount
            else
                ConnectionState.getConnectionData().rootLayout.childDevicesCount
        } else
            RjControlSearch.getInstance().totalCameraCount()
    }

    /**
     * Stops playback first. The last frame time in milliseconds, or the current time if no frame
     * was seen, goes to GotoActivity, whose result comes back to onActivityResult with request
     * code 111.
     */
    private fun openGotoScreen() {
        stopPlaybackIfPlaying()
        val intent = Intent(this, GotoActivity::class.java)

        val lastFrameTime = if (RpCalcHelper.isZeroDateTime(this.lastFrameDateTime)) {
            System.currentTimeMillis()
        } else {
            DisplayFormatter.toMillis(this.lastFrameDateTime)
        }
        intent.putExtra("LAST_FRAME_DATETIME", lastFrameTime)
        startActivityForResult(intent, 111)
    }

    /**
     * Only stops when isPlaying is true. It sets stopRequested so the no-frame callback that may
     * follow skips the end-of-scope toast.
     */
    private fun stopPlaybackIfPlaying() {
        if (isPlaying) {
            stopRequested = true
            RjControlSearch.getInstance().requestStop()
        }
    }

    /**
     * Clears stopRequested and reapplies the current layout before the action. The play button
     * toggles between stopping and starting. Starting sets volume 1 ahead of the play-state
     * callback. The play-block layer is shown for every action except a stop, and the next frame
     * or no-frame callback hides it.
     */
    private fun handlePlayButton(action: PlayButtonType) {
        stopRequested = false
        applyLayoutToPresenter(layoutState)

        var startPlay = true
        when (action) {
            PlayButtonType.PLAY_BUTTON_TYPE_FIRST -> RjControlSearch.getInstance().requestMoveToFirst()
            PlayButtonType.PLAY_BUTTON_TYPE_LAST -> RjControlSearch.getInstance().requestMoveToLast()
            PlayButtonType.PLAY_BUTTON_TYPE_PREVIOUS -> RjControlSearch.getInstance().requestMoveToPrevious()
            PlayButtonType.PLAY_BUTTON_TYPE_NEXT -> RjControlSearch.getInstance().requestMoveToNext()
            PlayButtonType.PLAY_BUTTON_TYPE_REWIND -> RjControlSearch.getInstance().requestRewind()
            PlayButtonType.PLAY_BUTTON_TYPE_FASTFORWARD -> RjControlSearch.getInstance().requestFastforward()
            PlayButtonType.PLAY_BUTTON_TYPE_PLAY -> {
                if (isPlaying) {
                    stopPlaybackUi()
                    enableOverlays()
                    stopRequested = true
                    RjControlSearch.getInstance().requestStop()
                    startPlay = false
                } else {
                    RjControlSearch.getInstance().requestPlay()
                    audioPlayer.setVolume(1.0f)
                }
            }
        }

        binding.controlBar.playButtonBlockGroup.visibility = if (startPlay) View.VISIBLE else View.GONE
    }

    /**
     * Same as openGotoScreen, but for event search with request code 112.
     */
    private fun openEventSearch() {
        stopPlaybackIfPlaying()
        val intent = Intent(this, EventSearchActivity::class.java)

        val lastFrameTime = if (RpCalcHelper.isZeroDateTime(this.lastFrameDateTime)) {
            System.currentTimeMillis()
        } else {
            DisplayFormatter.toMillis(this.lastFrameDateTime)
        }
        intent.putExtra("LAST_FRAME_DATETIME", lastFrameTime)
        startActivityForResult(intent, 112)
    }

    enum class PlayButtonType {
        PLAY_BUTTON_TYPE_PLAY,
        PLAY_BUTTON_TYPE_FIRST,
        PLAY_BUTTON_TYPE_LAST,
        PLAY_BUTTON_TYPE_PREVIOUS,
        PLAY_BUTTON_TYPE_NEXT,
        PLAY_BUTTON_TYPE_REWIND,
        PLAY_BUTTON_TYPE_FASTFORWARD
    }

    override fun onOrientationChanged(orientation: Int) {
        val buttons = listOf(
            binding.controlBar.firstButton,
            binding.controlBar.rewindButton,
            binding.controlBar.prevButton,
            binding.controlBar.nextButton,
            binding.controlBar.fastForwardButton,
            binding.controlBar.lastButton
        )
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

        // Landscape detaches the buttons' top constraint and aligns their bottoms to the play
        // button. Portrait centres them on it. The bar's bottom margin is 8 dp or 29 dp, truncated
        // to whole pixels. For example, at density 2.625, 8 dp is 21 px and 29 dp becomes 76 px.
        if (isLandscape) {
            for (button in buttons) {
                (button.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                    params.topToTop = ConstraintLayout.LayoutParams.UNSET
                    params.bottomToBottom = binding.controlBar.playButton.id
                    button.layoutParams = params
                }
            }

            (binding.controlBar.root.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                val pixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8.toFloat(), resources.displayMetrics).toInt()
                params.bottomMargin = pixels
                binding.controlBar.root.layoutParams = params
            }
        } else {
            for (button in buttons) {
                (button.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                    params.topToTop = binding.controlBar.playButton.id
                    params.bottomToBottom = binding.controlBar.playButton.id
                    button.layoutParams = params
                }
            }

            (binding.controlBar.root.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                val pixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 29.toFloat(), resources.displayMetrics).toInt()
                params.bottomMargin = pixels
                binding.controlBar.root.layoutParams = params
            }
        }
    }

    override fun openEtcMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.menu_play_etc, popupMenu.menu)

        // Visibility rules: capture and the ratio items need dewarp data. The smart filter also
        // needs 1x1, no fast move and hidden panels. The site image needs 1x1 and a connection
        // index of 0 or more. Move-to-live needs a non-service connection or live authority.
        val isSingleLayout = layoutState.currentLayout == PageLayoutHelper.LayoutSize.LAYOUT_1X1
        val dewarpDataAvailable = DewarpCache.hasData()

        popupMenu.menu.findItem(R.id.playEtcMoveToLive).isVisible =
            !ConnectionState.isServiceConnection() ||
                    RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_LIVE)
        popupMenu.menu.findItem(R.id.playEtcSmartFilter).isVisible =
            isSingleLayout && !isFastMoveEnabled() && isPanelsHidden() && dewarpDataAvailable
        popupMenu.menu.findItem(R.id.playEtcSiteImage).isVisible =
            isSingleLayout && ConnectionState.getConnectionData().index >= 0 && dewarpDataAvailable
        popupMenu.menu.findItem(R.id.playEtcCapture).isVisible = dewarpDataAvailable
        popupMenu.menu.findItem(R.id.playEtcScreenRatio).isVisible =
            !isPresenterActive() && !isFastMoveEnabled() && dewarpDataAvailable
        popupMenu.menu.findItem(R.id.playEtcVideoRatio).isVisible =
            isPresenterActive() && !isFastMoveEnabled() && dewarpDataAvailable
        popupMenu.menu.findItem(R.id.playEtcInformation).isVisible = true

        // The emergency item needs IoT support, the site's support flag, the setting turned on,
        // and a default time zone whose id matches case-insensitively.
        val emergencyAvailable =
            AppConfig.isIotSupported() &&
                    siteInfo.isSupportSyraRa &&
                    AppConfig.isEmergencyCallEnabled() &&
                    TimeZone.getDefault().id.equals("Asia/Seoul", true)
        popupMenu.menu.findItem(R.id.playEtcEmergencyCall).isVisible = emergencyAvailable

        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.playEtcCapture -> showCaptureResult()
                R.id.playEtcEmergencyCall -> showEmergencyDialog()
                R.id.playEtcInformation -> showInformation(layoutState.items.size)

                // Leaving for live pauses frame updates and disconnects, then restores the
                // connection type. Unless the connection is a service layout, it saves the first
                // camera and layout for the live screen. FLAG_ACTIVITY_FORWARD_RESULT sends the
                // transition screen's result to this screen's caller.
                R.id.playEtcMoveToLive -> {
                    setFrameUpdatesPaused(true)
                    popupMenu.dismiss()
                    RjControlSearch.getInstance().disconnect()
                    ConnectionState.restoreConnectionDataType()
                    if (ConnectionState.getConnectionData().type != ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT) {
                        val firstCamera = layoutState.items[0]
                        ConnectionState.setLayout(firstCamera, layoutState.currentLayout)
                    }
                    TransitionActivity.setPendingTransition(TransitionActivity.TransitionType.TRANSITION_TYPE_TO_LIVE)
                    val intent = Intent(applicationContext, TransitionActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    startActivity(intent)
                    finish()
                }

                R.id.playEtcScreenRatio,
                R.id.playEtcVideoRatio -> {
                    presenter?.refreshAll()
                }
                R.id.playEtcSiteImage -> showFrameCaptureResult()
                R.id.playEtcSmartFilter -> toggleSmartFilter()
            }
            true
        }
        popupMenu.show()
    }

    companion object

}
