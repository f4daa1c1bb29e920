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
import com.zennenor.android.rasmobile.util.ConnectionUtil
import com.zennenor.android.rasmobile.util.LayoutUtil
import com.zennenor.android.rasmobile.util.ResourceUtil
import com.zennenor.android.rasmobile.util.ThemeUtil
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
import connection.AppConnectionState
import databinding.DialogAlarmOutBinding
import databinding.DialogVaMenuBinding
import databinding.DialogVoiceMessageBinding
import intercom.IntercomController
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.prilazo.PrilaZoView
import player.BasePlayerActivity
import player.FrameMonitor
import player.VideoViewHelper
import scheduler.TaskScheduler
import analytics.AppSettings
import temperature.TemperatureSensorView

/**
 * [LiveActivity]
 * An activity that shows live cameras.
 */
class LiveActivity : BasePlayerActivity(), DefaultLifecycleObserver, RjControlWatch.RjControlWatchListener,
  RjControlWatch.RjRawFrameListener {

  ////////////////////////////// Member declaration ///////////////////////////////
  private var rippleView: LottieAnimationView? = null
  private var temperatureSensorView: TemperatureSensorView? = null
  private var prilaZoView: PrilaZoView? = null

  internal var audioConnected = false

  private var channel = 0
  private var camera = 0

  /**
   * true if the audio goes to the camera itself.
   * false if the audio goes through the recording server.
   */
  private var cameraAudio = false

  private var currentCamera = 0

  internal var audioSending = false

  private var lastClickTime = 0L

  private var talkPressed = false

  private var audioReceiver: AudioDeviceReceiver? = null
  private var pressAnimation: YoYo.YoYoString? = null
  internal var speechText = ""

  internal var audioDeviceState = AudioDeviceReceiver.State.AUDIO_DEVICE_STATE_UNPLUGGED

  private val audioSender = AudioPlayer()

  private val audioPlayer = AudioRecorder()
  private val audioLock = Any()
  internal val peopleCountInfos: HashMap<Int, RpStruct.PeopleCountLiveInfo> = HashMap()

  internal val intercomController = IntercomController()

  private var audioFormat: RpStruct.AudioFormat = RpStruct.AudioFormat.getDefaultInstance()

  //////////////////////////// Remote control watch listener ////////////////////////////

  override fun onConnected(channelIndex: Int, info: RpStruct.DeviceInformation) {
    MainScope().launch {
      q9.h_2.h(connectionEvents().p(0))
      if (AppConnectionState.isServiceMode().not()) {
        MainScope().launch(block = OnConnectedCoroutine(info, this@LiveActivity))
      }

      if (AppConfig.isRetailEdition().not()
        && RjCore.getInstance().lastFenConnectionType == RpType.FenConnectionType.FEN_CONNECTION_TYPE_VIA_RELAY_SERVICE) {
        MaterialAlertDialogBuilder(this@LiveActivity).apply {
          setTitle(
            getString(
              R.string.RS_NOTI_FEN_RELAY_SERVICE_MESSAGE
              , siteInfo().name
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
    q9.h_2.h(connectionEvents().p(0))

    val functionCall = if (RjControlWatch.getInstance().totalCameraCount() == 0 && !isReconnecting()) Runnable {
      setResult(reason.number)

      if (reason.number == 50001) {
        setResult(9950001)
      }

      closeScreen(true)
    }
    else Runnable { connectionCompleteJob() }

    runOnUiThread(functionCall)
  }

  override fun onStatusLoaded(channelIndex: Int) {
    MainScope().launch(block = StatusLoadedWait(channelIndex, this))
  }

  override fun onCameraStateChanged(channelIndex: Int, camera: Int, status: RpType.CameraState) {
    runOnUiThread {
      val cameraIndex = cameraIndexOf(channelIndex, camera)

      if (cameraIndex == -1) {
        return@runOnUiThread
      }

      screenView().setCameraState(cameraIndex, status)

      if (status != RpType.CameraState.CAMERA_STATE_ACTIVE) {
        screenView().clearCamera(channelIndex, camera)
      }
    }
  }

  override fun onFrameLoaded(channelIndex: Int, frame: RpStruct.Frame) {
    val cameraStatus = RjControlWatch.getInstance().cameraStatus(channelIndex, frame.camera)

    if (cameraStatus.channel == -1)
        return

    if (cameraStatus.state == RpType.CameraState.CAMERA_STATE_COVERT1 || cameraStatus.state == RpType.CameraState.CAMERA_STATE_COVERT2)
        return

    val cameraIndex = cameraIndexOf(channelIndex, frame.camera)

    if (cameraIndex != -1) {
      FrameMonitor.onFrameLoaded(cameraIndex)
    }
    renderFrame(channelIndex, frame, false)
  }

  override fun onReceiveProfileData(info: RpStruct.ProfileInfo) {
    TODO("not implemented")
  }

  override fun onReceivePTZPresetList(channelIndex: Int, presetList: List<RpStruct.PtzPreset>) {

    runOnUiThread {
      hideLoading()
      val presetNames = ArrayList<String>()
      for (preset in presetList) {
        presetNames.add(String.format("#%d\t\t%s", preset.index + 1, preset.name))
      }
      MaterialAlertDialogBuilder(this)
        .setTitle(R.string.RS_PRESET)
        .setItems(presetNames.toTypedArray()) { _, which ->
          val channelSet = currentChannelSet()
          if (channelSet.channel == -1) {
            return@setItems
          }
          RjControlWatch.getInstance().requestPTZPresetMove(channelSet.channel, channelSet.camera, which)
        }
        .show()
    }
  }

  override fun onReceivingAudioClosed(channelIndex: Int, camera: Int) {
    synchronized(audioLock) {
      audioSender.close()
    }
  }

  override fun onReceivingAudioFormatChanged(channelIndex: Int, cameraIndex: Int, format: RpStruct.AudioFormat) {
    onReceivingAudioOpened(channelIndex, cameraIndex, format)
  }

  override fun onReceivingAudioOpened(channelIndex: Int, cameraIndex: Int, format: RpStruct.AudioFormat) {
    synchronized(audioLock) {
      resetAudioRoute()
      audioSender.open(format)
    }
  }

  override fun onNetworkUsage(usage: RpStruct.NetworkUsage) {
    showNetworkUsage(usage)
  }

  override fun onSendingAudioClosed(channelIndex: Int, cameraIndex: Int) {
    audioPlayer.stop()
    audioFormat = RpStruct.AudioFormat.getDefaultInstance()
    audioSending = false
  }

  override fun onSendingAudioOpened(channelIndex: Int, camera: Int, available: Boolean, format: RpStruct.AudioFormat) {
    synchronized(audioLock) {
      if (available) {
        if (AppConfig.isRetailEdition() && speechText.isNotEmpty()) {
          startAudioFilePlay(channelIndex, camera)
        } else {
          if (this.audioFormat != format) {
            if (audioPlayer.isRecording())
              audioPlayer.stop()
            this.audioFormat = format
            audioPlayer.prepare(format, AudioDataListener(channelIndex, camera))
          }
          if (audioPlayer.isRecording().not()) {
            audioPlayer.start()
          }
        }
      }
      else {
        if (audioPlayer.isRecording())
          audioPlayer.stop()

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
      hideLoading()
      audioConnected = true

      val camera = channelSetTable()[layoutInfo().cameraIndexes()[0]] ?: return@runOnUiThread
      val selectedChannelSet = AtomicReference<RpStruct.ChannelSet?>(camera)
      val isWatch = AppConnectionState.isServiceMode()

      val supported = if (isWatch) {
        val cameraStatus = RjControlWatch.getInstance().cameraStatus(camera.channel, camera.camera)
        cameraStatus.isServiceNVRAudioInSupport || cameraStatus.isServiceNVRAudioOutSupport
      } else {
        RjControlWatch.getInstance().isSupport(camera.channel, RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_IN) ||
                RjControlWatch.getInstance().isSupport(camera.channel, RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_OUT)
      }

      val cameraStatus = RjControlWatch.getInstance().cameraStatus(camera.channel, camera.camera)
      val audioConfig = cameraStatus.channel != -1 && layoutInfo().layoutType() == LayoutUtil.ScreenLayout.LAYOUT_1X1 && (cameraStatus.isAvailableCameraAudioIn || cameraStatus.isAvailableCameraAudioOut)
      val playCamera = if (isWatch) camera.camera else RjControlWatch.getInstance().cameraCount(camera.channel)

      if (AppConfig.isRetailEdition())
      {
        selectedChannelSet.set(RpStruct.ChannelSet.newBuilder().
          setChannel(channelSetTable()[layoutInfo().cameraIndexes()[0]]?.channel ?: 0).
            setCamera(currentCamera).build())

        val modelList = VoiceMessageStore.messages()

        val dialog = AtomicReference<AlertDialog?>()

        val binding = DialogVoiceMessageBinding.inflate(layoutInflater)

        binding.micButton.setOnClickListener {
          speechText = ""

          val fenCameraSelect = selectedChannelSet.get()!!
          openReceivingAudio(fenCameraSelect.channel, fenCameraSelect.camera, true, false)

          dialog.get()?.dismiss()
        }

        val adapter = VoiceMessageAdapter(
          modelList,
          ConnectResultCallback(this, selectedChannelSet, dialog)
        )


        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()


        val material = MaterialAlertDialogBuilder(this).apply {
          setView(binding.root)
          setCancelable(true)
        }

        try {
          dialog.set(material.show())
        }
        catch (e: Exception) {
          e.toString()
        }
      }
      else {
        val status = intercomViewModel().callState().value

        if (status?.callStatus() == IntercomController.CallStatus.CALLING) {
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
          liveBinding().audioLayout.visibility = View.VISIBLE
          liveBinding().audioLayout.bringToFront()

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
    audioSender.write(data.toByteArray())
  }

  override fun onAudioDisconnected(channelIndex: Int, reason: RpType.DisconnectReason) {
    runOnUiThread {
      audioConnected = false
      hideLoading()

      liveBinding().audioLayout.visibility = View.GONE
      liveBinding().audioStatusLayout.visibility = View.GONE
      if (reason != RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT) {
          Toast.makeText(this,
          String.format(getString(R.string.RS_AUDIO) + ": " + ResourceUtil.disconnectReasonText(this, reason)), Toast.LENGTH_SHORT).show()
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mIsLiveActive = true

    setScreenType(BasePlayerActivity.ScreenType.SCREEN_TYPE_LIVE)
    LayoutUtil.setLayoutType(LayoutUtil.LayoutType.LAYOUT_TYPE_LIVE)

    // Clear data.
    channelSetTable().clear()
    peopleCountInfos.clear()

    RjControlWatch.getInstance().reset()
    RjControlWatch.getInstance().setListener(this@LiveActivity)
    if (AppSettings.isRawFrameStatsEnabled()) {
        RjControlWatch.getInstance().setRawFrameListener(this@LiveActivity)
    }

    if (AppConnectionState.isServiceMode()) {
      val currentIndex = serviceSession().cameraGuids()

      setPendingConnectionCount(currentIndex.size)

      q9.h_2.h(connectionEvents().p(0))
      CoroutineScope(o9.u0_2.b()).launch(block = ConnectStreamsCoroutine(currentIndex, this))
    } else {
      if (AppConnectionState.connectionData().type() == AppConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT) {
        setResult(50006)
        finish()
        return
      }

      if (AppConnectionState.connectionData().type() == AppConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE) {
        setSiteInfo(ConnectionUtil.siteInfoOf(AppConnectionState.connectionData().serviceDevice().deviceInfo))
      }
        CoroutineScope(o9.u0_2.b()).launch {
            val deviceInfo = ConnectionUtil.buildConnectInfo(siteInfo(), ConnectionUtil.ConnectionType.CONNECTION_TYPE_WATCH)

            val index = pendingConnectionCount() + 1
            setPendingConnectionCount(index)
            setDisconnected(false)

            val key: Int

            //FEN 연결 오류 체크
            if (deviceInfo.addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                if (RjCore.getInstance().setFenServer(
                        deviceInfo.fenServerAddress,
                        deviceInfo.fenServerPort
                )
                    .not()) {
                    finishLive(50009)
                }
            }

            key = RjControlWatch.getInstance().connectDevice(deviceInfo)

            connectionSiteMap()[key] = siteInfo().primaryKey
        }
    }

    // Init clickListeners

    liveBinding().audioButton.setOnClickListener { view ->
      if (view.visibility != View.VISIBLE) {
        return@setOnClickListener
      }
      toggleAudio()
    }
    liveBinding().alarmOutButton.setOnClickListener { view ->
      if (view.visibility != View.VISIBLE) {
        return@setOnClickListener
      }
      showAlarmOutDialog()
    }
    liveBinding().ptzButton.setOnClickListener { view ->
      if (view.visibility != View.VISIBLE) {
        return@setOnClickListener
      }

      val currentCameraChannelSet = channelSetTable()[layoutInfo().selectedIndex()] ?: return@setOnClickListener
      val cameraStatus = RjControlWatch.getInstance().cameraStatus(currentCameraChannelSet.channel, currentCameraChannelSet.camera)

      val isAbfSupported = isPtzAbfAvailable(cameraStatus,
        RjControlWatch.getInstance().isSupportAdditionalCameraFeature(currentCameraChannelSet.channel, currentCameraChannelSet.camera, RpType.AddionalCameraFeatureType.PTZ_ABF))

      val ptzFunctionBitmask = cameraStatus.ptzFunctionBitmask
      val isVelocityMove = RpCalcHelper.isVelocityMove(ptzFunctionBitmask)
              && (RjControlWatch.getInstance().isSupport(currentCameraChannelSet.channel, RpType.RemoteSupport.REMOTE_SUPPORT_PTZ_VELOCITY_MOVE) || AppConnectionState.isServiceMode())

      screenView().showPtzControl(isAbfSupported, RpCalcHelper.isPanTiltEnabled(ptzFunctionBitmask), RpCalcHelper.isZoomable(ptzFunctionBitmask), isVelocityMove)
    }
    liveBinding().talkButton.setOnTouchListener { _, event ->
      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          val lastClickTime = System.currentTimeMillis()

          if (lastClickTime - this@LiveActivity.lastClickTime < 1000) {
            return@setOnTouchListener true
          }

          this@LiveActivity.lastClickTime = lastClickTime
          talkPressed = true
          liveBinding().talkButton.setTextColor(ThemeUtil.color(
            this,
            R.attr.RC_white
          ))
          liveBinding().talkButton.setStrokeColorResource(android.R.color.transparent)
          liveBinding().talkButton.setIconTintResource(R.color.RC_white)
          liveBinding().talkButton.setBackgroundColor(ThemeUtil.color(this, R.attr.RC_main))
          startSendingAudio()
          true
        }

        MotionEvent.ACTION_UP -> {
          if (talkPressed) {
            talkPressed = false
            liveBinding().talkButton.setTextColor(ThemeUtil.color(
              this,
              R.attr.RC_main
            ))
            liveBinding().talkButton.setStrokeColorResource(R.color.RC_main)
            liveBinding().talkButton.setIconTintResource(R.color.RC_main)
            liveBinding().talkButton.setBackgroundColor(ThemeUtil.color(this, R.attr.RC_blackDim40))
            stopSendingAudio()
          }
          true
        }

        else -> false
      }
    }
    liveBinding().speechStopButton.setOnClickListener { stopSpeech() }


    showLoadingDialog("", true, getString(R.string.RS_DISCONNECT))

    // Make audio device receiver.
    audioReceiver = AudioDeviceReceiver(object : AudioDeviceReceiver.Listener {
      override fun onStateChanged(state: AudioDeviceReceiver.State) {
        audioDeviceState = state
        if (audioConnected) {
          resetAudioRoute()
        }
      }
    })

      if (AppConfig.isRetailEdition()) {
          liveBinding().talkButton.text =
            "누른상태로 말하기"
      }

      lifecycleScope.launch {
          this@LiveActivity.repeatOnLifecycle(
              Lifecycle.State.STARTED, StatusFlowCoroutine(this@LiveActivity))
      }

    liveBinding().intercomButton.setOnClickListener {
      val channelSet = currentChannelSet()
      startIntercomCall(channelSet.channel, channelSet.camera, true)
    }
    liveBinding().intercomAnimation.setOnClickListener { intercomController.onCallViewClick() }
    liveBinding().intercomEndButton.setOnClickListener {
      intercomController.endCall()
      intercomController.hideCallView()
      closeIntercomView()
    }
    liveBinding().intercomRingButton.setOnLongClickListener {
      intercomController.ring()
      true
    }
    liveBinding().intercomRingButton.setOnTouchListener { view, event ->
      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          pressAnimation = YoYo.with(Techniques.TakingOff)
            .duration(1000)
            .playOn(view)
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          pressAnimation?.stop()
          pressAnimation = null

          if ((SystemClock.uptimeMillis() - event.downTime) < ViewConfiguration.getLongPressTimeout()) {
            MainScope().launch(block = LongPressToastCoroutine(this))
          }
        }
      }
      false
    }

    // Init intercom handler.
    if (AppConnectionState.isServiceMode()) {
      RjServiceAdmin.getInstance().setIntercomListener(object : RjServiceAdmin.RjServiceIntercomListener {

        override fun onReceiveIntercomCallStartRespond(channelID: Int, cctvID: String, listenerId: Int, isSyraRaMic: Boolean, result: RpType.IntercomCallStartResult) {
          intercomController.onCallStartRespond(channelID, 0, cctvID, result)

          if (result != RpType.IntercomCallStartResult.CALL_START_OK) {
            MainScope().launch(block = CallStartToastCoroutine(this@LiveActivity, result))
          }
        }

        override fun onReceiveIntercomCallStatus(channelID: Int, cctvID: String, listenerId: Int, isIntercom: Boolean, isSyraRaMic: Boolean, nDevice: Int, nTalk: Int, nRing: Int, startime: RpStruct.DateTime?) {
          intercomController.onCallStatus(channelID, 0, cctvID, isIntercom, nDevice)
        }

        override fun onReceiveIntercomRingOff(channelID: Int, cctvID: String, listenerId: Int, reason: RpType.IntercomCallCancelReason) {
          MainScope().launch(block = RingOffToastCoroutine(this@LiveActivity, channelID, cctvID, reason))
        }

        override fun onReceiveIntercomRingOn(channelID: Int, cctvID: String, listenerId: Int, startime: RpStruct.DateTime?, callID: String?) {
          intercomController.onRingOn(channelID, 0, cctvID, false)
        }
      })
    }
    else {
      RjControlWatch.getInstance().setIntercomListener(object : RjControlWatch.RjIntercomListener {
        override fun onReceiveIntercomCallStartRespond(channelID: Int, listenerId: Int, isSyraRaMic: Boolean, result: RpType.IntercomCallStartResult) {
          intercomController.onCallStartRespond(channelID, listenerId, "", result)

          if (result != RpType.IntercomCallStartResult.CALL_START_OK) {
            MainScope().launch(block = CallStartToastCoroutineAlt(this@LiveActivity, result))
          }
        }

        override fun onReceiveIntercomCallStatus(channelID: Int, listenerId: Int, isIntercom: Boolean, isSyraRaMic: Boolean, nDevice: Int, nTalk: Int, nRing: Int, startime: RpStruct.DateTime?) {
          intercomController.onCallStatus(channelID, listenerId, "", isIntercom, nDevice)
        }

        override fun onReceiveIntercomRingOff(channelID: Int, listenerId: Int, reason: RpType.IntercomCallCancelReason) {
          MainScope().launch(block = RingOffToastCoroutineAlt(this@LiveActivity, channelID, listenerId, reason))
        }

        override fun onReceiveIntercomRingOn(channelID: Int, listenerId: Int, startime: RpStruct.DateTime?, callID: String?) {
          intercomController.onRingOn(channelID, listenerId, "", false)
        }
      })
    }

    // Init audio receiver.
    val filter = IntentFilter().apply {
      addAction(Intent.ACTION_HEADSET_PLUG)
      addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
      addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
    }

    registerReceiver(audioReceiver, filter)

    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
  }

  override fun onPause() {
    super.onPause()
    (getSystemService(AUDIO_SERVICE) as AudioManager).apply {
      mode = AudioManager.MODE_NORMAL
      isSpeakerphoneOn = false
    }
  }

  override fun onStop(owner: LifecycleOwner) {
    finishLive(50002)
  }

  override fun onDestroy() {
    super.onDestroy()
    try {
      mIsLiveActive = false
      if (isIntercomVisible()) {
        intercomController.endCall()
        intercomController.hideCallView()
      }

        RjControlWatch.getInstance().disconnect()

      unregisterReceiver(audioReceiver)
      ProcessLifecycleOwner.get().lifecycle.removeObserver(this)

      RjControlWatch.getInstance().setRawFrameListener(null)
      RjServiceAdmin.getInstance().setIntercomListener(null)
      if (audioConnected) {
          val isService = AppConnectionState.isServiceMode()
          RjControlWatch.getInstance().disconnectAudio(
            channel, camera,
            cameraAudio.not() && isService
        )
        audioSender.close()
        audioPlayer.stop()
      }

      FrameMonitor.release()
      TaskScheduler.stop(
        "THERMAL_SENSOR_CHECK"
      )
    } catch (e: Exception) {
      e.toString()
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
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

    if (audioConnected.not()) {
      channelSetTable()[layoutInfo().cameraIndexes()[0]]?.let {
        showLoading()
        RjControlWatch.getInstance().connectAudio(it.channel, siteInfo().audioPort)
      }
    }
    else {
      if (channelSetTable()[layoutInfo().cameraIndexes()[0]] != null && audioConnected) {
        closeReceivingAudio()
        stopSendingAudio()
        showLoading()
        RjControlWatch.getInstance().disconnectAudio(
          channel, camera,
          AppConnectionState.isServiceMode() && cameraAudio.not()
        )
      }
    }
  }

  private fun closeReceivingAudio() {
    RjControlWatch.getInstance().requestReceivingAudioClose(
      channel,
      camera,
      AppConnectionState.isServiceMode() && cameraAudio.not()
    )

    liveBinding().audioButton.setColorFilter(ThemeUtil.color(
      this,
      R.attr.RC_white
    ))
  }

  private fun stopSendingAudio() {
    audioSender.setVolume(1.0f)

    RjControlWatch.getInstance().requestSendingAudioClose(
      channel,
      camera,
      AppConnectionState.isServiceMode() && cameraAudio.not())
  }

  internal fun startSendingAudio() {
    val isWatch = AppConnectionState.isServiceMode()
    val isPlaying = cameraAudio.not()

    val result = if (isWatch) {
      RjControlWatch.getInstance().cameraStatus(channel, camera).isServiceNVRAudioOutSupport
    }
    else {
      RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_OUT)
    }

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

    audioSender.setVolume(0.0f)

    RjControlWatch.getInstance().requestSendingAudioOpen(
        channel,
        camera,
        isWatch && cameraAudio.not()
    )
  }

  internal fun openReceivingAudio(channel: Int, camera: Int, cameraAudio: Boolean, isWatch: Boolean) {
    this.channel = channel
    this.camera = camera
    this.cameraAudio = cameraAudio

    liveBinding().talkButton.icon = ContextCompat.getDrawable(
      App.instance().appContext(),
      if (cameraAudio) {
        R.drawable.ic_02_audio_on_cam
      } else {
        R.drawable.ic_02_audio_on_nvr
      })

    liveBinding().audioLayout.visibility = View.VISIBLE
    liveBinding().audioButton.setColorFilter(ThemeUtil.color(
      this,
      R.attr.RC_main
    ))

    liveBinding().audioLayout.bringToFront()
    liveBinding().audioUnavailableView.visibility = View.INVISIBLE

    val result = if (isWatch) {
      RjControlWatch.getInstance().cameraStatus(channel, camera).isServiceNVRAudioInSupport
    }
    else {
      RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_IN)
    }

    if ((cameraAudio && !RjControlWatch.getInstance().cameraStatus(channel, camera).isAvailableCameraAudioIn) or (cameraAudio.not() && result.not())) {
      liveBinding().audioUnavailableView.visibility = View.VISIBLE
      return
    }

    if (speechText.isNotEmpty()) {
      liveBinding().audioLayout.visibility = View.INVISIBLE
    }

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
    val alarmDeviceList = ArrayList<RpStruct.AlarmDevice>()
    val isService = AppConnectionState.isServiceMode()

    if (isService) {
      val index = layoutInfo().cameraIndexes()[0]

      if (channelSetTable().containsKey(index)) {
        val cameraChannelSet = channelSetTable()[index]!!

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

    val currentChannel = if (layoutInfo().layoutType() == LayoutUtil.ScreenLayout.LAYOUT_1X1) currentChannelSet() else channelSetTable().getValue(0)
    val serviceGuid: String
    if (AppConnectionState.isServiceMode()) {
      val index = layoutInfo().cameraIndexes()[0]
      serviceGuid = RjServiceAdmin.getInstance().getRootGuidFromCameraGuid(cameraGuidList()[index])

      if (serviceGuid.isEmpty())
        return

      RjServiceAdmin.getInstance().getAlarmOutDeviceList(serviceGuid).forEach { alarmDevice ->
        alarmDeviceList.add(ConnectionUtil.toAlarmDevice(alarmDevice))
      }
    }
    else {
      serviceGuid = ""
      RjControlWatch.getInstance().alarmOutList(currentChannel.channel).forEach { alarmOut ->
          alarmDeviceList.add(ConnectionUtil.toAlarmDevice(alarmOut))
      }
    }

    val adapter = AlarmOutAdapter(currentChannel.channel, serviceGuid, alarmDeviceList)
    val layout = DialogAlarmOutBinding.inflate(LayoutInflater.from(this))
    layout.recyclerView.adapter = adapter
    layout.recyclerView.layoutManager = LinearLayoutManager(applicationContext)

    MaterialAlertDialogBuilder(this).apply {
      setView(layout.root)
      setCancelable(true)
      show()
    }

      MainScope().launch(block = AlarmControlDelay())
  }

  private fun showPrilaZo() {
    if (prilaZoView == null) {
      prilaZoView = PrilaZoView(this, liveBinding().panicLayout, object : PrilaZoView.Listener {
        override fun onShowLoading() {
          showLoadingDialog("", true, getString(R.string.RS_CANCEL))
        }

        override fun onHideLoading() {
          hideLoading()
        }
      })
    }

    prilaZoView!!.show(siteInfo())
  }

  private fun showTemperatureSensor() {
    if (temperatureSensorView == null) {
      temperatureSensorView = TemperatureSensorView(
        this, findViewById<ViewGroup>(android.R.id.content),
        EmptyCallback())
    }

    temperatureSensorView?.show()
  }

  private fun startAudioFilePlay(channelIndex: Int, camera: Int) {
    MainScope().launch {
      val bytes = VoiceMessageStore.loadBytes(speechText)
      audioSending = true

      var startIndex = 1600
      var sendIndex = 0

      var sleepTime = 0L
      while (startIndex < bytes.size && audioSending)
      {
        val sampleBytes = bytes.copyOfRange(sendIndex, startIndex)

        RjControlWatch.getInstance().sendAudioData(channelIndex, camera, sampleBytes)

        delay(80)

        sendIndex = startIndex
        startIndex += 1600
        sleepTime += 20
      }

      if (audioConnected) {
        // wait until all voice is sent.
        delay(sleepTime)
        toggleAudio()
      }
    }
  }

  private fun startIntercomCall(channelIndex: Int, camera: Int, isIntercom: Boolean) {
    var serviceGuid = ""
    val isService = AppConnectionState.isServiceMode()

    if (isService) {
      val index = layoutInfo().cameraIndexes()[0]

      serviceGuid = RjServiceAdmin.getInstance().getRootGuidFromCameraGuid(cameraGuidList()[index])
    }

    var cameraName = RjControlWatch.getInstance().cameraStatus(channelIndex, camera).description

    if (cameraName.isEmpty()) {
      cameraName = ResourceUtil.defaultCameraName(this, camera)
    }

    val cameraGuid = liveBinding().titleBar.titleText.text.toString()
    liveBinding().intercomAnimation.setFrame(0)

    intercomController.startCall(channelIndex, camera, cameraGuid, cameraName, isIntercom, serviceGuid, isService)

    hideControlPanel()
  }

  internal fun connectionCompleteJob() {
    setPendingConnectionCount(pendingConnectionCount() - 1)

    if (pendingConnectionCount() != 0) {
        return
    }

    setPendingConnectionCount(-1)

    hideLoading()

    if (AppConnectionState.isServiceMode().not())
    {
      RjControlWatch.getInstance().cameraStatuses().forEach {
        channelSetTable()[it.camera] = CameraMapUtil.getChannelSet(it.channel, it.camera)
      }
    }

    val cameraCount = totalCameraCount()

    setTotalCameraCount(cameraCount)

    val mapType = LayoutUtil.layoutForCount(cameraCount)

    val cameraMapSize = LayoutUtil.cellCount(mapType)

    val cameraFit = IntArray(cameraMapSize)

    cameraFit.forEachIndexed { index, _ ->
      cameraFit[index] = index
    }

    if (AppConnectionState.hasLayoutRestore()) {
      screenView().setOSD(false)

      var layoutMapable = AppConnectionState.layoutRestore().layout()

      val defaultLayoutType = LayoutUtil.maxLayout()

      if (layoutMapable > defaultLayoutType)
      {
        layoutMapable = defaultLayoutType
      }

      val currentLayoutType = LayoutUtil.pageLayout(AppConnectionState.layoutRestore().index(),
        totalCameraCount(),
        layoutMapable)

      playCameras(currentLayoutType.indexes().toIntArray(), layoutMapable)
      screenView().setOSD(true)

      AppConnectionState.clearLayoutRestore()

    } else {
      playCameras(cameraFit, mapType)
    }

    if (AppConfig.isRetailEdition())
    {
      currentCamera = if (AppConnectionState.audioRestore().camera() == -1) {
        0
      } else {
        AppConnectionState.audioRestore().camera()
      }

      if (AppConnectionState.shouldReconnectAudio())
        toggleAudio()

      AppConnectionState.clearAudioRestore()
    }

    screenView().setCameraStatuses(RjControlWatch.getInstance().cameraStatuses())

    if (RjControlWatch.getInstance().hasValidCamera().not()) {
      hideLoading()
    }

    CoroutineScope(o9.u0_2.b()).launch {
      RjControlWatch.getInstance().cameraStatuses().forEach {
        val description = if (it.description.isEmpty()) ResourceUtil.defaultCameraName(this@LiveActivity, it.camera) else it.description
        val channelIndex = siteIdOfChannel(it.channel)
        val cameraIndex = cameraIndexOf(it.channel, it.camera)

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

    RjRender.getInstance().setHeatMapAlpha(AppSettings.heatMapAlpha())
    setTransitioning(false)

    if (AppConfig.isSyraRaEnabled() && siteInfo().isSupportSyraRa) {
      TaskScheduler.start(
        "THERMAL_SENSOR_CHECK",
        1
      ) { }
    }
  }

  private fun totalCameraCount(): Int {
    return if (AppConnectionState.isServiceMode()) {
      val connectionData = AppConnectionState.connectionData()
      if (connectionData.type() == AppConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE)
        connectionData.serviceDevice().childDevicesCount
      else
        connectionData.serviceLayout().childDevicesCount
    } else {
      RjControlWatch.getInstance().totalCameraCount()
    }
  }

  internal fun finishLive(resultCode: Int) {
    val force = resultCode == 50002

    if (isIntercomVisible()) {
      intercomController.endCall()
      intercomController.hideCallView()
      closeIntercomView()

      if (force.not())
        return
    }

    if (dismissOverlays() && force.not()) {
      return
    }

    if (dismissTemperatureSensor() && force.not())
    {
      return
    }

    if (dismissPrilaZo() && force.not()) {
      return
    }

    RjControlWatch.getInstance().disconnect()
    setResult(resultCode)
    finish()
  }

  private fun dismissPrilaZo(): Boolean {
    if (prilaZoView != null && prilaZoView!!.isShowing())
    {
      prilaZoView!!.dismiss()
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

  override fun onDefogClicked() {
    val currentCameraChannelSet = currentChannelSet()

      RjRender.getInstance().requestImmediateDefogInfoUpdate()
      screenView().showDefog(currentCameraChannelSet.channel, currentCameraChannelSet.camera)
  }

  override fun onPtzMove(command: Int, point: PointF) {
    val channelSet = currentChannelSet()
    val isVelocityPTZ = RpCalcHelper.isVelocityMove(RjControlWatch.getInstance().cameraStatus(channelSet.channel, channelSet.camera).ptzFunctionBitmask)
            && (RjControlWatch.getInstance().isSupport(channelSet.channel, RpType.RemoteSupport.REMOTE_SUPPORT_PTZ_VELOCITY_MOVE) || AppConnectionState.isServiceMode())

    if (isVelocityPTZ) {
      RjControlWatch.getInstance().setAdvancedPTZ(channelSet.channel, channelSet.camera, RpType.AdvancedPtzCommand.ADVANCED_PTZ_COMMAND_MOVE,
        RpStruct.Point.newBuilder().setX(point.x).setY(point.y).build())
    }
    else {
      sendPtzCommand(RpType.PtzCommand.forNumber(command), if (command == 16) 0 else 1)
    }
  }

  override fun onPtzSlingShot(point: PointF) {
    val channelSet = currentChannelSet()
    val isVelocityPTZ = RpCalcHelper.isVelocityMove(RjControlWatch.getInstance().cameraStatus(channelSet.channel, channelSet.camera).ptzFunctionBitmask)
            && (RjControlWatch.getInstance().isSupport(channelSet.channel, RpType.RemoteSupport.REMOTE_SUPPORT_PTZ_VELOCITY_MOVE) || AppConnectionState.isServiceMode())

    if (isVelocityPTZ) {
      val index = cameraIndexOf(channelSet.channel, channelSet.camera)

      if (index == -1) {
        return
      }

      val halfBound = (1.0F - VideoViewHelper.videoHeight(index).toFloat() / VideoViewHelper.viewHeight(index)) / 2.0f

      if ((isScreenRatio().not() && halfBound > 0.0f) && (point.y < halfBound || point.y > 1.0f - halfBound)) {
        return
      }

      RjControlWatch.getInstance().setAdvancedPTZ(channelSet.channel, channelSet.camera, RpType.AdvancedPtzCommand.ADVANCED_PTZ_COMMAND_SLING_SHOT,
        RpStruct.Point.newBuilder().setX(point.x).setY(point.y).build())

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
        screenView().addView(rippleView)
      }
      rippleView!!.p()
    }
  }

  override fun onPtzZoom(command: Int) {
  }

  override fun sessionName(): String {
    return if (AppConnectionState.isServiceMode()) "STREAMING" else "WATCH"
  }

  override fun sendPtzCommand(command: RpType.PtzCommand, velocity: Int) {
    val channelSet = currentChannelSet()

    if (channelSet.channel == -1)
        return

    RjControlWatch.getInstance().setPTZ(channelSet.channel, channelSet.camera, command, velocity)
  }

  override fun onBackKey() {
    val prilaZoView = this.prilaZoView
    if (prilaZoView != null && prilaZoView.isShowing()) {
      this.prilaZoView!!.dismiss()
      return
    }

    closeLive()
  }

  override fun requestPresetList() {
    val channelSet = currentChannelSet()

    if (channelSet.channel == -1)
        return

    RjControlWatch.getInstance().requestPTZPresetList(channelSet.channel, channelSet.camera)
    showLoading()
  }

  override fun closeLive() {
    finishLive(1)
  }

  override fun requestNetworkUsage() {
    RjControlWatch.getInstance().requestNetworkUsage()
  }

  override fun playCameras(fits: IntArray, mapType: LayoutUtil.ScreenLayout) {
    val audioConnected = this.audioConnected
    if ((audioConnected && cameraAudio
              || audioConnected && AppConnectionState.connectionData().type() == AppConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT)
      && AppConfig.isRetailEdition().not()) {
      toggleAudio()
    }

    val isValidRestore = if (AppConnectionState.hasCallRestore()) {
      val index = AppConnectionState.callRestore().type()
      AppConnectionState.clearCallRestore()

      index
    } else {
      AppConnectionState.RestoreCallType.NONE
    }

    val cameraSet = channelSetsOf(fits)

    val connectedCameraSet = connectedChannelSets(cameraSet)

    if (RjControlWatch.getInstance().hasValidCameraInList(cameraSet).not()) {
      hideLoading()
    }

    val address = LayoutUtil.pageLayout(fits[0], totalCameraCount(), mapType)

    setCurrentPage(address)

    updateCameraStatuses(RjControlWatch.getInstance().cameraStatuses())

    FrameMonitor.reset()
    FrameMonitor.setListener(object : FrameMonitor.Listener {
      override fun onNoFrame(cameraIndex: Int) {
          runOnUiThread {
            screenView()?.showMessage(
              cameraIndex,
              getString(R.string.RS_NO_FRAME)
            )
          }

      }

      override fun onStatsUpdated(
          width: Int,
          height: Int,
          motionBlock: Int,
          loadedFrame: Int,
          frameStats: List<FrameMonitor.FrameStat>
      ) {
          updateFrameStats(width, height, motionBlock, loadedFrame, frameStats)
      }
    })

    var shouldEnableIntercomService = false

    if (connectedCameraSet.size > 0) {
      if (mapType == LayoutUtil.ScreenLayout.LAYOUT_1X1) {

        val cameraStatus = RjControlWatch.getInstance().cameraStatus(cameraSet[0].channel, cameraSet[0].camera)
        if (cameraStatus.channel == -1 && cameraStatus.camera == -1) {
          finishLive(50007)
        }

        // zoom, abf, step control
        if (cameraStatus.channel != -1 && RpCalcHelper.isPTZEnabled(cameraStatus.ptzFunctionBitmask)
          || RjControlWatch.getInstance().isSupportAdditionalCameraFeature(cameraSet[0].channel, cameraSet[0].camera, RpType.AddionalCameraFeatureType.PTZ_ABF)) {
          setPtzAvailable(true)
        }

        // AlarmOut
        // 1. connect with service
        if (AppConnectionState.isServiceMode()) {
          if (RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_ALARM_OUT_CONTROL)) {
            val index = layoutInfo().cameraIndexes()[0]

            val serviceGuid = RjServiceAdmin.getInstance().getRootGuidFromCameraGuid(cameraGuidList()[index])

            if (serviceGuid.isNotEmpty() &&
              (RjServiceAdmin.getInstance().getAlarmOutDeviceList(serviceGuid).isNotEmpty()
                      || RjControlWatch.getInstance().isServiceBeepSupport(cameraSet[0].channel, index))
            ) {
              setAlarmOutAvailable(true)
            }
          }
        }
        else {
          // 2. connect with camera directly
          if (RjControlWatch.getInstance().alarmOutList(connectedCameraSet[0].channel).isNotEmpty() && RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_ALARMOUT)
            || RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_ALARMOUT_BEEP)) {
            setAlarmOutAvailable(true)
          }
        }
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
        if (AppConnectionState.isServiceMode()) {
          if (AppConnectionState.connectionData().type() == AppConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE) {
            val serviceGuid = RjServiceAdmin.getInstance().getRootGuidFromCameraGuid(cameraGuidList()[0])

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


      handler().postDelayed({
        if (!RjControlWatch.getInstance().hasValidCameraInList(cameraSet)) {
          setNoValidCamera(true)
        }
        RjControlWatch.getInstance().setCameraList(cameraSet)
        if (isValidRestore != AppConnectionState.RestoreCallType.NONE) {
          if (shouldEnableIntercomService) {
            val cameraStatus = RjControlWatch.getInstance().cameraStatus(cameraSet[0].channel, cameraSet[0].camera)
            val isCalling = isValidRestore == AppConnectionState.RestoreCallType.CALLING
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
        CoroutineScope(o9.u0_2.b()).launch(block = PeopleCountRender(connectedCameraSet, this))
        startControlHideTimer(0L)
      }
        , playDelay()
      )
    }
  }

  override fun onMotionCommand(command: RpStruct.MotionCommand) {
    val channelSet = currentChannelSet()

    if (channelSet.channel == -1)
        return

    RjImageTransformer.getInstance().setMotionCommand(channelSet.channel, channelSet.camera, command)
  }

  override fun onRawFrameDropped(channelIndex: Int, camera: Int, num: Int) {
    runOnUiThread {
      val cameraIndex = cameraIndexOf(channelIndex, camera)

      if (cameraIndex == -1)
        return@runOnUiThread

      FrameMonitor.onFrameDropped(cameraIndex, num)
    }
  }

  override fun onRawFrameReceived(channelIndex: Int, camera: Int) {
    runOnUiThread {
      val cameraIndex = cameraIndexOf(channelIndex, camera)

      if (cameraIndex == -1)
        return@runOnUiThread

      FrameMonitor.onFrameReceived(cameraIndex)
    }
  }

    /**
     * For live temperature
     */
    override fun onReceiveTemperatureSensorInfo(
        channelIndex: Int,
        temperatureSensorInfoList: List<RpStruct.TemperatureSensorInfo>
    ) {
        if (!AppConfig.isSyraRaEnabled())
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
    val uniqueCameraId = CameraMapUtil.getUniqueCameraId(channelIndex, info.camera)
    peopleCountInfos[uniqueCameraId] = info

      updatePeopleCount(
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

        val isSingleScreen = layoutInfo().layoutType() == LayoutUtil.ScreenLayout.LAYOUT_1X1
        val hasVideo = VideoViewHelper.hasVideo()

        val searchEnable = AppConnectionState.isServiceAccount() || siteInfo().isSupportSearch
        val searchVisible = if (AppConnectionState.isServiceAccount()
            && !RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_SEARCH)) false
        else searchEnable
        menu.menu.findItem(R.id.liveEtcMoveToSearch).isVisible = searchVisible

        menu.menu.findItem(R.id.liveEtcVA).isVisible = RjControlWatch.getInstance().hasHeatmap() || RjControlWatch.getInstance().hasPeopleCount()

        menu.menu.findItem(R.id.liveEtcSmartFilter).isVisible = isSingleScreen
                && isFisheyeMode().not()
                && isSmartFilterAvailable() && hasVideo

        menu.menu.findItem(R.id.liveEtcSiteImage).isVisible =
          isSingleScreen && AppConnectionState.connectionData().siteIndex() >= 0 && hasVideo
        menu.menu.findItem(R.id.liveEtcCapture).isVisible = hasVideo
        menu.menu.findItem(R.id.liveEtcScreenRatio).isVisible =
          isScreenRatio().not() && isFisheyeMode().not() && hasVideo
        menu.menu.findItem(R.id.liveEtcVideoRatio).isVisible =
          isScreenRatio() && isFisheyeMode().not() && hasVideo

        menu.menu.findItem(R.id.livePrilaZo).isVisible = RjControlWatch.getInstance().isSupport(RpType.RemoteSupport.REMOTE_SUPPORT_PANIC_RECORD)

        menu.menu.findItem(R.id.liveEtcInformation).isVisible = true
        menu.menu.findItem(R.id.liveEtcEmergencyCall).apply {
            isVisible = AppConfig.isSyraRaEnabled()
                    && siteInfo().isSupportSyraRa
                    && AppConfig.isEmergencyCallEnabled()
                    && TimeZone.getDefault().id.equals("Asia/Seoul", ignoreCase = true)
        }
            // 온습도 메뉴 표시
        menu.menu.findItem(R.id.liveTemperatureSensor).apply {
            isVisible = AppConfig.isSyraRaEnabled()
                    && siteInfo().isSupportSyraRa
        }
        menu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.liveEtcInformation -> {
                    val visibleCameraCount = layoutInfo().cameraIndexes()

                    showInformation(if (visibleCameraCount.size > layoutInfo().maxCount()) layoutInfo().maxCount()
                    else visibleCameraCount.size)
                }
                R.id.livePrilaZo -> {
                    showPrilaZo()
                }
                R.id.liveEtcEmergencyCall -> {
                    showEmergencyCall()
                }
                R.id.liveTemperatureSensor -> {
                    showTemperatureSensor()
                }

                R.id.liveEtcCapture -> capture()
                R.id.liveEtcSiteImage -> showSiteImage()
                R.id.liveEtcMoveToSearch -> {
                    setTransitioning(true)
                    menu.dismiss()

                    AppConnectionState.prepareSearch()
                    if ((AppConnectionState.connectionData().type() == AppConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE)
                        || (AppConnectionState.connectionData().type() == AppConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT)
                    ) {
                        val playList = AppConnectionState.playTargetNames()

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
                                    AppConnectionState.selectPlayTarget(which)
                                    RjControlWatch.getInstance().disconnect()

                                    TransitionActivity.setTransitionType(TransitionActivity.TransitionType.TRANSITION_TYPE_TO_PLAY)

                                    val intent = Intent(applicationContext, TransitionActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                    startActivity(intent)
                                    finish()
                                }
                                .setCancelable(true)
                                .setOnCancelListener { setTransitioning(false) }
                                .show()

                            return@setOnMenuItemClickListener true
                        }

                        AppConnectionState.selectPlayTarget(0)
                    }

                    RjControlWatch.getInstance().disconnect()

                    if (AppConnectionState.connectionData().type() != AppConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT) {
                        AppConnectionState.saveLayoutPosition(layoutInfo().cameraIndexes()[0], layoutInfo().layoutType())
                    }

                    TransitionActivity.setTransitionType(TransitionActivity.TransitionType.TRANSITION_TYPE_TO_PLAY)

                    val intent = Intent(applicationContext, TransitionActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    startActivity(intent)

                    finish()
                }
                R.id.liveEtcScreenRatio, R.id.liveEtcVideoRatio -> {
                    screenView()?.toggleRatio()
                }
                R.id.liveEtcSmartFilter -> {
                    toggleSmartFilter()
                }
                R.id.liveEtcVA -> {
                    val builder = MaterialAlertDialogBuilder(this)
                    val dialogBinding = DialogVaMenuBinding.inflate(layoutInflater)

                    if (RjControlWatch.getInstance().hasHeatmap()) {
                        val RS_text = getText(R.string.RS_HEAT_MAP)
                        val RS_opacity = getText(R.string.RS_OPACITY)
                        dialogBinding.heatMapOpacityLabel.text = "$RS_text $RS_opacity"
                        dialogBinding.heatMapOpacitySeekBar.setProgress(AppSettings.heatMapAlpha() * 100)

                        dialogBinding.heatMapOpacitySeekBar.setOnProgressChangedListener(HeatMapAlphaListener())
                    } else {
                        dialogBinding.heatMapOpacityLabel.visibility = View.GONE
                        dialogBinding.heatMapOpacitySeekBar.visibility = View.GONE
                    }
                    CoroutineScope(o9.u0_2.b()).launch(block = VaMenuDialog(this, builder, dialogBinding))
                }
            }
            true
        }

        menu.show()
    }

  companion object {
    private var mIsLiveActive = false

    fun isLiveActive(): Boolean { return mIsLiveActive }
  }
}
