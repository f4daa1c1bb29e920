/*
 * Connects to the service server described by a stored site entry, then shows the devices and
 * layouts the server sends in two tabs. onCreate loads the entry, registers this activity as the
 * admin listener and starts the connection. RjServiceAdmin then calls back into onConnected,
 * onFullyConnected, onDisconnected and onResponseUri. Events from eventFlow open the live or
 * search screen after an authority check, with the chosen device or layout stored in
 * ConnectionState first. The childActivityOpen and ackListOpen flags decide whether onStop ends
 * the session, and onActivityResult clears them when a child screen returns.
 */
package com.zennenor.android.rasmobile.main.inex

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.ConnectiveBaseActivity
import app.binding.InexServiceBinding
import app.connection.ConnectionState
import app.devices.ConnectType
import app.devices.DeviceListFragment
import app.devices.DeviceViewModel
import app.devices.LayoutListFragment
import app.devices.ServiceConnectEvent
import app.KeyboardHelper
import app.NullUuidChecker
import app.settings.AppConfig
import analytics.AppSettings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.rasmobile.main.acknowledge.ActionAckListActivity
import com.zennenor.android.rasmobile.play.PlayActivity
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * INEX 서비스 서버에 연결하고, 받은 장치/레이아웃 목록에서
 * 라이브 및 검색 화면을 여는 액티비티다.
 */
class INEXServiceActivity : ConnectiveBaseActivity(), DefaultLifecycleObserver, RjServiceAdmin.RjServiceAdminListener {

    /**
     * Assigned at the start of onCreate, before any listener that reads it is registered.
     */
    private lateinit var binding: InexServiceBinding

    /**
     * Supplies the service key used to load the site entry and to tag every device or layout
     * stored in ConnectionState. It also holds the device and layout lists published in
     * handleFullyConnected.
     */
    private val viewModel: DeviceViewModel by viewModels()

    private var liveReconnect = false
    private var playReconnect = false

    /**
     * True while the OTP page, live or search screen is open, so onStop keeps the connection.
     * onActivityResult clears it for request codes 63, 100 and 110.
     */
    private var childActivityOpen = false
    /**
     * Same role for the acknowledgement list, which is opened with request code 61 by the ack
     * button or by a push.
     */
    private var ackListOpen = false

    /**
     * Stays -1 until connect() returns an id in onCreate, and onConnected overwrites it with the
     * id the admin reports. The OTP request and every disconnect use it.
     */
    private var connectionId = -1
    /**
     * Event key from a push. It is read once in onCreate and cleared after the first full
     * connection, so a later full connection does not open the list again.
     */
    private var actionAckEvent: String? = ""
    /**
     * GUID of the device a push points to. handleFullyConnected matches it against the received
     * devices and then clears it.
     */
    private var connectDeviceKey: String? = ""

    /**
     * Push kind. It stays ACTION_ACK unless onCreate reads another kind from the intent.
     */
    private var messageType: PushNotificationData.NotificationKind = PushNotificationData.NotificationKind.ACTION_ACK

    override fun onCreate(savedInstanceState: Bundle?) {
        super<ConnectiveBaseActivity>.onCreate(savedInstanceState)

        binding = InexServiceBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.root, true)

        // Coroutine on the main dispatcher. The database read moves to IO through withContext and
        // its result comes back here, so the view setup that follows runs on the main thread.
        MainScope().launch {
            val connectionData = ConnectionState.getConnectionData().isEnabled()
            viewModel.enabledState().value = connectionData

            val inexSiteInfoData = withContext(Dispatchers.IO) { this@INEXServiceActivity.loadSiteInfo() }

            // Push extras are copied only when present and non-empty; otherwise the field defaults
            // hold.
            if (!intent.getStringExtra("INEX_ACTION_ACK_EVENT_KEY").isNullOrEmpty()) {
                actionAckEvent = intent.getStringExtra("INEX_ACTION_ACK_EVENT_KEY")
            }

            if (!intent.getStringExtra("INEX_CONNECT_DEVICE_KEY").isNullOrEmpty()) {
                connectDeviceKey = intent.getStringExtra("INEX_CONNECT_DEVICE_KEY")
            }

            // The int extra defaults to 0 when absent, and fromCode decides which kind that gives.
            messageType = PushNotificationData.NotificationKind.fromCode(intent.getIntExtra("INEX_MESSAGE_TYPE_KEY", 0))


            liveReconnect = intent.getBooleanExtra("INEX_LIVE_RECONNECT", false)
            playReconnect = intent.getBooleanExtra("INEX_PLAY_RECONNECT", false)

            // Without a site entry there is nothing to connect to. The screen closes with
            // RESULT_CANCELED before any listener or connection is set up.
            if (inexSiteInfoData == null) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return@launch
            }

            binding.topLayout.titleText.text = inexSiteInfoData.name
            binding.topLayout.backButton.setOnClickListener { onBackNavigate() }

            // Two-state colour list: unselected tabs get RC_label06 and the selected tab gets
            // RC_main. A ColorStateList uses the first state set that matches.
            binding.tabLayout.setTabTextColors(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_selected),
                        intArrayOf(android.R.attr.state_selected)
                    ),
                    intArrayOf(
                        ThumbnailHelper.resolveThemeColor(this@INEXServiceActivity, R.attr.RC_label06),
                        ThumbnailHelper.resolveThemeColor(this@INEXServiceActivity, R.attr.RC_main)
                    )
                )
            )

            binding.searchEditText.addTextChangedListener(SearchTextWatcher(this@INEXServiceActivity))
            // Done on the keyboard clears focus, hides the keyboard and consumes the action. Other
            // actions return false, so default handling still runs.
            binding.searchEditText.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.searchEditText.clearFocus()
                    KeyboardHelper.hideKeyboard(this@INEXServiceActivity, v, window)
                    return@setOnEditorActionListener true
                }

                false
            }

            // OTP URI를 요청한다. 응답은 onResponseUri()로 들어온다.
            binding.otpRequestButton.setOnClickListener {
                RjServiceAdmin.getInstance().sendRequestUri(connectionId, 0, 4)
            }

            // The connection info built from the stored entry serves both the FEN check below and
            // connect().
            val connectInfo: RpStruct.DeviceConnectInfo = RpConverter.toConnectInfoFromSiteData(
                inexSiteInfoData,
                RpConverter.ConnectionType.CONNECTION_TYPE_SERVICE_ADMIN
            )

            // Action Ack 관련 이벤트
            if (AppConfig.isInexSupported()) {
                // The flag is set before starting the list, so onStop, which runs as this screen
                // is covered, does not end the session.
                binding.ackButton.setOnClickListener {
                    val intent = Intent(this@INEXServiceActivity, ActionAckListActivity::class.java)
                    ackListOpen = true
                    startActivityForResult(intent, 61)
                }
            } else {
                // Without support, both the button and its new-item icon are removed from the
                // layout.
                binding.ackButton.visibility = View.GONE
                binding.ackNewIcon.visibility = View.GONE
            }

            // Shown until handleFullyConnected or onDisconnected hides it.
            showLoadingMessage("", true, getString(R.string.RS_DISCONNECT))
            // The listener is registered before connect() so that connection callbacks reach this
            // activity.
            RjServiceAdmin.getInstance().setAdminListener(this@INEXServiceActivity)
            // The icon change is posted with runOnUiThread before touching views. An ack of
            // UNKNOWN type leaves the icon as it is.
            RjServiceAdmin.getInstance().setActionAckListener { actionAck: RpStruct.ActionAck ->
                runOnUiThread {
                    if (actionAck.reqType != RpType.ActionAckType.ACTION_ACK_TYPE_UNKNOWN) {
                        this@INEXServiceActivity.setLiveButtonVisible(true)
                    }
                }
            }

            // The new-ack icon starts hidden until an ack arrives.
            setLiveButtonVisible(false)

            // FEN addresses need the FEN server set on RjCore first. A failure reports a
            // resolve-fail disconnect, which posts a toast and finish.
            if (connectInfo.addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                if (!RjCore.getInstance()
                        .setFenServer(connectInfo.fenServerAddress, connectInfo.fenServerPort)
                ) {
                    onDisconnected(RpType.DisconnectReason.DISCONNECT_REASON_FEN_RESOLVE_FAIL)
                }
            }

            // 서비스 서버 연결 시작.
            connectionId = RjServiceAdmin.getInstance().connect(
                connectInfo, App.getAppContext().packageName,
                AppSettings.getOrCreateUuid(), true, false
            )
        }

        // List events are collected only while the activity is at least STARTED. Collection is
        // cancelled on stop and started again on start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeEvents()
            }
        }
    }

    /**
     * When the base class reports the loading view hidden, the screen leaves the same way it does
     * on back.
     */
    override fun onLoadingHidden() {
        onBackNavigate()
    }

    /**
     * Empties the launching intent of its extras, action, data and flags. It then disconnects the
     * current connection and returns RESULT_OK.
     */
    override fun onBackNavigate() {
        intent.replaceExtras(Bundle())
        intent.action = ""
        intent.data = null
        intent.flags = 0
        RjServiceAdmin.getInstance().disconnect(connectionId)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        super<ConnectiveBaseActivity>.onDestroy()
    }

    override fun onStop() {
        super<ConnectiveBaseActivity>.onStop()

        // A stop that is not part of finishing, with no child screen or ack list open, ends the
        // session. It disconnects, drops the listener and finishes with result 50001 and this
        // intent. The non-short-circuit and reads all three flags.
        if (!this.isFinishing and !childActivityOpen and !ackListOpen) {
            RjServiceAdmin.getInstance().disconnect(connectionId)
            RjServiceAdmin.getInstance().setAdminListener(null)
            setResult(50001, intent)
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Registered again on every return from a child screen, whatever the request code, with
        // the same behaviour as in onCreate.
        RjServiceAdmin.getInstance().setActionAckListener { actionAck: RpStruct.ActionAck ->
            runOnUiThread {
                if (actionAck.reqType != RpType.ActionAckType.ACTION_ACK_TYPE_UNKNOWN) {
                    this.setLiveButtonVisible(true)
                }
            }
        }

        when (requestCode) {
            // The OTP page has closed.
            63 -> childActivityOpen = false

            61 -> {
                ackListOpen = false
                // The ack list has closed, and the new-ack icon stays hidden until another ack
                // arrives.
                setLiveButtonVisible(false)
            }

            100,
            110 -> {
                childActivityOpen = false
                // Results 50002 and 50003 end this screen too: it disconnects and passes the same
                // code up. Any other result is read as a disconnect reason.
                when (resultCode) {
                    50002,
                    50003 -> {
                        RjServiceAdmin.getInstance().disconnect(connectionId)
                        setResult(resultCode)
                        finish()
                    }
                    else -> showDisconnectReason(requestCode, resultCode, data)
                }
            }
        }

    }

    /**
     * 연결 ID를 저장한다.
     * @param connectionId Connection ID
     */
    override fun onConnected(connectionId: Int, requested: Boolean) {
        // Replaces the id that connect() returned in onCreate.
        this.connectionId = connectionId
    }

    /**
     * 서비스 연결이 끊기면 호출된다.
     * @param reason 연결이 해제 된 이유.
     */
    override fun onDisconnected(reason: RpType.DisconnectReason) {
        // Work is posted to the UI thread before touching views. A logout closes quietly and any
        // other reason shows a toast. Both cases return RESULT_OK and finish.
        runOnUiThread {
            hideLoading()
            if (reason != RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT) {
                Toast.makeText(this, getString(R.string.RS_FAIL) + ": " + DisplayFormatter
                        .disconnectReasonText(this, reason), Toast.LENGTH_SHORT).show()
            }
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 연결이 완료되어 권한, 장치, 레이아웃 목록을 받은 시점에 호출된다.
     * @param authorities 기능 사용 권한 목록
     * @param devices 장치 목록
     * @param layouts 페이지 레이아웃 목록
     */
    override fun onFullyConnected(
        authorities: ArrayList<RpType.ServiceUserAuthority>,
        devices: ArrayList<RpStruct.RootDevice>,
        layouts: ArrayList<RpStruct.RootLayout>
    ) {
        // MainScope runs on the main dispatcher, so the view updates in handleFullyConnected
        // happen on the main thread whichever thread calls this.
        MainScope().launch {
            handleFullyConnected(
                devices = devices,
                layouts = layouts,
                activity = this@INEXServiceActivity
            )
        }
    }

    override fun onResponseQueryPushNotification(isSuccess: Boolean) {

    }

    override fun onResponseServiceNetworkInfo(serviceGUID: String, redirectInfo: MutableList<RpStruct.RedirectionNetworkInfo>, failoverInfo: MutableList<RpStruct.FailoverNetworkInfo>) {

    }

    override fun onResponseUri(requestId: Int, result: Int, response: String) {
        MainScope().launch {
            // requestId and result are not examined. The response string becomes the page URI, and
            // the user id and password come from the site entry. Both are null when the entry is
            // missing.
            val siteInfo = withContext(Dispatchers.IO) { loadSiteInfo() }

            val intent = Intent(this@INEXServiceActivity, INEXOtpWebViewActivity::class.java)
            intent.putExtra("URI", response)
            intent.putExtra("ID", siteInfo?.userId)
            intent.putExtra("PW", siteInfo?.password)
            // Set before starting the page, so onStop keeps the connection while the page is
            // shown.
            childActivityOpen = true
            startActivityForResult(intent, 63)
        }
    }

    // The iNEX service's own site entry
    private suspend fun loadSiteInfo(): SiteInfoData? = SiteInfoDataBase.getSiteByKey(this, viewModel.serviceKey())

    // A live or search screen closed on a disconnect: tells the user why
    private fun showDisconnectReason(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result codes are read as DisconnectReason numbers, and a code with no matching reason
        // returns early. UNKNOWN and LOGOUT show nothing.
        val reason = RpType.DisconnectReason.forNumber(resultCode) ?: return
        if (reason != RpType.DisconnectReason.DISCONNECT_REASON_UNKNOWN && reason != RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT) {
            Toast.makeText(this, DisplayFormatter.disconnectReasonText(this, reason), Toast.LENGTH_SHORT).show()
        }
    }

    // Opens what the device and layout lists ask for
    private suspend fun observeEvents() {
        // Each event opens a screen according to its connectType: device types use event.device
        // and layout types use event.layout. This suspends for as long as the surrounding
        // repeatOnLifecycle block stays active.
        eventFlow.collect { event ->
            when (event.connectType) {
                ConnectType.DEVICE_LIVE -> startLiveDevice(event.device)
                ConnectType.DEVICE_PLAY -> startSearchDevice(event.device)
                ConnectType.LAYOUT_LIVE -> startLive(event.layout)
                ConnectType.LAYOUT_PLAY -> startSearch(event.layout)
            }
        }
    }

    // Shows the service's devices and layouts in their tabs, then opens what a push asked for
    private fun handleFullyConnected(devices: ArrayList<RpStruct.RootDevice>, layouts: ArrayList<RpStruct.RootLayout>, activity: INEXServiceActivity) {
        // Hides the loading view shown in onCreate and publishes both lists in the view model.
        hideLoading()
        viewModel.devices().value = devices
        viewModel.layouts().value = layouts
        // The adapter and tab mediator are created only once; a later full connection only
        // refreshes the lists and tab titles. Position 0 is the device tab and 1 is the layout
        // tab.
        if (binding.viewPager.adapter == null) {
            binding.viewPager.adapter = object : FragmentStateAdapter(activity) {
                override fun createFragment(position: Int): Fragment = if (position == 0) DeviceListFragment() else LayoutListFragment()
                override fun getItemCount(): Int = 2
            }
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
        }
        // Titles carry the counts: 3 devices and 2 layouts give labels ending in (3) and (2). They
        // are set after attach so that the mediator's tabs exist.
        binding.tabLayout.getTabAt(0)?.text = getString(R.string.RS_DEVICE) + " (" + devices.size + ")"
        binding.tabLayout.getTabAt(1)?.text = getString(R.string.RS_LAYOUT) + " (" + layouts.size + ")"

        // Push routing is checked in order. VOIP_ON with a matching device rings live. Otherwise,
        // ACTION_ACK with an event key opens the ack list at that event when supported. Otherwise,
        // a matching device opens live without ringing, and nothing opens if none applies.
        val device = devices.firstOrNull { it.guidString == connectDeviceKey }
        if (messageType == PushNotificationData.NotificationKind.VOIP_ON && device != null) {
            startRingingLive(device, 0)
        } else if (messageType == PushNotificationData.NotificationKind.ACTION_ACK && !actionAckEvent.isNullOrEmpty() && AppConfig.isInexSupported()) {
            ackListOpen = true
            startActivityForResult(Intent(this, ActionAckListActivity::class.java).putExtra("INEX_ACTION_ACK_EVENT_KEY", actionAckEvent), 61)
        } else if (device != null) {
            startLiveDeviceSilently(device, 0)
        }
        // Both keys are cleared so that a later full connection opens nothing from the push.
        actionAckEvent = ""
        connectDeviceKey = ""
    }

    private fun setLiveButtonVisible(show: Boolean) {
        // Only ackNewIcon changes. INVISIBLE keeps its place in the layout, and without support
        // the icon is never shown.
        binding.ackNewIcon.visibility = if (AppConfig.isInexSupported() && show) View.VISIBLE else View.INVISIBLE
    }

    private fun hasConnectableDevice(devices: List<RpStruct.ChildDevice>): Boolean {
        // True when at least one child device maps to a streaming service GUID that is not the
        // null UUID. fold visits every device, so each one is queried, and an empty list gives
        // false.
        return devices.fold(false) { acc, device ->
            !NullUuidChecker.isNullUuid(
                RjServiceAdmin.getInstance().getStreamingServiceGuidFromCameraGuid(device.guidString, false)
            ) || acc
        }
    }

    /// ---------------------------------------
    /// INEX 자식 액티비티 (라이브/검색 화면)를 연다.
    /// @param requestCode 100: 라이브, 110: 검색.
    /// ---------------------------------------
    private fun launchChildActivity(requestCode: Int) {
        // Only 100, live, and 110, search, open a screen and set childActivityOpen; any other code
        // returns without change.
        val intentClass = when (requestCode) {
            100 -> {
                childActivityOpen = true
                LiveActivity::class.java
            }

            110 -> {
                childActivityOpen = true
                PlayActivity::class.java
            }

            else -> return
        }
        // The started screen gets no extras; what it shows has already been put into
        // ConnectionState.
        startActivityForResult(Intent(this, intentClass), requestCode)
    }

    /// ---------------------------------------
    /// 선택한 장치를 벨(RINGING) 상태로 라이브 화면에 연다.
    ///
    /// @param device : 영상 요청 장치
    /// @param layoutIndex : 화면 위치
    /// ---------------------------------------
    private fun startRingingLive(device: RpStruct.RootDevice?, layoutIndex: Int) {

        // 벨 기능
        // live 기능 사용 가능 (동영상 기능 사용 가능)
        if (!RjServiceAdmin.getInstance()
                .hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_LIVE)
        ) {
            // The authority check comes before any ConnectionState change, so a refused request
            // leaves the stored selection untouched. Unlike the silent path, this one also sets
            // the call status to RINGING.
            Toast.makeText(this@INEXServiceActivity, getString(R.string.RS_NO_AUTHORITY), Toast.LENGTH_SHORT).show()
            return
        }

        // Set the selected devicePosition to the connection data.
        ConnectionState.setServiceDevice(viewModel.serviceKey(), device)

        // Set the num of split to the connection data.
        ConnectionState.setLayout(layoutIndex, PageLayoutHelper.LayoutSize.LAYOUT_1X1)

        // set CallState
        ConnectionState.setCallStatus(ConnectionState.CallStatus.RINGING)

        // Live 화면으로 이동.
        launchChildActivity(100)
    }

    /**
     * 선택한 장치를 라이브 화면에 연다.(벨 기능이 아닌 경우)
     * @param device 영상 요청 장치
     * @param layoutIndex 화면 위치
     */
    private fun startLiveDeviceSilently(device: RpStruct.RootDevice?, layoutIndex: Int) {
        // live 기능 사용 가능 (동영상 기능 사용 가능)
        if (!RjServiceAdmin.getInstance()
                .hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_LIVE)
        ) {
            // Same steps as startRingingLive, except that the call status is left as it is.
            Toast.makeText(this@INEXServiceActivity, getString(R.string.RS_NO_AUTHORITY), Toast.LENGTH_SHORT).show()
            return
        }

        // Set the selected devicePosition to the connection data.
        ConnectionState.setServiceDevice(viewModel.serviceKey(), device)

        // Set the num of split to the connection data.
        ConnectionState.setLayout(layoutIndex, PageLayoutHelper.LayoutSize.LAYOUT_1X1)

        // Live 화면으로 이동.
        launchChildActivity(100)
    }

    /**
     * 선택한 레이아웃의 장치들을 라이브 화면에 연다.
     * 연결 가능한 장치가 없으면 알림만 표시한다.
     *
     * @param layout 선택한 RootLayout
     */
    fun startLive(layout: RpStruct.RootLayout)
    {
        // Live needs SERVICE_USER_AUTHORITY_LIVE. The layout is stored only after both checks
        // pass.
        if (!RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_LIVE)) {
            Toast.makeText(this@INEXServiceActivity, getString(R.string.RS_NO_AUTHORITY), Toast.LENGTH_SHORT).show()
            return
        }

        // 연결 가능한 장치가 하나 이상 있어야 함.
        if (!hasConnectableDevice(layout.childDevicesList)) {
            Toast.makeText(this@INEXServiceActivity, getString(R.string.DISCONNECT_REASON_NO_CONNECTABLE_DEVICE), Toast.LENGTH_SHORT).show()
            return
        }

        // layout  select 여기서 진행.
        ConnectionState.setServiceLayout(viewModel.serviceKey(), layout)

        // Live 화면으로 이동.
        launchChildActivity(100)
    }

    /**
     * 선택한 레이아웃으로 검색할 서비스 또는 장치를 고른다.
     *
     * @param layout 선택한 RootLayout
     */
    fun startSearch(layout: RpStruct.RootLayout?)
    {
        // Search needs SERVICE_USER_AUTHORITY_SEARCH. A null layout is passed on to
        // ConnectionState as it is.
        if(!RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_SEARCH)) {
            Toast.makeText(this@INEXServiceActivity, getString(R.string.RS_NO_AUTHORITY), Toast.LENGTH_SHORT).show()
            return
        }

        // layout  select 여기서 진행.
        ConnectionState.setServiceLayout(viewModel.serviceKey(), layout)

        // 검색 대상 선택
        showServiceOrDeviceChooser()
    }

    /**
     * 선택한 장치를 라이브 화면에 연다.
     *
     * @param device 영상 요청 장치
     */
    fun startLiveDevice(device: RpStruct.RootDevice)
    {
        // Unlike the silent and ringing paths, this path leaves the stored layout size unchanged.
        if (!RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_LIVE)) {
            Toast.makeText(this@INEXServiceActivity, getString(R.string.RS_NO_AUTHORITY), Toast.LENGTH_SHORT).show()
            return
        }

        // device  select 여기서 진행
        ConnectionState.setServiceDevice(viewModel.serviceKey(), device)

        // Live 화면으로 이동.
        launchChildActivity(100)
    }

    /**
     * 선택한 장치로 검색할 서비스 또는 장치를 고른다.
     *
     * @param device 영상 요청 장치
     */
    fun startSearchDevice(device: RpStruct.RootDevice)
    {
        if (!RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_SEARCH)) {
            Toast.makeText(this@INEXServiceActivity, getString(R.string.RS_NO_AUTHORITY), Toast.LENGTH_SHORT).show()
            return
        }

        // device  select 여기서 진행.
        ConnectionState.setServiceDevice(viewModel.serviceKey(), device)

        // 검색 대상 선택
        showServiceOrDeviceChooser()
    }

    /**
     * 선택한 장치와 시작 시간으로 검색할 서비스 또는 장치를 고른다.
     *
     * @param device 영상 요청 장치
     * @param startTime 검색 시작 시간
     * @param layoutPositionInfo 화면 위치
     */
    private fun startSearchDeviceAt(device: RpStruct.RootDevice?, startTime: RpStruct.DateTime, layoutPositionInfo: Int)
    {
        // Besides the device, this stores a 1x1 layout at the given position and startTime through
        // setTime before the choice is shown.
        if (!RjServiceAdmin.getInstance().hasUserAuthority(RpType.ServiceUserAuthority.SERVICE_USER_AUTHORITY_SEARCH)) {
            Toast.makeText(this@INEXServiceActivity, getString(R.string.RS_NO_AUTHORITY), Toast.LENGTH_SHORT).show()
            return
        }

        // device  select 여기서 진행.
        ConnectionState.setServiceDevice(viewModel.serviceKey(), device)
        ConnectionState.setLayout(layoutPositionInfo, PageLayoutHelper.LayoutSize.LAYOUT_1X1)
        ConnectionState.setTime(startTime, 0, false, false)

        // 검색 대상 선택
        showServiceOrDeviceChooser()
    }

    /**
     * 검색할 서비스 또는 장치를 선택하고 검색 화면을 연다.
     */
    private fun showServiceOrDeviceChooser() {
        // The choices are built from ConnectionState after the device or layout has been stored.
        val listItems = ConnectionState.buildListItems()
        when (listItems.size) {
            0 -> {
                Toast.makeText(this, getString(R.string.DISCONNECT_REASON_NO_CONNECTABLE_DEVICE), Toast.LENGTH_SHORT).show()
            }

            1 -> {
                // When there is only one element, it is selected and isn't shown directly.
                ConnectionState.selectListItem(0)
                launchChildActivity(110)
            }

            else -> {
                // With several choices, the tapped index is selected and search opens. Cancelling
                // the dialog launches nothing.
                MaterialAlertDialogBuilder(this).setTitle(R.string.RS_SELECT_SERVICE_OR_DEVICE)
                    // Apply items
                    .setItems(listItems.toTypedArray()) { _, which ->
                        ConnectionState.selectListItem(which)
                        launchChildActivity(110)
                    }
                    .setCancelable(true).show()
            }
        }
    }

    /**
     * Shared by every instance, and observeEvents collects it while started. New collectors get no
     * replay. With one extra buffer slot and DROP_OLDEST, a slow collector sees only the newest
     * pending event, so of two quick events only the second is handled. Emissions made while
     * nothing collects are lost.
     */
    companion object
    {
        /**
         * 서비스 연결 이벤트를 전달하는 flow
         */
    val eventFlow = MutableSharedFlow<ServiceConnectEvent>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }
}
