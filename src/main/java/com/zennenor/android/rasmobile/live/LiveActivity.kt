/*
 * Drives the live camera screen. It registers itself as the listener of the RjControlWatch
 * singleton and opens device or streaming-service connections on background coroutines.
 * pendingConnectionCount counts those connections down until connectionCompleteJob lays out the
 * grid and enables the PTZ, alarm-out, intercom and audio buttons for the page. Frames, camera
 * states, PTZ presets, people counts and raw-frame counts arrive through listener callbacks, often
 * off the UI thread, and are passed to the presenter, RjRender or FrameStatsTracker. Two-way audio
 * is a chain: toggleAudio connects, onAudioConnected picks the NVR or camera route,
 * openReceivingAudio stores the target channel, camera and route, and the talk button opens and
 * closes the sending side through that stored target. finishLive tears the screen down; result
 * 50002 forces it past any open overlay, and it is also called when the whole process stops.
 */
package com.zennenor.android.rasmobile.live

import alarm.AlarmOutAdapter
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PointF
import android.media.AudioManager
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import audio.AudioDeviceReceiver
import audio.AudioPlayer
import audio.AudioRecorder
import audio.VoiceMessageStore
import com.airbnb.lottie.LottieAnimationView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.protobuf.ByteString
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.VAConfigDataBase
import com.zennenor.android.rasmobile.data.room.entry.VAConfigData
import com.zennenor.android.rasmobile.transition.TransitionActivity
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.common.RjImageTransformer
import com.zennenor.android.redx.common.RjRender
import com.zennenor.android.redx.control.RjControlWatch
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
import com.zennenor.android.redx.util.CameraMapUtil
import com.zennenor.android.redx.util.RpCalcHelper
import app.settings.AppConfig
import app.connection.ConnectionState
import app.binding.DialogAlarmListBinding
import app.binding.VaSettingDialogBinding
import app.binding.WebLiveAudioBinding
import intercom.LiveIntercomManager
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.panic.PanicRecordingView
import app.osd.ScreenActivity
import app.osd.FrameStatsTracker
import app.osd.DewarpCache
import app.PeriodicTaskScheduler
import analytics.AppSettings
import temperature.TemperatureSensorView

/**
 * [LiveActivity]
 * An activity that shows live cameras.
 */
class LiveActivity : ScreenActivity(), DefaultLifecycleObserver, RjControlWatch.RjControlWatchListener,
  RjControlWatch.RjRawFrameListener {

  ////////////////////////////// Member declaration ///////////////////////////////
  private var rippleView: LottieAnimationView? = null
  /**
   * Created lazily by showTemperatureSensor and fed by onReceiveTemperatureSensorInfo; until that
   * menu item is first used it is null and sensor updates are skipped.
   */
  private var temperatureSensorView: TemperatureSensorView? = null
  /**
   * Created lazily by showPanicRecording; finishLive and onBackNavigate check it so an active
   * panic view is hidden before the screen closes.
   */
  private var panicRecordingView: PanicRecordingView? = null

  /**
   * Set true by onAudioConnected and false by onAudioDisconnected, both on the UI thread;
   * toggleAudio, onKeyDown, applyCameraLayout and onDestroy branch on it.
   */
  internal var audioConnected = false

  /**
   * channel and camera hold the audio target last chosen in openReceivingAudio; every later close,
   * send and disconnect call for audio reuses this pair, so both stay 0 until audio has been
   * opened once.
   */
  private var channel = 0
  private var camera = 0

  /**
   * true if the audio goes to the camera itself.
   * false if the audio goes through the recording server.
   */
  private var cameraAudio = false

  /**
   * Camera index used only by the retail edition: connectionCompleteJob takes it from the saved
   * index state, falling back to 0 when that is -1, and onAudioConnected builds the selected
   * channel set from it.
   */
  private var currentCamera = 0

  /**
   * True while a stored voice message is being streamed by startAudioFilePlay; stopSpeech and
   * onSendingAudioClosed clear it, which ends that loop before its next chunk.
   */
  internal var audioSending = false

  /**
   * Time in milliseconds of the last accepted press on the talk button; presses less than 1000 ms
   * after it are ignored.
   */
  private var lastClickTime = 0L

  /**
   * Marks that the last ACTION_DOWN on the talk button was accepted, so ACTION_UP restores colours
   * and closes sending audio only after a press that actually opened it.
   */
  private var talkPressed = false

  private var audioReceiver: AudioDeviceReceiver? = null
  private var pressAnimation: YoYo.YoYoString? = null
  /**
   * Name of the stored voice message picked in the retail audio dialog; empty means the live
   * microphone. A non-empty value makes onSendingAudioOpened stream the file instead of recording,
   * and makes openReceivingAudio hide the talk controls.
   */
  internal var speechText = ""

  /**
   * Last headset or Bluetooth state reported by audioReceiver; resetAudioRoute reads it to decide
   * whether to force the normal audio mode.
   */
  internal var audioDeviceState = AudioDeviceReceiver.State.AUDIO_DEVICE_STATE_UNPLUGGED

  private val audioPlayer = AudioPlayer()

  private val audioRecorder = AudioRecorder()
  /**
   * Guards audioPlayer, audioRecorder and audioFormat in the audio open and close callbacks, which
   * may run on different threads.
   */
  private val audioLock = Any()
  /**
   * Latest people-count report per camera, keyed by CameraMapUtil.getUniqueCameraId; a new report
   * for the same camera replaces the old one.
   */
  internal val peopleCountInfos: HashMap<Int, RpStruct.PeopleCountLiveInfo> = HashMap()

  internal val intercomController = LiveIntercomManager()

  /**
   * Format the recorder was last prepared with. onSendingAudioClosed resets it to the default
   * instance, so the next open with any other format prepares the recorder again.
   */
  private var audioFormat: RpStruct.AudioFormat = RpStruct.AudioFormat.getDefaultInstance()

  //////////////////////////// Remote control watch listener ////////////////////////////

  override fun onConnected(channelIndex: Int, info: RpStruct.DeviceInformation) {
    // The dialog below must be built on the main thread. connectionEvents is signalled first, so
    // observers see the change before the dialog appears.
    MainScope().launch {
      connectionEvents.trySend(0)
      // Only direct device connections run OnConnectedCoroutine; service connections set their
      // pending count in onCreate instead.
      if (ConnectionState.isServiceConnection().not()) {
        MainScope().launch(block = OnConnectedCoroutine(info, this@LiveActivity))
      }

      // Outside the retail edition, a connection that went through the relay service gets a notice
      // naming the site; its OK button only closes it.
      if (AppConfig.isRetailEdition().not()
        && RjCore.getInstance().lastFenConnectionType == RpType.FenConnectionType.FEN_CONNECTION_TYPE_VIA_RELAY_SERVICE) {
        MaterialAlertDialogBuilder(this@LiveActivity).apply {
          setTitle(
            getString(
              R.string.RS_NOTI_FEN_RELAY_SERVICE_MESSAGE
              , siteInfo.name
            )
          )
          setMessage(
            getString(R.string.RS_NOTI_FEN_RELAY_SERVICE_INFO_1)
                    + "\n"
                    + getString(R.string.RS_NOTI_FEN_RELAY_SERVICE_INFO_2)
                    + "\n"
                    + getString(R.string.RS_NOTI_FEN_RELAY_SERVICE_INFO_3)
          )

          setPositiveButton(
            R.string.RS_OK
          ) { _, _ ->
            // do nothing
          }
          show()
        }
      }
    }
  }


  override fun onDisconnected(channelIndex: Int, reason: RpType.DisconnectReason) {
    connectionEvents.trySend(0)

    // When no camera is left and at most one connection is still pending, this disconnect ends the
    // screen with the reason number as the result code. Otherwise it counts as one finished
    // connection, so the countdown in connectionCompleteJob can still reach zero. Example: two
    // streams pending and one fails; the count 2 is above 1, so connectionCompleteJob lowers it to
    // 1 and waits for the other stream.
    val functionCall = if (RjControlWatch.getInstance().totalCameraCount() == 0 && pendingConnectionCount <= 1) Runnable {
      setResult(reason.number)

      // Reason number 50001 is reported to the caller as 9950001 instead of its own number.
      if (reason.number == 50001) {
        setResult(9950001)
      }

      finishScreen(true)
    }
    else Runnable { connectionCompleteJob() }

    // Finishing the activity and laying out cameras both touch views, so whichever action was
    // chosen runs on the UI thread.
    runOnUiThread(functionCall)
  }

  override fun onStatusLoaded(channelIndex: Int) {
    MainScope().launch(block = StatusLoadedWait(channelIndex, this))
  }

  override fun onCameraStateChanged(channelIndex: Int, camera: Int, status: RpType.CameraState) {
    runOnUiThread {
      // Maps the device channel and camera to this screen's cell key; -1 means the camera is not
      // on this screen and the event is dropped.
      val cameraIndex = findChannelKey(channelIndex, camera)

      if (cameraIndex == -1) {
        return@runOnUiThread
      }

      presenter.setOsdState(cameraIndex, status)

      // Any state other than active clears the last drawn image, so the cell does not keep showing
      // an old frame.
      if (status != RpType.CameraState.CAMERA_STATE_ACTIVE) {
        RjRender.getInstance().clearImage(channelIndex, camera)
      }
    }
  }

  override fun onFrameLoaded(channelIndex: Int, frame: RpStruct.Frame) {
    val cameraStatus = RjControlWatch.getInstance().cameraStatus(channelIndex, frame.camera)

    // A status with channel -1 means RjControlWatch does not know the camera, so the frame is not
    // drawn.
    if (cameraStatus.channel == -1)
        return

    // Frames of cameras in either covert state are never drawn or counted.
    if (cameraStatus.state == RpType.CameraState.CAMERA_STATE_COVERT1 || cameraStatus.state == RpType.CameraState.CAMERA_STATE_COVERT2)
        return

    val cameraIndex = findChannelKey(channelIndex, frame.camera)

    // The frame is recorded as seen before it is drawn, so FrameStatsTracker does not report the
    // camera as expired. A frame is still drawn when its camera has no cell key.
    if (cameraIndex != -1) {
      FrameStatsTracker.markSeen(cameraIndex)
    }
    drawFrame(channelIndex, frame, false)
  }

  override fun onReceiveProfileData(info: RpStruct.ProfileInfo) {
    TODO("not implemented")
  }

  override fun onReceivePTZPresetList(channelIndex: Int, presetList: List<RpStruct.PtzPreset>) {

    runOnUiThread {
      // Closes the loading overlay shown by onActionRequested, which requested this list.
      hideLoading()
      val presetNames = ArrayList<String>()
      for (preset in presetList) {
        // Labels are one-based: a preset with index 0 shows as #1 followed by its name.
        presetNames.add(String.format("#%d\t\t%s", preset.index + 1, preset.name))
      }
      MaterialAlertDialogBuilder(this)
        .setTitle(R.string.RS_PRESET)
        .setItems(presetNames.toTypedArray()) { _, which ->
          val channelSet = currentChannelSet
          // The current camera is read when an item is picked, not when the list arrived; channel
          // -1 means no camera is selected and nothing is moved.
          if (channelSet.channel == -1) {
            return@setItems
          }
          // The position of the picked row is sent as the preset to move to.
          RjControlWatch.getInstance().requestPTZPresetMove(channelSet.channel, channelSet.camera, which)
        }
        .show()
    }
  }

  override fun onReceivingAudioClosed(channelIndex: Int, camera: Int) {
    synchronized(audioLock) {
      // The lock keeps the release from interleaving with configure in onReceivingAudioOpened.
      audioPlayer.release()
    }
  }

  override fun onReceivingAudioFormatChanged(channelIndex: Int, cameraIndex: Int, format: RpStruct.AudioFormat) {
    // A format change is handled exactly like a fresh open: the route is reset and the player is
    // reconfigured.
    onReceivingAudioOpened(channelIndex, cameraIndex, format)
  }

  override fun onReceivingAudioOpened(channelIndex: Int, cameraIndex: Int, format: RpStruct.AudioFormat) {
    synchronized(audioLock) {
      resetAudioRoute()
      audioPlayer.configure(format)
    }
  }

  override fun onNetworkUsage(usage: RpStruct.NetworkUsage) {
    updateNetworkUsage(usage)
  }

  override fun onSendingAudioClosed(channelIndex: Int, cameraIndex: Int) {
    // The recorder is stopped and the stored format reset, so the next open prepares the recorder
    // again. audioSending is cleared to end any voice-message loop.
    audioRecorder.stop()
    audioFormat = RpStruct.AudioFormat.getDefaultInstance()
    audioSending = false
  }

  override fun onSendingAudioOpened(channelIndex: Int, camera: Int, available: Boolean, format: RpStruct.AudioFormat) {
    synchronized(audioLock) {
      if (available) {
        // In the retail edition with a voice message chosen, the file is streamed and the
        // microphone is never started.
        if (AppConfig.isRetailEdition() && speechText.isNotEmpty()) {
          startAudioFilePlay(channelIndex, camera)
        } else {
          // The recorder is rebuilt only when the format differs from the one it was prepared
          // with; a running recorder is stopped before it is prepared again.
          if (this.audioFormat != format) {
            if (audioRecorder.isRecording())
              audioRecorder.stop()
            this.audioFormat = format
            audioRecorder.prepare(format, AudioDataListener(channelIndex, camera))
          }
          // Starting is skipped when the recorder is already running, so repeated open events with
          // the same format leave it as it is.
          if (audioRecorder.isRecording().not()) {
            audioRecorder.start()
          }
        }
      }
      else {
        // When the device refuses sending audio, any recording is stopped and a toast is shown on
        // the UI thread.
        if (audioRecorder.isRecording())
          audioRecorder.stop()

        runOnUiThread {
          Toast.makeText(
            this,
            getString(R.string.RS_AUDIO_OUT_NOT_AVAILABLE_OR_FULL_CHANNEL),
            Toast.LENGTH_SHORT
          ).show()
        }
      }
    }
  }

  override fun onAudioConnected(channelIndex: Int) {
    runOnUiThread {
      // Hides the loading overlay that toggleAudio showed when it started connecting.
      hideLoading()
      audioConnected = true

      // The first cell of the current page is the audio target; when that cell has no channel set,
      // nothing more is done.
      val camera = channelSets[layoutState.items[0]] ?: return@runOnUiThread
      val selectedChannelSet = AtomicReference<RpStruct.ChannelSet?>(camera)
      val isWatch = ConnectionState.isServiceConnection()

      // Decides whether NVR-side audio exists. For service connections the camera status flags
      // decide; for direct connections the device's support for an extra audio channel decides.
      val supported = if (isWatch) {
        val cameraStatus = RjControlWatch.getInstance().cameraStatus(camera.channel, camera.camera)
        cameraStatus.isServiceNVRAudioInSupport || cameraStatus.isServiceNVRAudioOutSupport
      } else {
        RjControlWatch.getInstance().isSupport(camera.channel, RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_IN) ||
                RjControlWatch.getInstance().isSupport(camera.channel, RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_OUT)
      }

      val cameraStatus = RjControlWatch.getInstance().cameraStatus(camera.channel, camera.camera)
      // Camera audio is offered only in the single-camera layout, for a known camera that has
      // camera audio input or output available.
      val audioConfig = cameraStatus.channel != -1 && layoutState.currentLayout == PageLayoutHelper.LayoutSize.LAYOUT_1X1 && (cameraStatus.isAvailableCameraAudioIn || cameraStatus.isAvailableCameraAudioOut)
      // Target camera for NVR audio: the camera itself over a service connection, otherwise the
      // channel's camera count used as the camera index.
      val playCamera = if (isWatch) camera.camera else RjControlWatch.getInstance().cameraCount(camera.channel)

      if (AppConfig.isRetailEdition())
      {
        // The retail edition always targets currentCamera on the first cell's channel, with the
        // channel defaulting to 0.
        selectedChannelSet.set(RpStruct.ChannelSet.newBuilder().
          setChannel(channelSets[layoutState.items[0]]?.channel ?: 0).
            setCamera(currentCamera).build())

        val modelList = VoiceMessageStore.messages()

        val dialog = AtomicReference<AlertDialog?>()

        val binding = WebLiveAudioBinding.inflate(layoutInflater)

        // The microphone row clears speechText so the live microphone is used, then opens camera
        // audio and closes the dialog.
        binding.audioMicItemTextView.setOnClickListener {
          speechText = ""

          val fenCameraSelect = selectedChannelSet.get()!!
          openReceivingAudio(fenCameraSelect.channel, fenCameraSelect.camera, true, false)

          dialog.get()?.dismiss()
        }

        // Rows for stored voice messages. ConnectResultCallback gets the same selected channel set
        // and dialog reference as the microphone row.
        val adapter = LiveItemAdapter(
          modelList,
          ConnectResultCallback(this, selectedChannelSet, dialog)
        )


        binding.audioRecyclerView.adapter = adapter
        binding.audioRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        binding.audioRecyclerView.itemAnimator = DefaultItemAnimator()


        val material = MaterialAlertDialogBuilder(this).apply {
          setView(binding.root)
          setCancelable(true)
        }

        // The dialog reference is filled only after show returns, so the row callbacks read it
        // through the AtomicReference. An exception thrown by show is caught and ignored.
        try {
          dialog.set(material.show())
        }
        catch (e: Exception) {
          e.toString()
        }
      }
      else {
        val status = intercomViewModel.intercomState.value

        // An intercom call in progress opens both audio directions at once with the NVR flag off,
        // and no route choice is offered.
        if (status?.callState == LiveIntercomManager.CallState.CALLING) {
            RjControlWatch.getInstance().requestReceivingAudioOpen(
              camera.channel,
                camera.camera,
                false
            )

            RjControlWatch.getInstance().requestSendingAudioOpen(
              camera.channel,
                camera.camera,
                false
            )
        }
        else if (audioConfig && supported) {
          val cameraAudioEnabled = true

          // With both routes available the user picks one: row 0 plays NVR audio through
          // playCamera, row 1 plays the camera's own audio.
          val items = listOf("NVR", getString(R.string.RS_CAMERA))
          val audioDialog = MaterialAlertDialogBuilder(this).apply {
            setTitle(R.string.RS_AUDIO)
            setItems(items.toTypedArray()) { _, index ->
              when (index) {
                0 -> openReceivingAudio(camera.channel, playCamera, false, isWatch)
                1 -> openReceivingAudio(camera.channel, camera.camera, cameraAudioEnabled, isWatch)
              }
            }
          }

          try {
            audioDialog.show()
          }
          catch (e: Exception) {
            e.toString()
          }
        }
        else {
          // With one route or none, the talk controls are shown and camera audio is preferred over
          // NVR audio. If neither route is available, no audio is opened.
          binding.actionLayout.visibility = View.VISIBLE
          binding.actionLayout.bringToFront()

          if (audioConfig) {
            openReceivingAudio(camera.channel, camera.camera, true, isWatch)
          } else if (supported) {
            openReceivingAudio(camera.channel, playCamera, false, isWatch)
          }
        }
      }
    }
  }

  override fun onAudioDataLoaded(channelIndex: Int, camera: Int, data: ByteString) {
    // Each received chunk is written to the player as soon as it arrives.
    audioPlayer.write(data.toByteArray())
  }

  override fun onAudioDisconnected(channelIndex: Int, reason: RpType.DisconnectReason) {
    runOnUiThread {
      // Clears the flag and hides both audio bars; a toast with the reason is shown unless the
      // disconnect came from logout.
      audioConnected = false
      hideLoading()

      binding.actionLayout.visibility = View.GONE
      binding.bottomLayout.visibility = View.GONE
      if (reason != RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT) {
          Toast.makeText(this,
          String.format(getString(R.string.RS_AUDIO) + ": " + DisplayFormatter.disconnectReasonText(this, reason)), Toast.LENGTH_SHORT).show()
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onCreate(savedInstanceState: Bundle?) {
    super<ScreenActivity>.onCreate(savedInstanceState)
    // Marks the live screen as active for isLiveActive until onDestroy clears the flag.
    mIsLiveActive = true

    setScreenType(ScreenActivity.ScreenType.SCREEN_TYPE_LIVE)
    PageLayoutHelper.setLayoutType(PageLayoutHelper.LayoutType.LAYOUT_TYPE_LIVE)

    // Clear data.
    channelSets.clear()
    // Channel sets and people counts from an earlier session are cleared before the listener is
    // attached, so callbacks only fill fresh maps.
    peopleCountInfos.clear()

    // The shared watcher is reset and then bound to this activity; every later watcher callback in
    // this class arrives through this registration.
    RjControlWatch.getInstance().reset()
    RjControlWatch.getInstance().setListener(this@LiveActivity)
    // Raw frame counts are collected only when the frame-receive setting is on.
    if (AppSettings.isFrameReceiveInformation) {
        RjControlWatch.getInstance().setRawFrameListener(this@LiveActivity)
    }

    if (ConnectionState.isServiceConnection()) {
      // Cameras are grouped by streaming service GUID, and one connection is expected per distinct
      // GUID, so pendingConnectionCount starts at that number. Example: three cameras on two
      // services give a count of 2.
      val currentIndex = servicePairs.map { it.streamingServiceGuid }.toSet()

      pendingConnectionCount = currentIndex.size

      connectionEvents.trySend(0)
      // Connecting runs on an IO dispatcher, off the UI thread.
      CoroutineScope(Dispatchers.IO).launch(block = ConnectStreamsCoroutine(currentIndex, this))
    } else {
      // Service-layout connection data without a service connection ends the screen at once with
      // result 50006.
      if (ConnectionState.getConnectionData().type == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT) {
        setResult(50006)
        finish()
        return
      }

      // Service device data is first turned into site info, so the connect info below is built
      // from it.
      if (ConnectionState.getConnectionData().type == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE) {
        updateSiteInfo(RpConverter.toSiteData(ConnectionState.getConnectionData().rootDevice.deviceInfo))
      }
        CoroutineScope(Dispatchers.IO).launch {
            val deviceInfo = RpConverter.toConnectInfoFromSiteData(siteInfo, RpConverter.ConnectionType.CONNECTION_TYPE_WATCH)

            // Each direct connection adds one to the pending count; connectionCompleteJob
            // subtracts it again.
            val index = pendingConnectionCount + 1
            pendingConnectionCount = index
            isDisconnected = false

            val key: Int

            //FEN 연결 오류 체크
            if (deviceInfo.addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                // For FEN addresses the FEN server must be set before connecting. If that fails,
                // the screen closes with result 50009 on the UI thread and no device connect is
                // tried.
                if (RjCore.getInstance().setFenServer(
                        deviceInfo.fenServerAddress,
                        deviceInfo.fenServerPort
                )
                    .not()) {
                    runOnUiThread { finishLive(50009) }
                    return@launch
                }
            }

            // The returned key maps this connection back to the site's primary key in
            // connectionSites.
            key = RjControlWatch.getInstance().connectDevice(deviceInfo)

            connectionSites[key] = siteInfo.primaryKey
        }
    }

    // Init clickListeners

    binding.pauseButton.setOnClickListener { view ->
      if (view.visibility != View.VISIBLE) {
        // Clicks are ignored while the button is not visible.
        return@setOnClickListener
      }
      // The pause button connects or disconnects two-way audio.
      toggleAudio()
    }
    binding.playButton.setOnClickListener { view ->
      if (view.visibility != View.VISIBLE) {
        return@setOnClickListener
      }
      // The play button opens the alarm-out list.
      showAlarmOutDialog()
    }
    binding.ptzButton.setOnClickListener { view ->
      if (view.visibility != View.VISIBLE) {
        return@setOnClickListener
      }

      // PTZ controls are built from the first cell's camera; when there is no camera there, the
      // click does nothing.
      val currentCameraChannelSet = channelSets[layoutState.firstItem] ?: return@setOnClickListener
      val cameraStatus = RjControlWatch.getInstance().cameraStatus(currentCameraChannelSet.channel, currentCameraChannelSet.camera)

      val isAbfSupported = isPtzAbfAvailable(cameraStatus,
        RjControlWatch.getInstance().isSupportAdditionalCameraFeature(currentCameraChannelSet.channel, currentCameraChannelSet.camera, RpType.AddionalCameraFeatureType.PTZ_ABF))

      val ptzFunctionBitmask = cameraStatus.ptzFunctionBitmask
      // Velocity move needs the camera's PTZ bitmask to allow it, plus either device support for
      // velocity move or a service connection.
      val isVelocityMove = RpCalcHelper.isVelocityMove(ptzFunctionBitmask)
              && (RjControlWatch.getInstance().isSupport(currentCameraChannelSet.channel, RpType.RemoteSupport.REMOTE_SUPPORT_PTZ_VELOCITY_MOVE) || ConnectionState.isServiceConnection())

      showPtzControl(isAbfSupported, RpCalcHelper.isPanTiltEnabled(ptzFunctionBitmask), RpCalcHelper.isZoomable(ptzFunctionBitmask), isVelocityMove)
    }
    binding.actionButton.setOnTouchListener { _, event ->
      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          // Presses less than 1000 ms after the last accepted one are swallowed and leave the
          // stored time unchanged. For example, after a press at 10000 ms, a press at 10500 ms is
          // ignored.
          val lastClickTime = System.currentTimeMillis()

          if (lastClickTime - this@LiveActivity.lastClickTime < 1000) {
            return@setOnTouchListener true
          }

          this@LiveActivity.lastClickTime = lastClickTime
          // An accepted press switches the button to its pressed colours and opens sending audio.
          talkPressed = true
          binding.actionButton.setTextColor(ThumbnailHelper.resolveThemeColor(
            this,
            R.attr.RC_white
          ))
          binding.actionButton.setStrokeColorResource(android.R.color.transparent)
          binding.actionButton.setIconTintResource(R.color.RC_white)
          binding.actionButton.setBackgroundColor(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main))
          startSendingAudio()
          true
        }

        MotionEvent.ACTION_UP -> {
          // Only a release after an accepted press restores the idle colours and closes sending
          // audio.
          if (talkPressed) {
            talkPressed = false
            binding.actionButton.setTextColor(ThumbnailHelper.resolveThemeColor(
              this,
              R.attr.RC_main
            ))
            binding.actionButton.setStrokeColorResource(R.color.RC_main)
            binding.actionButton.setIconTintResource(R.color.RC_main)
            binding.actionButton.setBackgroundColor(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_blackDim40))
            stopSendingAudio()
          }
          true
        }

        else -> false
      }
    }
    // The close button only ends the voice-message loop; the audio connection stays open.
    binding.closeButton.setOnClickListener { stopSpeech() }


    // The loading overlay stays until the connections complete; its button uses the disconnect
    // label.
    showLoadingMessage("", true, getString(R.string.RS_DISCONNECT))

    // Make audio device receiver.
    audioReceiver = AudioDeviceReceiver(object : AudioDeviceReceiver.Listener {
      // The audio route is reset on plug changes only while audio is connected.
      override fun onStateChanged(state: AudioDeviceReceiver.State) {
        audioDeviceState = state
        if (audioConnected) {
          resetAudioRoute()
        }
      }
    })

      if (AppConfig.isRetailEdition()) {
          // The retail edition replaces the talk button label with fixed text.
          binding.actionButton.text =
            "누른상태로 말하기"
      }

      // StatusFlowCoroutine runs only while the activity is at least started, and runs again after
      // each return to that state.
      lifecycleScope.launch {
          this@LiveActivity.repeatOnLifecycle(
              Lifecycle.State.STARTED, StatusFlowCoroutine(this@LiveActivity))
      }

    binding.microphoneButton.setOnClickListener {
      val channelSet = currentChannelSet
      // The microphone button starts intercom mode on the current camera with the intercom flag
      // set.
      startIntercomCall(channelSet.channel, channelSet.camera, true)
    }
    // Tapping the call animation starts the call; the fullscreen button ends both the call and
    // intercom mode before closing the intercom view.
    binding.loadingAnimation.setOnClickListener { intercomController.startCall() }
    binding.fullscreenButton.setOnClickListener {
      intercomController.stopCall()
      intercomController.stopIntercomMode()
      closeIntercomView()
    }
    binding.muteButton.setOnLongClickListener {
      // A long press unlocks the intercom controller; returning true keeps it from also counting
      // as a click.
      intercomController.unlock()
      true
    }
    binding.muteButton.setOnTouchListener { view, event ->
      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          // Pressing starts a one-second take-off animation on the button.
          pressAnimation = YoYo.with(Techniques.TakingOff)
            .duration(1000)
            .playOn(view)
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          pressAnimation?.stop()
          pressAnimation = null

          // A release before the system long-press timeout counts as a short press and runs
          // LongPressToastCoroutine. Any release or cancel stops the animation.
          if ((SystemClock.uptimeMillis() - event.downTime) < ViewConfiguration.getLongPressTimeout()) {
            MainScope().launch(block = LongPressToastCoroutine(this))
          }
        }
      }
      // Returning false lets the view continue its own handling, so the long-click listener above
      // still fires.
      false
    }

    // Init intercom handler.
    if (ConnectionState.isServiceConnection()) {
      // Service events carry a camera GUID but no listener id, so 0 is passed as the listener id.
      // Direct connections below pass their listener id and an empty GUID.
      RjServiceAdmin.getInstance().setIntercomListener(object : RjServiceAdmin.RjServiceIntercomListener {

        override fun onReceiveIntercomCallStartRespond(channelID: Int, cctvID: String, listenerId: Int, isSyraRaMic: Boolean, result: RpType.IntercomCallStartResult) {
          intercomController.updateCallStartRespond(channelID, 0, cctvID, result)

          // Only failed call starts produce a toast.
          if (result != RpType.IntercomCallStartResult.CALL_START_OK) {
            MainScope().launch(block = CallStartToastCoroutine(this@LiveActivity, result))
          }
        }

        override fun onReceiveIntercomCallStatus(channelID: Int, cctvID: String, listenerId: Int, isIntercom: Boolean, isSyraRaMic: Boolean, nDevice: Int, nTalk: Int, nRing: Int, startime: RpStruct.DateTime?) {
          intercomController.updateCallStatusRespond(channelID, 0, cctvID, isIntercom, nDevice)
        }

        override fun onReceiveIntercomRingOff(channelID: Int, cctvID: String, listenerId: Int, reason: RpType.IntercomCallCancelReason) {
          MainScope().launch(block = RingOffToastCoroutine(this@LiveActivity, channelID, cctvID, reason))
        }

        override fun onReceiveIntercomRingOn(channelID: Int, cctvID: String, listenerId: Int, startime: RpStruct.DateTime?, callID: String?) {
          // A ring starts intercom mode on that camera with the intercom flag off.
          intercomController.changeMode(channelID, 0, cctvID, false)
        }
      })
    }
    else {
      RjControlWatch.getInstance().setIntercomListener(object : RjControlWatch.RjIntercomListener {
        override fun onReceiveIntercomCallStartRespond(channelID: Int, listenerId: Int, isSyraRaMic: Boolean, result: RpType.IntercomCallStartResult) {
          intercomController.updateCallStartRespond(channelID, listenerId, "", result)

          if (result != RpType.IntercomCallStartResult.CALL_START_OK) {
            MainScope().launch(block = CallStartToastCoroutineAlt(this@LiveActivity, result))
          }
        }

        override fun onReceiveIntercomCallStatus(channelID: Int, listenerId: Int, isIntercom: Boolean, isSyraRaMic: Boolean, nDevice: Int, nTalk: Int, nRing: Int, startime: RpStruct.DateTime?) {
          intercomController.updateCallStatusRespond(channelID, listenerId, "", isIntercom, nDevice)
        }

        override fun onReceiveIntercomRingOff(channelID: Int, listenerId: Int, reason: RpType.IntercomCallCancelReason) {
          MainScope().launch(block = RingOffToastCoroutineAlt(this@LiveActivity, channelID, listenerId, reason))
        }

        override fun onReceiveIntercomRingOn(channelID: Int, listenerId: Int, startime: RpStruct.DateTime?, callID: String?) {
          intercomController.changeMode(channelID, listenerId, "", false)
        }
      })
    }

    // Init audio receiver.
    val filter = IntentFilter().apply {
      // Headset and Bluetooth connect and disconnect broadcasts feed audioReceiver.
      addAction(Intent.ACTION_HEADSET_PLUG)
      addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
      addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
    }

    registerReceiver(audioReceiver, filter)

    // Observing the process lifecycle makes onStop(owner) run when the whole app goes to the
    // background, and that closes this screen.
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
  }

  override fun onPause() {
    super<ScreenActivity>.onPause()
    (getSystemService(AUDIO_SERVICE) as AudioManager).apply {
      // Leaving the screen puts system audio back into normal mode with the speaker off.
      mode = AudioManager.MODE_NORMAL
      isSpeakerphoneOn = false
    }
  }

  override fun onStop(owner: LifecycleOwner) {
    // Runs for the process lifecycle, not the activity's own; result 50002 forces finishLive past
    // any open overlay.
    finishLive(50002)
  }

  override fun onDestroy() {
    super<ScreenActivity>.onDestroy()
    try {
      // Intercom ends first, then the device link, the broadcast receiver and the observers. An
      // exception in any step skips the steps after it in this block.
      mIsLiveActive = false
      if (isIntercomVisible()) {
        intercomController.stopCall()
        intercomController.stopIntercomMode()
      }

        RjControlWatch.getInstance().disconnect()

      unregisterReceiver(audioReceiver)
      ProcessLifecycleOwner.get().lifecycle.removeObserver(this)

      RjControlWatch.getInstance().setRawFrameListener(null)
      RjServiceAdmin.getInstance().setIntercomListener(null)
      if (audioConnected) {
          // The NVR flag matches the one used when audio was opened: true only for a service
          // connection without camera audio.
          val isService = ConnectionState.isServiceConnection()
          RjControlWatch.getInstance().disconnectAudio(
            channel, camera,
            cameraAudio.not() && isService
        )
        audioPlayer.release()
        audioRecorder.stop()
      }

      FrameStatsTracker.stop()
      // Removes the periodic task that connectionCompleteJob registers for IoT sites.
      PeriodicTaskScheduler.unregister(
        "THERMAL_SENSOR_CHECK"
      )
    } catch (e: Exception) {
      e.toString()
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // While audio is connected, the volume keys adjust the music stream with the system volume UI
    // and are consumed.
    if (audioConnected) {
      (getSystemService(AUDIO_SERVICE) as AudioManager).apply {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
          adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
          return true
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
          adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
          return true
        }
      }
    }

    return super.onKeyDown(keyCode, event)
  }

  internal fun resetAudioRoute() {
    val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

    runOnUiThread {
      // Plugged and unplugged headset states force normal mode with the speaker off; other states
      // leave the route unchanged. The change runs on the UI thread because the audio callbacks
      // call this method.
      when (audioDeviceState) {
        AudioDeviceReceiver.State.AUDIO_DEVICE_STATE_PLUGGED, AudioDeviceReceiver.State.AUDIO_DEVICE_STATE_UNPLUGGED -> {
          audioManager.mode = AudioManager.MODE_NORMAL
          audioManager.isSpeakerphoneOn = false
        }
        else -> {
        }
      }
    }
  }

  internal fun toggleAudio() {
    showLoading()

    // When not connected, audio is connected to the first cell's channel on the site's audio port.
    // When connected, receiving and sending are closed and audio is disconnected. onAudioConnected
    // or onAudioDisconnected hides the loading overlay again.
    if (audioConnected.not()) {
      channelSets[layoutState.items[0]]?.let {
        showLoading()
        RjControlWatch.getInstance().connectAudio(it.channel, siteInfo.audioPort)
      }
    }
    else {
      if (channelSets[layoutState.items[0]] != null && audioConnected) {
        closeReceivingAudio()
        stopSendingAudio()
        showLoading()
        RjControlWatch.getInstance().disconnectAudio(
          channel, camera,
          ConnectionState.isServiceConnection() && cameraAudio.not()
        )
      }
    }
  }

  private fun closeReceivingAudio() {
    // Uses the target stored by openReceivingAudio; the pause button tint goes back to white to
    // show that audio is off.
    RjControlWatch.getInstance().requestReceivingAudioClose(
      channel,
      camera,
      ConnectionState.isServiceConnection() && cameraAudio.not()
    )

    binding.pauseButton.setColorFilter(ThumbnailHelper.resolveThemeColor(
      this,
      R.attr.RC_white
    ))
  }

  private fun stopSendingAudio() {
    // Restores the playback volume that startSendingAudio muted while talking.
    audioPlayer.setVolume(1.0f)

    RjControlWatch.getInstance().requestSendingAudioClose(
      channel,
      camera,
      ConnectionState.isServiceConnection() && cameraAudio.not())
  }

  internal fun startSendingAudio() {
    val isWatch = ConnectionState.isServiceConnection()
    // isPlaying here means the NVR route, that is, not camera audio.
    val isPlaying = cameraAudio.not()

    // Output support is checked per route: the service NVR output flag, or the device's extra
    // output channel for direct connections.
    val result = if (isWatch) {
      RjControlWatch.getInstance().cameraStatus(channel, camera).isServiceNVRAudioOutSupport
    }
    else {
      RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_OUT)
    }

    // Sending is refused with a toast when the chosen route has no output: the NVR route without
    // NVR output, or the camera route without camera audio out.
    if (isPlaying and result.not() or (cameraAudio and !RjControlWatch.getInstance().cameraStatus(channel, camera).isAvailableCameraAudioOut)) {
      Toast.makeText(
        this, if (AppConfig.isRetailEdition()) {
          "\ub9e4\uc7a5\uc5d0 \ub9c8\uc774\ud06c\uac00 \uc5f0\uacb0\ub418\uc5b4 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."
        } else {
          getString(R.string.RS_AUDIO_OUT_NOT_AVAILABLE)
        },
        Toast.LENGTH_SHORT
      ).show()

      return
    }

    // Received audio is muted while talking; stopSendingAudio sets the volume back to 1.
    audioPlayer.setVolume(0.0f)

    RjControlWatch.getInstance().requestSendingAudioOpen(
        channel,
        camera,
        isWatch && cameraAudio.not()
    )
  }

  internal fun openReceivingAudio(channel: Int, camera: Int, cameraAudio: Boolean, isWatch: Boolean) {
    // The target is saved before any check, so close and send calls use it even when opening is
    // refused below.
    this.channel = channel
    this.camera = camera
    this.cameraAudio = cameraAudio

    binding.actionButton.icon = ContextCompat.getDrawable(
      App.getAppContext(),
      if (cameraAudio) {
        R.drawable.ic_02_audio_on_cam
      } else {
        R.drawable.ic_02_audio_on_nvr
      })

    binding.actionLayout.visibility = View.VISIBLE
    binding.pauseButton.setColorFilter(ThumbnailHelper.resolveThemeColor(
      this,
      R.attr.RC_main
    ))

    binding.actionLayout.bringToFront()
    // The settings button is hidden while audio opens and shown again only when the chosen route
    // has no input.
    binding.settingsButton.visibility = View.INVISIBLE

    val result = if (isWatch) {
      RjControlWatch.getInstance().cameraStatus(channel, camera).isServiceNVRAudioInSupport
    }
    else {
      RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_IN)
    }

    // Gives up when the route has no input: the camera route without camera audio in, or the NVR
    // route without NVR input support.
    if ((cameraAudio && !RjControlWatch.getInstance().cameraStatus(channel, camera).isAvailableCameraAudioIn) or (cameraAudio.not() && result.not())) {
      binding.settingsButton.visibility = View.VISIBLE
      return
    }

    // While a voice message is chosen, the talk controls stay hidden.
    if (speechText.isNotEmpty()) {
      binding.actionLayout.visibility = View.INVISIBLE
    }

    // The NVR flag is true only for a service connection on the NVR route; every other audio
    // request in this class uses the same rule.
    RjControlWatch.getInstance().requestReceivingAudioOpen(
        this.channel,
        this.camera,
        isWatch and cameraAudio.not()
    )
  }


  private fun stopSpeech() {
    audioSending = false
  }

  private fun showAlarmOutDialog() {
    // The beep entry, with alarm id -1 and an empty GUID, is added first when supported, so it
    // sits at the top of the list.
    val alarmDeviceList = ArrayList<RpStruct.AlarmDevice>()
    val isService = ConnectionState.isServiceConnection()

    if (isService) {
      val index = layoutState.items[0]

      if (channelSets.containsKey(index)) {
        val cameraChannelSet = channelSets[index]!!

        if (RjControlWatch.getInstance().isServiceBeepSupport(cameraChannelSet.channel, cameraChannelSet.camera)) {
          alarmDeviceList.add(
            RpStruct.AlarmDevice.newBuilder()
              .setAlarmId(-1)
              .setGuidString("")
              .setName(getString(R.string.RS_BEEP))
              .build())
          }
        }
      }
      else {
          if (RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_ALARMOUT_BEEP)) {
            alarmDeviceList.add(
              RpStruct.AlarmDevice.newBuilder()
                  .setAlarmId(-1)
                  .setGuidString("")
                  .setName(getString(R.string.RS_BEEP)).build()
          )
      }
    }

    // The single layout uses the current camera. Other layouts use the entry at key 0, and
    // getValue throws if that key is absent.
    val currentChannel = if (layoutState.currentLayout == PageLayoutHelper.LayoutSize.LAYOUT_1X1) currentChannelSet else channelSets.getValue(0)
    val serviceGuid: String
    if (ConnectionState.isServiceConnection()) {
      val index = layoutState.items[0]
      // For a service connection, alarm devices belong to the root GUID of the first cell's
      // camera; an empty GUID ends here without a dialog.
      serviceGuid = RjServiceAdmin.getInstance().getRootGuidFromCameraGuid(guids[index])

      if (serviceGuid.isEmpty())
        return

      RjServiceAdmin.getInstance().getAlarmOutDeviceList(serviceGuid).forEach { alarmDevice ->
        alarmDeviceList.add(RpConverter.resolveAlarmDeviceName(alarmDevice))
      }
    }
    else {
      serviceGuid = ""
      RjControlWatch.getInstance().alarmOutList(currentChannel.channel).forEach { alarmOut ->
          alarmDeviceList.add(RpConverter.resolveAlarmDeviceName(alarmOut))
      }
    }

    // The adapter gets the channel and the service GUID, which is empty for direct connections.
    val adapter = AlarmOutAdapter(currentChannel.channel, serviceGuid, alarmDeviceList)
    val layout = DialogAlarmListBinding.inflate(LayoutInflater.from(this))
    layout.alarmRecyclerView.adapter = adapter
    layout.alarmRecyclerView.layoutManager = LinearLayoutManager(applicationContext)

    MaterialAlertDialogBuilder(this).apply {
      setView(layout.root)
      setCancelable(true)
      show()
    }

      MainScope().launch(block = AlarmControlDelay())
  }

  private fun showPanicRecording() {
    // The view is built once and reused, so each later show only needs the current site.
    if (panicRecordingView == null) {
      panicRecordingView = PanicRecordingView(this, binding.lowerFrame, object : PanicRecordingView.PanicViewCallback {
        override fun onShow() {
          showLoadingMessage("", true, getString(R.string.RS_CANCEL))
        }

        override fun onHide() {
          hideLoading()
        }
      })
    }

    panicRecordingView!!.show(siteInfo)
  }

  private fun showTemperatureSensor() {
    if (temperatureSensorView == null) {
      temperatureSensorView = TemperatureSensorView(
        this, findViewById<ViewGroup>(android.R.id.content),
        EmptyCallback())
    }

    temperatureSensorView?.show()
  }

  /**
   * Streams the chosen voice message on the main scope in 1600-byte chunks, one every 80 ms. Each
   * pass sends the bytes before startIndex, and the loop runs while startIndex is below the size
   * and audioSending stays true. For 5000 bytes, chunks 0–1600, 1600–3200 and 3200–4800 are sent
   * and sleepTime reaches 60 ms. Afterwards, if audio is still connected, it waits sleepTime more
   * and toggles audio off.
   */
  private fun startAudioFilePlay(channelIndex: Int, camera: Int) {
    MainScope().launch {
      val bytes = VoiceMessageStore.loadBytes(speechText)
      audioSending = true

      var startIndex = 1600
      var sendIndex = 0

      var sleepTime = 0L
      // When audioSending is cleared elsewhere, the loop stops before the next chunk.
      while (startIndex < bytes.size && audioSending)
      {
        val sampleBytes = bytes.copyOfRange(sendIndex, startIndex)

        RjControlWatch.getInstance().sendAudioData(channelIndex, camera, sampleBytes)

        delay(80)

        sendIndex = startIndex
        startIndex += 1600
        // Adds 20 ms of extra wait for each chunk sent.
        sleepTime += 20
      }

      if (audioConnected) {
        // wait until all voice is sent.
        delay(sleepTime)
        // Toggling while connected closes and disconnects audio, which ends the retail playback
        // session.
        toggleAudio()
      }
    }
  }

  private fun startIntercomCall(channelIndex: Int, camera: Int, isIntercom: Boolean) {
    var serviceGuid = ""
    val isService = ConnectionState.isServiceConnection()

    if (isService) {
      val index = layoutState.items[0]

      // Service calls need the root GUID of the first cell's camera; direct connections keep an
      // empty GUID.
      serviceGuid = RjServiceAdmin.getInstance().getRootGuidFromCameraGuid(guids[index])
    }

    var cameraName = RjControlWatch.getInstance().cameraStatus(channelIndex, camera).description

    // An empty camera description falls back to a generated camera label.
    if (cameraName.isEmpty()) {
      cameraName = DisplayFormatter.cameraLabel(this, camera)
    }

    // The top bar's title text is what is passed in the camera GUID position.
    val cameraGuid = binding.topBar.titleText.text.toString()
    // Rewinds the call animation to its first frame before intercom mode starts.
    binding.loadingAnimation.setFrame(0)

    intercomController.startIntercomMode(channelIndex, camera, cameraGuid, cameraName, isIntercom, serviceGuid, isService)

    hideControlPanel()
    binding.infoLayout.visibility = View.VISIBLE
  }

  /**
   * Called once per finished or failed connection. Each call subtracts one, and only the call that
   * reaches zero continues. That call sets the count to -1, so later calls drop to -2 and below
   * and never run the setup again. Example: with a count of 2, the first call leaves 1 and
   * returns; the second reaches 0 and lays out the cameras.
   */
  internal fun connectionCompleteJob() {
    pendingConnectionCount -= 1

    if (pendingConnectionCount != 0) {
        return
    }

    pendingConnectionCount = -1

    hideLoading()

    if (ConnectionState.isServiceConnection().not())
    {
      // Direct connections fill channelSets here from the watcher's statuses, keyed by camera.
      RjControlWatch.getInstance().cameraStatuses().forEach {
        channelSets[it.camera] = CameraMapUtil.getChannelSet(it.channel, it.camera)
      }
    }

    val cameraCount = totalCameraCount()

    totalCameraCount = cameraCount

    // The grid size follows the camera count, and cameraFit lists the cells in order from 0 to the
    // cell count minus 1. For example, a count that maps to a four-cell layout gives cameraFit 0,
    // 1, 2, 3.
    val mapType = PageLayoutHelper.resolveLayoutSize(cameraCount)

    val cameraMapSize = PageLayoutHelper.getCellCount(mapType)

    val cameraFit = IntArray(cameraMapSize)

    cameraFit.forEachIndexed { index, _ ->
      cameraFit[index] = index
    }

    // A layout saved in ConnectionState takes priority over the default one. Its type is capped at
    // the default live layout, its page is rebuilt from the saved first index, and it is then
    // cleared so it is used only once. OSD stays off while it is applied.
    if (ConnectionState.isLayoutSet()) {
      presenter.setOSD(false)

      var layoutMapable = ConnectionState.getLayoutState().layoutType

      val defaultLayoutType = PageLayoutHelper.liveLayout

      // Layout types compare as numbers here; a saved type larger than the live layout is cut down
      // to it.
      if (layoutMapable > defaultLayoutType)
      {
        layoutMapable = defaultLayoutType
      }

      val currentLayoutType = PageLayoutHelper.buildPageState(ConnectionState.getLayoutState().index,
        totalCameraCount(),
        layoutMapable)

      applyCameraLayout(currentLayoutType.items.toIntArray(), layoutMapable)
      presenter.setOSD(true)

      ConnectionState.resetLayout()

    } else {
      applyCameraLayout(cameraFit, mapType)
    }

    if (AppConfig.isRetailEdition())
    {
      // The retail edition restores the saved camera index (0 when -1 was saved), opens audio if
      // the saved index was active, and then clears the saved index.
      currentCamera = if (ConnectionState.getIndexState().firstIndex == -1) {
        0
      } else {
        ConnectionState.getIndexState().firstIndex
      }

      if (ConnectionState.isActiveIndex())
        toggleAudio()

      ConnectionState.resetIndex()
    }

    presenter.applyCameraStatuses(RjControlWatch.getInstance().cameraStatuses())

    if (RjControlWatch.getInstance().hasValidCamera().not()) {
      hideLoading()
    }

    // Video-analytics settings are saved on an IO thread under the id from siteIdOfChannel and the
    // cell key. An existing entry gets the current camera name, a missing one is created, and both
    // get the current heatmap and people-count flags.
    CoroutineScope(Dispatchers.IO).launch {
      RjControlWatch.getInstance().cameraStatuses().forEach {
        val description = if (it.description.isEmpty()) DisplayFormatter.cameraLabel(this@LiveActivity, it.camera) else it.description
        val channelIndex = siteIdOfChannel(it.channel)
        val cameraIndex = findChannelKey(it.channel, it.camera)

        // Cameras without a cell key on this screen are skipped.
        if (cameraIndex == -1)
          return@forEach

        val entry = VAConfigDataBase.getConfig(this@LiveActivity,
          channelIndex, cameraIndex)?.apply {
          camera_name = description

        } ?: VAConfigData(
          channelIndex,
          cameraIndex,
          description,
          it.isActiveHeatmap,
          it.isActiveHeatmap,
          it.isActivePeopleCount,
          it.isActivePeopleCount)

        entry.apply {
          heatmap_has = it.isActiveHeatmap
          peoplecount_has = it.isActivePeopleCount
        }

        VAConfigDataBase.saveConfig(this@LiveActivity,
          entry)
      }
    }

    RjRender.getInstance().setHeatMapAlpha(AppSettings.getHeatmapAlpha())
    // Frame updates resume once the layout and settings are applied.
    setFrameUpdatesPaused(false)

    // IoT builds on a site that supports the sensor feature register the repeating
    // RemoteStatusRequester under the name that onDestroy unregisters.
    if (AppConfig.isIotSupported() && siteInfo.isSupportSyraRa) {
      PeriodicTaskScheduler.register(
        "THERMAL_SENSOR_CHECK",
        1
      , RemoteStatusRequester)
    }
  }

  private fun totalCameraCount(): Int {
    // Service connections count the children of the root device or root layout in the connection
    // data; direct connections ask the watcher.
    return if (ConnectionState.isServiceConnection()) {
      val connectionData = ConnectionState.getConnectionData()
      if (connectionData.type == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE)
        connectionData.rootDevice.childDevicesCount
      else
        connectionData.rootLayout.childDevicesCount
    } else {
      RjControlWatch.getInstance().totalCameraCount()
    }
  }

  /**
   * Closes the live screen, except that each open overlay takes one call: the intercom view, then
   * the base back handling, then the temperature view, then panic recording. Result 50002 forces
   * the call through all of them, closing each one it finds, and then disconnects and finishes
   * with the given code.
   */
  internal fun finishLive(resultCode: Int) {
    val force = resultCode == 50002

    if (isIntercomVisible()) {
      intercomController.stopCall()
      intercomController.stopIntercomMode()
      closeIntercomView()

      if (force.not())
        return
    }

    if (handleBackPressed() && force.not()) {
      return
    }

    if (dismissTemperatureSensor() && force.not())
    {
      return
    }

    if (dismissPanicRecording() && force.not()) {
      return
    }

    RjControlWatch.getInstance().disconnect()
    setResult(resultCode)
    finish()
  }

  /**
   * Returns true only when it hid an active view, so finishLive stops there for non-forced calls.
   */
  private fun dismissPanicRecording(): Boolean {
    if (panicRecordingView != null && panicRecordingView!!.isActive())
    {
      panicRecordingView!!.hide()
      return true
    }
    return false
  }

  private fun dismissTemperatureSensor(): Boolean {
    if (temperatureSensorView != null && temperatureSensorView!!.isShowing()) {
      temperatureSensorView!!.dismiss()
      return true
    }

    return false
  }

  override fun updateOsdOverlay() {
    val currentCameraChannelSet = currentChannelSet

      // Each OSD update refreshes the defog info and points the presenter's viewport at the
      // current camera.
      RjRender.getInstance().requestImmediateDefogInfoUpdate()
      presenter.setViewport(currentCameraChannelSet.channel, currentCameraChannelSet.camera)
  }

  override fun handleMove(command: Int, point: PointF) {
    val channelSet = currentChannelSet
    // Velocity PTZ sends the point as an advanced move command. Otherwise the command number is
    // turned into a PTZ command and sent through sendPtzCommand.
    val isVelocityPTZ = RpCalcHelper.isVelocityMove(RjControlWatch.getInstance().cameraStatus(channelSet.channel, channelSet.camera).ptzFunctionBitmask)
            && (RjControlWatch.getInstance().isSupport(channelSet.channel, RpType.RemoteSupport.REMOTE_SUPPORT_PTZ_VELOCITY_MOVE) || ConnectionState.isServiceConnection())

    if (isVelocityPTZ) {
      RjControlWatch.getInstance().setAdvancedPTZ(channelSet.channel, channelSet.camera, RpType.AdvancedPtzCommand.ADVANCED_PTZ_COMMAND_MOVE,
        RpStruct.Point.newBuilder().setX(point.x).setY(point.y).build())
    }
    else {
      // Command 16 is sent with velocity 0; every other command is sent with 1.
      sendPtzCommand(RpType.PtzCommand.forNumber(command), if (command == 16) 0 else 1)
    }
  }

  override fun handleTouchPoint(point: PointF) {
    val channelSet = currentChannelSet
    val isVelocityPTZ = RpCalcHelper.isVelocityMove(RjControlWatch.getInstance().cameraStatus(channelSet.channel, channelSet.camera).ptzFunctionBitmask)
            && (RjControlWatch.getInstance().isSupport(channelSet.channel, RpType.RemoteSupport.REMOTE_SUPPORT_PTZ_VELOCITY_MOVE) || ConnectionState.isServiceConnection())

    if (isVelocityPTZ) {
      val index = findChannelKey(channelSet.channel, channelSet.camera)

      if (index == -1) {
        return
      }

      // halfBound is the share of the view height taken by each band above and below the scaled
      // image. Example: if the scaled image fills 60% of the height, halfBound is (1 - 0.6) / 2 =
      // 0.2, so taps with y below 0.2 or above 0.8 are ignored while the presenter is not active.
      val halfBound = (1.0F - DewarpCache.scaleToFit(index, presenter.width.toFloat(), presenter.height.toFloat()).getHeight() / presenter.height) / 2.0f

      if ((isPresenterActive().not() && halfBound > 0.0f) && (point.y < halfBound || point.y > 1.0f - halfBound)) {
        return
      }

      // The tap point is sent as a sling-shot command, and a ripple animation then plays over the
      // presenter.
      RjControlWatch.getInstance().setAdvancedPTZ(channelSet.channel, channelSet.camera, RpType.AdvancedPtzCommand.ADVANCED_PTZ_COMMAND_SLING_SHOT,
        RpStruct.Point.newBuilder().setX(point.x).setY(point.y).build())

      // The ripple view is created once, filling the presenter, and replayed on later taps.
      if (rippleView == null) {
        rippleView = LottieAnimationView(this)
        rippleView!!.bringToFront()
        rippleView!!.setAnimation("ripple_loader.json")
        rippleView!!.scale = 1.0f
        rippleView!!.speed = 3f
        rippleView!!.scaleType = ImageView.ScaleType.CENTER_INSIDE

        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT
          , LinearLayout.LayoutParams.MATCH_PARENT)
        rippleView!!.layoutParams = params

        // 뷰그룹에 추가하기
        presenter.addView(rippleView)
      }
      rippleView!!.playAnimation()
    }
  }

  override fun onOrientationChanged(command: Int) {
  }

  override fun getScreenTitle(): String {
    return if (ConnectionState.isServiceConnection()) "STREAMING" else "WATCH"
  }

  override fun sendPtzCommand(command: RpType.PtzCommand, velocity: Int) {
    val channelSet = currentChannelSet

    // Channel -1 means no camera is selected, so no command is sent.
    if (channelSet.channel == -1)
        return

    RjControlWatch.getInstance().setPTZ(channelSet.channel, channelSet.camera, command, velocity)
  }

  override fun onBackNavigate() {
    // Back first hides an active panic recording view; otherwise it ends the screen through
    // onLoadingHidden, which calls finishLive(1).
    val panicRecordingView = this.panicRecordingView
    if (panicRecordingView != null && panicRecordingView.isActive()) {
      this.panicRecordingView!!.hide()
      return
    }

    onLoadingHidden()
  }

  override fun onActionRequested() {
    val channelSet = currentChannelSet

    if (channelSet.channel == -1)
        return

    // The loading overlay shown here is hidden by onReceivePTZPresetList.
    RjControlWatch.getInstance().requestPTZPresetList(channelSet.channel, channelSet.camera)
    showLoading()
  }

  override fun onLoadingHidden() {
    finishLive(1)
  }

  override fun onCameraListUpdated() {
    RjControlWatch.getInstance().requestNetworkUsage()
  }

  override fun applyCameraLayout(fits: IntArray, mapType: PageLayoutHelper.LayoutSize) {
    val audioConnected = this.audioConnected
    // Outside the retail edition, open audio is closed before the page changes if it uses camera
    // audio or a service layout.
    if ((audioConnected && cameraAudio
              || audioConnected && ConnectionState.getConnectionData().type == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT)
      && AppConfig.isRetailEdition().not()) {
      toggleAudio()
    }

    // A saved call state is read once and cleared; NONE means there is no intercom call to restore
    // on this page.
    val isValidRestore = if (ConnectionState.isCallActive()) {
      val index = ConnectionState.getCallState().callStatus
      ConnectionState.resetCallState()

      index
    } else {
      ConnectionState.CallStatus.NONE
    }

    val cameraSet = getChannelSetsFor(fits)

    val connectedCameraSet = filterValidChannels(cameraSet)

    if (RjControlWatch.getInstance().hasValidCameraInList(cameraSet).not()) {
      hideLoading()
    }

    val address = PageLayoutHelper.buildPageState(fits[0], totalCameraCount(), mapType)

    setLayoutState(address)

    onCameraStatusesUpdated(RjControlWatch.getInstance().cameraStatuses())

    // Frame statistics restart for the new page. Expired cameras get a no-frame caption on the UI
    // thread, and periodic reports feed the stream stats display.
    FrameStatsTracker.start()
    FrameStatsTracker.setListener(object : FrameStatsTracker.Listener {
      override fun onExpired(cameraIndex: Int) {
          runOnUiThread {
            presenter.setOsdCaption(
              cameraIndex,
              getString(R.string.RS_NO_FRAME)
            )
          }

      }

      override fun onReport(
          width: Int,
          height: Int,
          motionBlock: Int,
          loadedFrame: Int,
          frameStats: List<FrameStatsTracker.RawFrameInfo>
      ) {
          updateStreamStats(width, height, motionBlock, loadedFrame, frameStats)
      }
    })

    var shouldEnableIntercomService = false

    // the buttons of the cameras shown come on below, for this page only
    setPtzAvailable(false)
    setAlarmOutAvailable(false)
    setIntercomAvailable(false)
    setAudioAvailable(false)

    // Buttons are enabled only when at least one camera on the page is connected. The single
    // layout checks the first camera; other layouts are checked only when fewer than two channels
    // are connected.
    if (connectedCameraSet.size > 0) {
      if (mapType == PageLayoutHelper.LayoutSize.LAYOUT_1X1) {

        val cameraStatus = RjControlWatch.getInstance().cameraStatus(cameraSet[0].channel, cameraSet[0].camera)
        // A status of -1 for both channel and camera means the first camera is unknown. The screen
        // is closed with result 50007, and the checks below still run.
        if (cameraStatus.channel == -1 && cameraStatus.camera == -1) {
          finishLive(50007)
        }

        // zoom, abf, step control
        if (cameraStatus.channel != -1 && RpCalcHelper.isPTZEnabled(cameraStatus.ptzFunctionBitmask)
          || RjControlWatch.getInstance().isSupportAdditionalCameraFeature(cameraSet[0].channel, cameraSet[0].camera, RpType.AddionalCameraFeatureType.PTZ_ABF)) {
          // PTZ is enabled by a PTZ bitmask on a known camera, or by ABF support alone.
          setPtzAvailable(true)
        }

        // AlarmOut
        // 1. connect with service
        if (ConnectionState.isServiceConnection()) {
          // Service alarm-out needs the user's alarm-out authority, a root GUID, and either alarm
          // devices on that root or beep support.
          if (RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_ALARM_OUT_CONTROL)) {
            val index = layoutState.items[0]

            val serviceGuid = RjServiceAdmin.getInstance().getRootGuidFromCameraGuid(guids[index])

            if (serviceGuid.isNotEmpty() &&
              (RjServiceAdmin.getInstance().getAlarmOutDeviceList(serviceGuid).isNotEmpty()
                      || RjControlWatch.getInstance().isServiceBeepSupport(cameraSet[0].channel, cameraSet[0].camera))
            ) {
              setAlarmOutAvailable(true)
            }
          }
        }
        else {
          // 2. connect with camera directly
          if (RjControlWatch.getInstance().alarmOutList(connectedCameraSet[0].channel).isNotEmpty() && RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_ALARMOUT)
            || RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_ALARMOUT_BEEP)) {
            // Direct alarm-out needs a non-empty alarm list together with alarm-out support, or
            // beep support alone.
            setAlarmOutAvailable(true)
          }
        }
        // Intercom support takes precedence over plain audio: at most one of the intercom and
        // audio buttons is enabled here.
        shouldEnableIntercomService = RjControlWatch.getInstance().isSupportAdditionalCameraFeature(cameraStatus.channel, cameraStatus.camera, RpType.AddionalCameraFeatureType.INTERCOM)

        if (shouldEnableIntercomService) {
          // intercom is available, so the opened recorder audio is closed.
          if (this.audioConnected && cameraAudio.not()) {
            toggleAudio()
          }

          setIntercomAvailable(true)
        }
        else if (cameraStatus.isAvailableCameraAudioIn || cameraStatus.isAvailableCameraAudioOut ||
          RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_IN) ||
          RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_OUT) ||
          cameraStatus.isServiceNVRAudioInSupport ||
          cameraStatus.isServiceNVRAudioOutSupport) {
          // play audio.
          setAudioAvailable(true)
        }
      }
      else if (RjControlWatch.getInstance().connectedChannelCount() < 2) {
        if (ConnectionState.isServiceConnection()) {
          // On a service connection, only service-device data enables buttons in this branch,
          // using the first GUID and the first camera.
          if (ConnectionState.getConnectionData().type == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE) {
            val serviceGuid = RjServiceAdmin.getInstance().getRootGuidFromCameraGuid(guids[0])

            if (serviceGuid.isNotEmpty() && RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_ALARM_OUT_CONTROL) &&
              (RjServiceAdmin.getInstance().getAlarmOutDeviceList(serviceGuid).isNotEmpty() || RjControlWatch.getInstance().isServiceBeepSupport(cameraSet[0].channel, cameraSet[0].camera))) {
              setAlarmOutAvailable(true)
            }

            val cameraStatus = RjControlWatch.getInstance().cameraStatus(cameraSet[0].channel, cameraSet[0].camera)

            val serviceAudioSupported = cameraStatus.isServiceNVRAudioOutSupport or cameraStatus.isServiceNVRAudioInSupport

            setAudioAvailable(serviceAudioSupported)
          }
        }
        else {
          if (RjControlWatch.getInstance().alarmOutList(cameraSet[0].channel).isNotEmpty() && RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_ALARMOUT) ||
            (RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_ALARMOUT_BEEP))) {
            setAlarmOutAvailable(true)
          }

          if (RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_IN) ||
            RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_OUT)) {
            // play audio.
            setAudioAvailable(true)
          }
        }
      }

      // When the page changes, heatmap and people-count overlays are switched off for every camera
      // that has either feature active.
      RjControlWatch.getInstance().cameraStatuses().forEach {
          if (it.isActiveHeatmap or it.isActivePeopleCount) {
              RjRender.getInstance().setDisplayHeatMap(
                  CameraMapUtil.getChannel(it.channel),
                  CameraMapUtil.getCamera(it.camera),
                  false
              )
              RjRender.getInstance().setDisplayPeopleCount(
                  CameraMapUtil.getChannel(it.channel),
                  CameraMapUtil.getCamera(it.camera),
                  false
              )
          }

      }


      // After refreshInterval the camera list is handed to the watcher, a saved call is restored,
      // and people counts are rendered; the interval is then set to 0.
      uiHandler.postDelayed({
        if (!RjControlWatch.getInstance().hasValidCameraInList(cameraSet)) {
          setNoValidCamera(true)
        }
        RjControlWatch.getInstance().setCameraList(cameraSet)
        // A restored CALLING state starts the call. Any other saved state starts intercom mode and
        // then runs CameraListRefreshDelay. Without intercom support, a toast says the call is
        // unsupported.
        if (isValidRestore != ConnectionState.CallStatus.NONE) {
          if (shouldEnableIntercomService) {
            val cameraStatus = RjControlWatch.getInstance().cameraStatus(cameraSet[0].channel, cameraSet[0].camera)
            val isCalling = isValidRestore == ConnectionState.CallStatus.CALLING
            startIntercomCall(cameraStatus.channel, cameraStatus.camera, isCalling)
            if (!isCalling) {
              MainScope().launch(block = CameraListRefreshDelay(this))
            }
          } else {
            Toast.makeText(
              this,
              getString(R.string.RS_INTERCOM_REASON_CALL_UNSUPPORTED),
              Toast.LENGTH_SHORT
            ).show()
          }
        }
        CoroutineScope(Dispatchers.IO).launch(block = PeopleCountRender(connectedCameraSet, this))
        setRefreshInterval(0L)
      }
        , refreshInterval
      )
    }
  }

  override fun sendMotionCommand(command: RpStruct.MotionCommand) {
    val channelSet = currentChannelSet

    if (channelSet.channel == -1)
        return

    RjImageTransformer.getInstance().setMotionCommand(channelSet.channel, channelSet.camera, command)
  }

  override fun onRawFrameDropped(channelIndex: Int, camera: Int, num: Int) {
    // Raw frame callbacks move to the UI thread and are counted per cell key; cameras not on this
    // screen are ignored.
    runOnUiThread {
      val cameraIndex = findChannelKey(channelIndex, camera)

      if (cameraIndex == -1)
        return@runOnUiThread

      FrameStatsTracker.addDropped(cameraIndex, num)
    }
  }

  override fun onRawFrameReceived(channelIndex: Int, camera: Int) {
    runOnUiThread {
      val cameraIndex = findChannelKey(channelIndex, camera)

      if (cameraIndex == -1)
        return@runOnUiThread

      FrameStatsTracker.addReceived(cameraIndex)
    }
  }

    /**
     * For live temperature
     */
    override fun onReceiveTemperatureSensorInfo(
        channelIndex: Int,
        temperatureSensorInfoList: List<RpStruct.TemperatureSensorInfo>
    ) {
        // Ignored unless the build supports IoT; updates reach the sensor view only once it
        // exists.
        if (!AppConfig.isIotSupported())
            return

        //update live temperature
        runOnUiThread {
            temperatureSensorView?.update(temperatureSensorInfoList)
        }
    }

    override fun onSyraRaStatus(channelIndex: Int, status: RpType.SyraRaStatus?) {
        // Live screen don't use this
    }

    override fun onSyraRaCommandResponse(
        channelIndex: Int,
        command: RpType.SyraRaCommand?,
        result: RpType.SyraRaResult?
    ) {
        // Live screen don't use this
    }

  override fun onPeopleCountLiveInfoLoaded(channelIndex: Int, info: RpStruct.PeopleCountLiveInfo) {
    // The report is stored and the people-count OSD for that camera is updated with its in, out
    // and occupancy values.
    val uniqueCameraId = CameraMapUtil.getUniqueCameraId(channelIndex, info.camera)
    peopleCountInfos[uniqueCameraId] = info

      updatePeopleCountOsd(
          channelIndex,
          info.camera,
          info.inPeopleCount,
          info.outPeopleCount,
          info.occupiedPeopleCount,
          info.enableOccupancy
      )

  }

    /**
     * LiveActivity's menu function.
     */
    override fun openEtcMenu(anchor: View) {
        val menu = PopupMenu(this, anchor)
        menu.menuInflater.inflate(R.menu.menu_live_etc, menu.menu)

        // Each menu item is shown or hidden by state: single layout, video present, connection
        // kind and support flags. The click handler below acts on the chosen item.
        val isSingleScreen = layoutState.currentLayout == PageLayoutHelper.LayoutSize.LAYOUT_1X1
        val hasVideo = DewarpCache.hasData()

        // Search shows for service connections with search authority, or for direct sites that
        // support search.
        val searchEnable = ConnectionState.isServiceConnection() || siteInfo.isSupportSearch
        val searchVisible = if (ConnectionState.isServiceConnection()
            && !RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_SEARCH)) false
        else searchEnable
        menu.menu.findItem(R.id.liveEtcMoveToSearch).isVisible = searchVisible

        menu.menu.findItem(R.id.liveEtcVA).isVisible = RjControlWatch.getInstance().hasHeatmap() || RjControlWatch.getInstance().hasPeopleCount()

        // Smart filter needs the single layout, no fast move, hidden panels and video.
        menu.menu.findItem(R.id.liveEtcSmartFilter).isVisible = isSingleScreen
                && isFastMoveEnabled().not()
                && isPanelsHidden() && hasVideo

        menu.menu.findItem(R.id.liveEtcSiteImage).isVisible =
          isSingleScreen && ConnectionState.getConnectionData().index >= 0 && hasVideo
        menu.menu.findItem(R.id.liveEtcCapture).isVisible = hasVideo
        // Only one ratio item shows, depending on isPresenterActive: screen ratio when it is
        // false, video ratio when it is true.
        menu.menu.findItem(R.id.liveEtcScreenRatio).isVisible =
          isPresenterActive().not() && isFastMoveEnabled().not() && hasVideo
        menu.menu.findItem(R.id.liveEtcVideoRatio).isVisible =
          isPresenterActive() && isFastMoveEnabled().not() && hasVideo

        menu.menu.findItem(R.id.livePrilaZo).isVisible = RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_PANIC_RECORD)

        menu.menu.findItem(R.id.liveEtcInformation).isVisible = true
        // Emergency call also requires the device time zone id to be Asia/Seoul, compared without
        // case.
        menu.menu.findItem(R.id.liveEtcEmergencyCall).apply {
            isVisible = AppConfig.isIotSupported()
                    && siteInfo.isSupportSyraRa
                    && AppConfig.isEmergencyCallEnabled()
                    && TimeZone.getDefault().id.equals("Asia/Seoul", ignoreCase = true)
        }
            // 온습도 메뉴 표시
        menu.menu.findItem(R.id.liveTemperatureSensor).apply {
            isVisible = AppConfig.isIotSupported()
                    && siteInfo.isSupportSyraRa
        }
        menu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.liveEtcInformation -> {
                    // Information shows at most layoutState.itemCount cameras; for example, nine
                    // items on a four-cell page pass 4.
                    val visibleCameraCount = layoutState.items

                    showInformation(if (visibleCameraCount.size > layoutState.itemCount) layoutState.itemCount
                    else visibleCameraCount.size)
                }
                R.id.livePrilaZo -> {
                    showPanicRecording()
                }
                R.id.liveEtcEmergencyCall -> {
                    showEmergencyDialog()
                }
                R.id.liveTemperatureSensor -> {
                    showTemperatureSensor()
                }

                R.id.liveEtcCapture -> showCaptureResult()
                R.id.liveEtcSiteImage -> showFrameCaptureResult()
                R.id.liveEtcMoveToSearch -> {
                    // Frame updates pause while the app moves to search; cancelling the picker
                    // resumes them.
                    setFrameUpdatesPaused(true)
                    menu.dismiss()

                    ConnectionState.resetTime()
                    if ((ConnectionState.getConnectionData().type == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE)
                        || (ConnectionState.getConnectionData().type == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT)
                    ) {
                        val playList = ConnectionState.buildListItems()

                        // An empty list ends with a toast. A single item is picked automatically.
                        // Several items open a picker, and the choice disconnects and moves to the
                        // transition screen.
                        if (playList.size == 0) {
                            Toast.makeText(
                                this@LiveActivity,
                                getString(R.string.DISCONNECT_REASON_NO_CONNECTABLE_DEVICE),
                                Toast.LENGTH_SHORT
                            ).show()

                            return@setOnMenuItemClickListener true
                        }

                        val autoSelected = playList.size == 1

                        if (autoSelected.not()) {
                            MaterialAlertDialogBuilder(this)
                                .setTitle(R.string.RS_SELECT_SERVICE_OR_DEVICE)
                                .setItems(playList.toTypedArray()) { _, which ->
                                    ConnectionState.selectListItem(which)
                                    RjControlWatch.getInstance().disconnect()

                                    TransitionActivity.setPendingTransition(TransitionActivity.TransitionType.TRANSITION_TYPE_TO_PLAY)

                                    val intent = Intent(applicationContext, TransitionActivity::class.java)
                                    // FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result
                                    // target on to the next activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                    startActivity(intent)
                                    finish()
                                }
                                .setCancelable(true)
                                .setOnCancelListener { setFrameUpdatesPaused(false) }
                                .show()

                            return@setOnMenuItemClickListener true
                        }

                        ConnectionState.selectListItem(0)
                    }

                    RjControlWatch.getInstance().disconnect()

                    // Except for service layouts, the current first cell and layout are saved in
                    // ConnectionState, the same state connectionCompleteJob reads when a layout is
                    // set.
                    if (ConnectionState.getConnectionData().type != ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT) {
                        ConnectionState.setLayout(layoutState.items[0], layoutState.currentLayout)
                    }

                    TransitionActivity.setPendingTransition(TransitionActivity.TransitionType.TRANSITION_TYPE_TO_PLAY)

                    val intent = Intent(applicationContext, TransitionActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    startActivity(intent)

                    finish()
                }
                R.id.liveEtcScreenRatio, R.id.liveEtcVideoRatio -> {
                    toggleScreenRatio()
                }
                R.id.liveEtcSmartFilter -> {
                    toggleSmartFilter()
                }
                R.id.liveEtcVA -> {
                    val builder = MaterialAlertDialogBuilder(this)
                    val dialogBinding = VaSettingDialogBinding.inflate(layoutInflater)

                    if (RjControlWatch.getInstance().hasHeatmap()) {
                        val RS_text = getText(R.string.RS_HEAT_MAP)
                        val RS_opacity = getText(R.string.RS_OPACITY)
                        dialogBinding.heatmapOpacityText.text = "$RS_text $RS_opacity"
                        // Seek bar progress is the stored alpha times 100; for example, 0.5 shows
                        // as 50.
                        dialogBinding.heatmapSeekBar.setProgress(AppSettings.getHeatmapAlpha() * 100)

                        dialogBinding.heatmapSeekBar.setOnProgressChangedListener(HeatMapAlphaListener())
                    } else {
                        dialogBinding.heatmapOpacityText.visibility = View.GONE
                        dialogBinding.heatmapSeekBar.visibility = View.GONE
                    }
                    // VaMenuDialog finishes and shows the dialog on an IO coroutine.
                    CoroutineScope(Dispatchers.IO).launch(block = VaMenuDialog(this, builder, dialogBinding))
                }
            }
            true
        }

        menu.show()
    }

  companion object {
    /**
     * A class-wide flag, so it reflects the latest onCreate or onDestroy of any live activity, not
     * one particular instance.
     */
    private var mIsLiveActive = false

    fun isLiveActive(): Boolean { return mIsLiveActive }
  }
}
