/*
 * Shows the list of registered sites and routes each per-site action (play, live view, detail,
 * action service, favorite toggle, bottom control panel) to other activities or to coroutine tasks
 * that take the list position. It also acts on the launch intent: push acknowledgements, push-list
 * jumps, intercom pushes and deep links. Any link that arrives while the app is locked is held in
 * pendingLink and replayed by processPendingAction. On a normal launch it checks the status of
 * each eligible site one at a time, using sites, progressIndex, totalCount and syraRaStopped as
 * shared state. When no site is stored yet, it offers to import data from an older installed app
 * through a file-pick intent.
 */
package com.zennenor.android.rasmobile.main.list

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.zxing.integration.android.IntentIntegrator
import app.base.ConnectiveBaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.barcode.CustomBarcodeCaptureActivity
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.detail.SiteDetailActivity
import com.zennenor.android.rasmobile.main.listedit.ListEditActivity
import com.zennenor.android.rasmobile.push.PushListActivity
import com.zennenor.android.rasmobile.setting.SettingActivity
import com.zennenor.android.rasmobile.tfa.TFAListActivity
import com.zennenor.android.rasmobile.util.NetworkUtil
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.util.RjUtil
import app.settings.AppConfig
import app.connection.ConnectionState
import app.binding.SiteListBinding
import app.IntentFactory
import app.KeyboardHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import analytics.AppSettings
import syrara.SyraRaControlView
import syrara.SyraRaController
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

/**
 * Implements SiteListAdapter.SiteActionListener, so the adapter reports row events here by list
 * index, and usually a key string, rather than by passing the site object.
 */
class MainActivity : ConnectiveBaseActivity(), SiteListAdapter.SiteActionListener {
    internal lateinit var binding: SiteListBinding
    /**
     * Nullable because it is created inside onCreate; every use goes through ?. so calls made
     * before creation are skipped.
     */
    internal var siteAdapter: SiteListAdapter? = null
    private var syraRaView: SyraRaControlView? = null

    /**
     * Indexed by progressIndex during the sequential status check, so it must hold at least
     * totalCount entries while that check runs.
     */
    internal val sites = ArrayList<SiteInfoData>()
    /**
     * Closes the bottom control panel when the app-wide "to background" local broadcast arrives;
     * registered in onCreate and unregistered in onDestroy.
     */
    private var toBackgroundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is nullable; the nullable String equals returns false for a null action,
            // so such intents are ignored.
            if (intent.action.equals("com.zennenor.android.rasmobile.main.action.tobackground")) {
                // The close runs on the main dispatcher because it changes views.
                MainScope().launch {
                    syraRaView?.let {
                        if (it.isVisible) {
                            it.close()
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigned in onCreate before the receiver is registered; onDestroy relies on that assignment
     * having happened.
     */
    private lateinit var broadcastManager: LocalBroadcastManager

    companion object

    /**
     * Holds only the most recent link received while locked; a second link arriving before unlock
     * replaces the first.
     */
    private var pendingLink: RpStruct.LinkParseData? = null

    /**
     * Result launchers are registered as field initializers, because registration has to happen
     * before the activity reaches the STARTED state.
     */
    internal val addSiteLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAddSiteResult(result)
        }

    private val editLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onEditResult(result)
        }

    private val importLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onImportResult(result)
        }

    private val detailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onDetailResult(result)
        }

    /**
     * Reverses showAddMenu: restores the status bar colour changed there, hides the dimmed overlay
     * and shows the floating add button again.
     */
    private fun hideAddMenu() {
        restoreStatusBarColor()
        binding.siteAddSelectLayout.visibility = View.GONE
        binding.addFloatingButton.show()
    }

    // 셀프가드 상태 조회 중단 여부
    private var syraRaStopped = false
    /**
     * Number of sites to check, set from SyraRaSiteCountLoader in onCreate; it is the upper bound
     * for progressIndex.
     */
    private var totalCount = 0
    /**
     * -1 means no status check is running; onLoadingHidden and finishProgress both test or reset
     * this value.
     */
    internal var progressIndex = -1

    /**
     * When the screen is locked the link is only stored, and processPendingAction replays it
     * later; otherwise LinkActionCoroutine handles it on the main scope.
     */
    internal fun handleLink(data: RpStruct.LinkParseData) {
        if (isLocked()) {
            pendingLink = data
            return
        }
        MainScope().launch(block = LinkActionCoroutine(data, this@MainActivity))
    }

    /**
     * Each call handles at most one site: it reads sites[progressIndex], advances the index,
     * updates the counter text and asks SyraRaController for that site's status. Once the index
     * reaches totalCount, or after cancellation sets syraRaStopped, it ends the run with
     * finishProgress instead.
     */
    internal fun nextSyraRaStatus() {
        MainScope().launch {
            // Requires progressIndex to be a valid index into sites whenever it is below
            // totalCount.
            if (progressIndex < totalCount && !syraRaStopped) {
                val site = sites[progressIndex]
                progressIndex += 1
                // The index is advanced before the text is shown, so the counter shows how many
                // sites have been started.
                runOnUiThread { showProgressText() }
                SyraRaController.checkStatus(site.primaryKey, UiThreadStatusListener(this@MainActivity))
            } else {
                runOnUiThread { finishProgress() }
            }
        }
    }

    /**
     * Example: with totalCount 5, the first call to nextSyraRaStatus moves progressIndex from 0 to
     * 1, so this shows "1 / 5".
     */
    private fun showProgressText() {
        val text = String.format("%d / %d", progressIndex, totalCount)
        setLoadingMessage(text)
    }

    /**
     * progressIndex is reset before hideLoading. If hiding the loading view calls back into
     * onLoadingHidden, that method then sees -1 and skips a second refresh.
     */
    private fun finishProgress() {
        progressIndex = -1
        syraRaStopped = true
        siteAdapter?.notifyDataSetChanged()
        hideLoading()
    }

    /***************************************************************************/
    // 키보드 관련
    private fun launchNormalSearch() {
        // The sort and search title buttons are hidden, but not removed, so the search field takes
        // their place without the toolbar layout shifting.
        binding.titleSiteArrangementButton.visibility = View.INVISIBLE
        binding.titleSiteSearchButton.visibility = View.INVISIBLE
        fadeIn(binding.listSearchInputArea)
        KeyboardHelper.showKeyboard(this, binding.listSearchEditText, window)
        // An empty filter string starts the search with the full list visible.
        siteAdapter?.filter("")
    }

    /**
     * Before opening the add menu, clears any search in progress in the same way as closeSearch,
     * so the list is no longer filtered behind the overlay.
     */
    private fun showAddMenu(view: View) {
        binding.listSearchEditText.setText("")
        binding.listSearchInputArea.visibility = View.INVISIBLE
        KeyboardHelper.hideKeyboard(this, view, window)
        binding.titleSiteSearchButton.visibility = View.VISIBLE
        binding.titleSiteArrangementButton.visibility = View.VISIBLE
        siteAdapter?.resetFilter()
        binding.addFloatingButton.hide()
        binding.siteAddSelectLayout.bringToFront()
        binding.siteAddSelectLayout.visibility = View.VISIBLE

        // The height is 0 before the first layout pass. In that case a fixed 90dp is used; for
        // example, at a display density of 3.0 that becomes 270 pixels of slide distance.
        val barHeight = binding.siteAddSelectButtonLayout.height.toFloat()
        val offset =
            if (barHeight <= 0f) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                90f,
                resources.displayMetrics
            ) else barHeight

        // The status bar is dimmed to match the overlay; hideAddMenu and refreshAfterClose undo
        // this with restoreStatusBarColor.
        setStatusBarColorTemporarily(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_blackDim65))

        // 메뉴를 아래로 내린 뒤 위로 올린다.
        binding.siteAddSelectButtonLayout.animate()
            .translationY(offset)
            .withLayer()
            .setDuration(0)
            .withEndAction {
                binding.siteAddSelectButtonLayout.animate()
                    .translationY(0f)
                    .withLayer()
                    .setDuration(150)
                    .start()
            }
    }

    /**
     * Request code 41 is the value matched in onActivityResult, where the scanned QR contents are
     * parsed.
     */
    private fun openBarcodeScan(view: View) {
        IntentIntegrator(this).setOrientationLocked(false)
            .setCaptureActivity(CustomBarcodeCaptureActivity::class.java).setBeepEnabled(false)
            .setDesiredBarcodeFormats("QR_CODE")
            .setRequestCode(41).initiateScan()
    }

    private fun startListEdit(view: View) {
        editLauncher.launch(Intent(this, ListEditActivity::class.java))
    }

    private fun startPushList(view: View) {
        binding.pushNewMark.visibility = View.INVISIBLE
        // runBlocking waits for SaveValueCoroutine to finish on the main thread before the push
        // list opens, so that screen starts after the value has been saved.
        runBlocking(block = SaveValueCoroutine(this@MainActivity))
        val intent = Intent(this, PushListActivity::class.java)
        startActivity(intent)
    }

    private fun startTfaList(view: View) {
        val intent = Intent(this, TFAListActivity::class.java)
        startActivity(intent)
    }

    private fun startSettings(view: View) {
        val intent = Intent(this, SettingActivity::class.java)
        startActivity(intent)
    }

    private fun closeSearch(view: View) {
        binding.listSearchEditText.setText("")
        binding.listSearchInputArea.visibility = View.INVISIBLE
        KeyboardHelper.hideKeyboard(this, binding.listSearchEditText, window)
        binding.titleSiteSearchButton.visibility = View.VISIBLE
        binding.titleSiteArrangementButton.visibility = View.VISIBLE
        siteAdapter?.resetFilter()
    }

    /**
     * Returns true only for the Done action, which consumes it and closes the keyboard; other
     * actions return false and keep their default handling.
     */
    private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            binding.listSearchEditText.clearFocus()
            KeyboardHelper.hideKeyboard(this, v, window)
            return true
        }
        return false
    }

    private fun startAddByLocalScan(view: View) {
        val intent = IntentFactory.createSiteAddIntent(
            this@MainActivity,
            IntentFactory.SiteAddIntentType.SITE_ADD_INTENT_TYPE_LOCAL_SCAN
        )
        // The launcher is started before the menu is hidden; the result arrives later in
        // onAddSiteResult, whatever way the site was added.
        addSiteLauncher.launch(intent)
        hideAddMenu()
    }

    private fun startAddByAddress(view: View) {
        val intent = IntentFactory.createSiteAddIntent(
            this@MainActivity,
            IntentFactory.SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS
        )
        addSiteLauncher.launch(intent)
        hideAddMenu()
    }

    private fun startAddByFen(view: View) {
        val intent = IntentFactory.createSiteAddIntent(
            this@MainActivity,
            IntentFactory.SiteAddIntentType.SITE_ADD_INTENT_TYPE_FEN
        )
        addSiteLauncher.launch(intent)
        hideAddMenu()
    }

    private fun startAddByQr(view: View) {
        val intent = IntentFactory.createSiteAddIntent(
            this@MainActivity,
            IntentFactory.SiteAddIntentType.SITE_ADD_INTENT_TYPE_QR
        )
        addSiteLauncher.launch(intent)
        hideAddMenu()
    }

    private fun hideAddMenuClick(v: View) {
        hideAddMenu()
    }

    /**
     * Runs when the loading overlay is dismissed, including by its cancel button. If a status run
     * is active, setting syraRaStopped makes the next nextSyraRaStatus call end the run instead of
     * checking another site.
     */
    override fun onLoadingHidden() {
        if (progressIndex >= 0) {
            syraRaStopped = true
            progressIndex = -1
            siteAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Re-read on resume and after the add and edit screens return, so unlocks changed elsewhere
     * show up without restarting this screen.
     */
    private fun refreshMenuButtons() {
        val appSettings = AppSettings
        val showTfa = appSettings.getIsUnlockTfaFunction()
        val showPush = appSettings.getIsUnlockPushFunction()
        binding.tfaButton.visibility = if (showTfa) View.VISIBLE else View.GONE

        // The push button is shown only when the push function is unlocked and the app
        // configuration supports push.
        binding.pushButton.visibility =
            if (!showPush || !AppConfig.isPushSupported()) View.GONE else View.VISIBLE
    }

    /**
     * The flag chooses the old-app URI mode: onFenToggle passes false and onCall passes true.
     */
    private fun playSite(index: Int, flag: Boolean) {
        MainScope().launch(block = OldAppUriLauncher(flag, this@MainActivity, index))
    }

    /**
     * The favorite toggle runs entirely on the IO dispatcher; the list refresh is expected to come
     * from the observed site data rather than from here.
     */
    override fun onSelect(index: Int) {
        MainScope().launch {
            withContext(Dispatchers.IO, ToggleFavoriteTask(this@MainActivity, index))
        }
    }

    /**
     * When the development setting forces old-app URIs, it skips loading the site and the network
     * check and goes straight to playSite.
     */
    override fun onFenToggle(index: Int, flag: Boolean) {
        MainScope().launch {
            if (AppSettings.getIsDevelopmentForceConnectOldAppUri()) {
                playSite(index, false)
                return@launch
            }
            // The site is loaded on IO; a null result, such as no row for that index, ends the
            // action silently.
            val site = withContext(Dispatchers.IO, SiteDataLoader(this@MainActivity, AtomicReference(index)))
                ?: return@launch
            // Only sites that support search start playback, after the network check; any other
            // site shows an "unsupported product" toast.
            if (site.isSupportSearch) {
                NetworkUtil.checkNetworkAndRun(this@MainActivity, flag, StartPlayAction(index, site, this@MainActivity))
            } else {
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.DISCONNECT_REASON_UNSUPPORTED_PRODUCT),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Same development bypass as onFenToggle, but uses the live-view flag; otherwise
     * StartLiveAction runs once the network check allows it.
     */
    override fun onCall(index: Int, flag: Boolean, key: String) {
        if (AppSettings.getIsDevelopmentForceConnectOldAppUri()) {
            playSite(index, true)
            return
        }
        NetworkUtil.checkNetworkAndRun(this@MainActivity, flag, StartLiveAction(index, key, this@MainActivity))
    }

    /**
     * The detail intent carries no extras, so the selected index and key are stored in
     * ConnectionState before it is launched.
     */
    override fun onDetail(index: Int, key: String) {
        ConnectionState.setRegistered(index, key)
        detailLauncher.launch(Intent(this, SiteDetailActivity::class.java))
    }

    override fun onAction(index: Int, flag: Boolean, key: String) {
        NetworkUtil.checkNetworkAndRun(this@MainActivity, flag, StartInexServiceAction(index, key, this@MainActivity))
    }

    /**
     * The control panel is created on the first call and reused after that. Its callbacks may be
     * invoked off the main thread, so each one posts its UI work with runOnUiThread.
     */
    override fun onEdit(index: Int) {
        if (syraRaView == null) {
            syraRaView =
                SyraRaControlView(
                    this@MainActivity,
                    findViewById<ViewGroup>(android.R.id.content),
                    object : SyraRaControlView.Callback {
                        override fun showProgress() {
                            runOnUiThread { showDimProgress(this@MainActivity) }
                        }

                        override fun hideProgress() {
                            runOnUiThread { hideDimProgress(this@MainActivity) }
                        }

                        override fun onClose() {
                            // 팝업 닫을 경우 새로고침 준다.
                            runOnUiThread { refreshAfterClose(this@MainActivity) }
                        }
                    }
                )
        }
        // 하단매뉴 활성화 할 경우 상단 인터페이스들 클리어 처리
        binding.listSearchEditText.setText("")
        // Resets the search UI in the same way as closeSearch, except that it hides the keyboard
        // from the content root because there is no clicked view.
        binding.listSearchInputArea.visibility = View.INVISIBLE
        KeyboardHelper.hideKeyboard(this, findViewById<View>(android.R.id.content), window)
        binding.titleSiteSearchButton.visibility = View.VISIBLE
        binding.titleSiteArrangementButton.visibility = View.VISIBLE
        siteAdapter?.resetFilter()
        binding.addFloatingButton.hide()

        // Dimmed like the add menu; the panel's onClose callback restores the colour in
        // refreshAfterClose.
        setStatusBarColorTemporarily(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_blackDim65))

        // 하단 메뉴 표시
        syraRaView?.show(index)
    }

    /**
     * Shows the overlay with an empty message and a cancel label, used while the control panel
     * waits on work.
     */
    private fun showDimProgress(activity: MainActivity) {
        activity.showLoadingOverlay(
            "",
            true,
            activity.getString(R.string.RS_CANCEL),
            true
        )
    }

    /**
     * Refreshes the rows before dismissing, because the panel's work may have changed site state
     * that the rows display.
     */
    private fun hideDimProgress(activity: MainActivity) {
        siteAdapter?.notifyDataSetChanged()
        activity.dismissLoadingOverlay(true)
    }

    /**
     * Undoes what onEdit changed: the status bar colour and the hidden floating add button.
     */
    private fun refreshAfterClose(activity: MainActivity) {
        siteAdapter?.notifyDataSetChanged()
        activity.restoreStatusBarColor()
        binding.addFloatingButton.show()
    }

    /**
     * 초기화 한다.
     *
     * @param savedInstanceState the saved instance state
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SiteListBinding.inflate(layoutInflater)
        // Stays true only for a normal launch; every push or link mode below sets it to false, so
        // the sequential status check does not compete with those flows.
        var startSyraRa = true
        setContentViewWithStyle(binding.root, true)

        // 백그라운드 전환 브로드캐스트 처리 옵저버
        broadcastManager = LocalBroadcastManager.getInstance(this)
        // The action string has to match the one checked in toBackgroundReceiver, or the receiver
        // never closes the panel.
        val intentFilter = IntentFilter().apply {
            addAction("com.zennenor.android.rasmobile.main.action.tobackground")
        }
        broadcastManager.registerReceiver(toBackgroundReceiver, intentFilter)

        KeyboardHelper.hideKeyboard(this, findViewById<View>(android.R.id.content), window)
        setSupportActionBar(binding.siteToolbar)
        // The action bar was set one line earlier, so the !! cannot find null here.
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)

        binding.siteToolbar.bringToFront()
        binding.titleBelowButtonLayout.bringToFront()

        run {
            if (AppConfig.useTitleImage()) {
                binding.titleTextView.visibility = View.GONE
                binding.titleImageView.visibility = View.VISIBLE
            } else {
                binding.titleTextView.visibility = View.VISIBLE
                binding.titleImageView.visibility = View.GONE
            }
            /*****************************************************/
            // 상단 타이틀 스크롤 이벤트 수신 처리
            binding.titleAppBarLayout.addOnOffsetChangedListener(object :
                AppBarLayout.OnOffsetChangedListener {
                private var flag: Boolean = true
                override fun onOffsetChanged(appBarLayout: AppBarLayout, n: Int) {
                    // Example: an offset of -30 with a minimum visible height of 100 gives a ratio
                    // of 0.3, which fades the title out once. Returning below 0.2 fades it back
                    // in, and a ratio of exactly 0.2 changes nothing.
                    val ratio = abs(n).toFloat() / appBarLayout.minimumHeightForVisibleOverlappingContent
                    // The flag records whether the title is currently shown, so each fade runs
                    // only once per threshold crossing, not on every scroll offset.
                    if (flag && ratio > 0.2f) {
                        flag = false
                        cancelFadeAnimations()
                        if (AppConfig.useTitleImage()) {
                            fadeOut(binding.titleImageView)
                        } else {
                            fadeOut(binding.titleTextView)
                        }
                    }
                    if (!flag && ratio < 0.2f) {
                        flag = true
                        cancelFadeAnimations()
                        if (AppConfig.useTitleImage()) {
                            fadeIn(binding.titleImageView)
                        } else {
                            fadeIn(binding.titleTextView)
                        }
                    }
                }
            })
            /*****************************************************/
        }

        // This block does not suspend, so runBlocking completes at once; the adapter exists before
        // the observer and the listeners below use it.
        runBlocking {
            val list = ArrayList<SiteInfoData>()
            // The adapter starts with an empty list; the LiveData observer below fills it through
            // SiteListCallback each time the stored sites change.
            siteAdapter = SiteListAdapter(this@MainActivity, this@MainActivity, list)
            binding.siteRecyclerView.let {
                it.adapter = siteAdapter
                it.layoutManager = LinearLayoutManager(applicationContext)
            }
            val animator: SimpleItemAnimator = DefaultItemAnimator()
            // Turning off change animations stops rows from cross-fading on every item refresh,
            // which otherwise happens often during status updates.
            animator.supportsChangeAnimations = false
            binding.siteRecyclerView.itemAnimator = animator

            val data = SiteInfoDataBase.observeAllSites(this@MainActivity)
            data.observe(this@MainActivity) { siteList ->
                SiteListCallback(this@MainActivity).invoke(siteList)
            }
        }

        run {
            binding.titleSiteArrangementButton.setOnClickListener { startListEdit(it) }
            binding.titleSiteSearchButton.setOnClickListener { launchNormalSearch() }
            binding.listSearchCloseButton.setOnClickListener { closeSearch(it) }

            binding.listSearchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Filters on every keystroke; closeSearch and showAddMenu clear the text and
                    // reset the filter.
                    siteAdapter?.filter(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            binding.listSearchEditText.setOnEditorActionListener(fun(
                v: TextView,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                return onSearchEditorAction(v, actionId, event)
            })

            // The local scan option is offered only on API 24 (Android N) and above.
            binding.siteAddScanButtonLayout.visibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) View.VISIBLE else View.GONE
            binding.siteAddScanButtonLayout.setOnClickListener { startAddByLocalScan(it) }
            binding.siteAddAddressButtonLayout.setOnClickListener { startAddByAddress(it) }
            binding.siteAddFENButtonLayout.setOnClickListener { startAddByFen(it) }
            binding.siteAddQRButtonLayout.setOnClickListener { startAddByQr(it) }

            // 추가 메뉴 이벤트
            binding.siteAddSelectLayout.setOnClickListener { hideAddMenuClick(it) }
            binding.addFloatingButton.setOnClickListener { showAddMenu(it) }
            binding.addFloatingButton.bringToFront()

            binding.scanButton.setOnClickListener { openBarcodeScan(it) }

            // The badge observer and the push click handler are attached only when push is
            // supported; without support the button stays hidden no matter which functions are
            // unlocked.
            if (AppConfig.isPushSupported()) {
                val entity = PushNotificationDataBase.observeCount(this@MainActivity)
                entity.observe(this@MainActivity) {
                    // 새로운 푸시 메세지 아이콘 처리
                    MainScope().launch(block = BadgeVisibilityCoroutine(this@MainActivity))
                }
                binding.pushButton.setOnClickListener { startPushList(it) }
            } else {
                binding.pushButton.visibility = View.GONE
            }

            binding.tfaButton.setOnClickListener { startTfaList(it) }
            refreshMenuButtons()

            binding.settingButton.setOnClickListener { startSettings(it) }

            binding.listSearchInputArea.bringToFront()
            binding.titleSiteArrangementButton.bringToFront()
        }

        run {
            // A missing MAIN_TYPE, "normal" or any unknown value leaves startSyraRa true.
            val mainType = intent.getStringExtra("MAIN_TYPE")
            if (mainType != null) {
                when (mainType) {
                    "push_inex" -> {
                        val contentsKey = intent.getStringExtra("INEX_CONNECT_PUSH_KEY")
                        // -1 is the default when the primary key extra is absent; missing string
                        // extras are passed on as empty strings.
                        val siteDataKey = intent.getIntExtra("INEX_CONNECT_PRIMARY_KEY", -1)
                        val eventKey = intent.getStringExtra("INEX_ACTION_ACK_EVENT_KEY")
                        val deviceData = intent.getStringExtra("INEX_CONNECT_DEVICE_KEY")
                        val typeKey = intent.getIntExtra("INEX_MESSAGE_TYPE_KEY", 0)
                        // Blocks onCreate until the acknowledgement coroutine finishes.
                        runBlocking(
                            block = PushAckActionCoroutine(
                                typeKey,
                                siteDataKey,
                                this@MainActivity,
                                contentsKey.orEmpty(),
                                eventKey.orEmpty(),
                                deviceData.orEmpty()
                            )
                        )
                        startSyraRa = false
                    }
                    "push_ras" -> {
                        val pushKey = intent.getStringExtra("RAS_CONNECT_PUSH_KEY")
                        runBlocking {
                            // The push record is loaded on IO; if it is missing, the whole block
                            // exits and no screen is opened.
                            val push = withContext(Dispatchers.IO, PushDataCoroutine(this@MainActivity, pushKey))
                                ?: return@runBlocking
                            // Site keys are stored as strings; a non-numeric value ends the block
                            // without opening the push list.
                            val siteKey = try {
                                Integer.parseInt(push.siteKey)
                            } catch (e: Exception) {
                                return@runBlocking
                            }
                            // Only a non-negative site key opens the push list, and the same push
                            // key is passed on to it.
                            if (siteKey >= 0) {
                                val pushIntent = Intent(this@MainActivity, PushListActivity::class.java)
                                pushIntent.putExtra("RAS_CONNECT_PUSH_KEY", pushKey)
                                startActivity(pushIntent)
                            }
                        }
                        startSyraRa = false
                    }
                    "push_ras_intercom" -> {
                        val parentKey = intent.getStringExtra("RAS_CONNECT_PUSH_KEY")
                        runBlocking {
                            val push = withContext(Dispatchers.IO, PushDataLoadCoroutine(this@MainActivity, parentKey))
                                ?: return@runBlocking
                            val siteKey = try {
                                Integer.parseInt(push.siteKey)
                            } catch (e: Exception) {
                                return@runBlocking
                            }
                            val site = withContext(Dispatchers.IO) {
                                SiteInfoDataBase.getSiteByKey(this@MainActivity, siteKey)
                            } ?: return@runBlocking
                            // The auth parameter name shows whether the stored password is already
                            // SHA-encrypted; its value is Base64 of "userId:password".
                            val authType =
                                if (site.isPasswordSHAEncrypted) "encrypt_auth" else "basic_auth"
                            val auth = RjUtil.getInstance()
                                .encodeWithBase64("${site.userId}:${site.password}")
                            // FEN devices are reached through the FEN address and port, with the
                            // site address passed as the name parameter; other devices use the
                            // site address and watch port directly. Both forms carry the push
                            // channel in chs.
                            val uri = if (site.isFenDevice) {
                                "${AppConfig.getScheme()}://${site.fenAddress}:${site.fenPort}/i?name=${site.address}&$authType=$auth&chs=${push.channel}"
                            } else {
                                "${AppConfig.getScheme()}://${site.address}:${site.watchPort}/i?$authType=$auth&chs=${push.channel}"
                            }
                            // The parsed result is assumed non-null (!!) and handed to handleLink
                            // on the UI thread, so a locked app defers it like any other link.
                            RjUtil.getInstance().parseURI(uri) { message ->
                                runOnUiThread { handleLink(message!!.uri) }
                            }
                        }
                        startSyraRa = false
                    }
                    "link" -> {
                        val link = intent.getStringExtra("DEEP_LINK")
                        Log.d("IDISBLINK", "MAINACTIVITY")
                        // The deep link runs through ParseLinkCoroutine while onCreate waits; a
                        // missing extra is passed on as an empty string.
                        runBlocking(block = ParseLinkCoroutine(link.orEmpty(), this@MainActivity))
                        startSyraRa = false
                    }
                    "normal" -> {}
                }
            }
        }

        // 등록된 사이트가 없으면 이전 앱 데이터 가져오기를 안내한다.
        MainScope().launch {
            // Runs on every launch mode, but prompts only when the site table is empty.
            val siteCount = withContext(Dispatchers.IO) {
                SiteInfoDataBase.getSiteCount(this@MainActivity)
            }
            if (siteCount == 0) {
                val pickIntent = Intent(Intent.ACTION_PICK)
                pickIntent.type = AppConfig.getMigrationMimeType()
                // A store link of the form "...?id=package" splits into two parts, and the second
                // part is the package name; a link without "?id=" gives one part and is skipped.
                val globalLink = getString(R.string.android_old_store_link_global).split("?id=")
                val korLink = getString(R.string.android_old_store_link_kor).split("?id=")
                val packageNames = ArrayList<String>()
                if (globalLink.size > 1) {
                    packageNames.add(globalLink[1])
                }
                if (korLink.size > 1) {
                    packageNames.add(korLink[1])
                }
                val activities = packageManager.queryIntentActivities(pickIntent, 0)
                var targetPackage = ""
                // If several activities match, the one found last wins.
                for (info in activities) {
                    for (name in packageNames) {
                        if (info.activityInfo.packageName.contains(name)) {
                            targetPackage = info.activityInfo.packageName
                        }
                    }
                }
                var targetType = AppConfig.getMigrationMimeType()
                // For the IDIS target, an installed app whose package matches the older package
                // name takes priority, and its own MIME type is used instead of the configured
                // one.
                if (AppConfig.isTargetName("IDIS")) {
                    val oldIntent = Intent(Intent.ACTION_PICK)
                    oldIntent.type = "application/irasmobile"
                    val oldActivities = packageManager.queryIntentActivities(oldIntent, 0)
                    var oldPackage = ""
                    for (info in oldActivities) {
                        if (info.activityInfo.packageName.contains("com.zennenor.android.irasmobilekorea")) {
                            oldPackage = info.activityInfo.packageName
                        }
                    }
                    if (oldPackage.isNotBlank()) {
                        targetPackage = oldPackage
                        targetType = "application/irasmobile"
                    }
                }
                // No dialog appears unless a matching installed app was found.
                if (targetPackage.isNotBlank()) {
                    runOnUiThread {
                        val builder = MaterialAlertDialogBuilder(this@MainActivity)
                        builder.setTitle(R.string.RS_IMPORT_SETTINGS)
                        builder.setMessage(R.string.RS_IMPORT_PREVIOUS_APP_DATA)
                        // The pick intent is pinned to the found package so that only the old app
                        // handles the import; the result goes to onImportResult.
                        builder.setPositiveButton(R.string.RS_OK) { _, _ ->
                            val importIntent = Intent(Intent.ACTION_PICK)
                            importIntent.type = targetType
                            importIntent.setPackage(targetPackage)
                            importLauncher.launch(importIntent)
                        }
                        builder.setNegativeButton(R.string.RS_CANCEL) { _, _ -> }
                        builder.show()
                    }
                }
            }
        }

        // 일반 실행일 때 셀프가드 상태를 차례로 조회한다.
        if (startSyraRa) {
            // The count is loaded first, and the loading overlay with its cancel button appears
            // only if there is something to check and IoT is supported.
            MainScope().launch {
                totalCount = withContext(Dispatchers.IO, SyraRaSiteCountLoader(this@MainActivity))
                // syraRaStopped is cleared only here, so a run that was cancelled earlier stays
                // stopped until the next launch reaches this point.
                if (totalCount > 0 && AppConfig.isIotSupported()) {
                    syraRaStopped = false
                    showLoadingMessage("", true, getString(R.string.RS_CANCEL))
                    withContext(Dispatchers.IO, SyraRaSiteListLoader(this@MainActivity))
                    nextSyraRaStatus()
                }
            }
        }

        // 사용한 플래그 클리어 처리
        intent.replaceExtras(Bundle())
        // Together with the extras reset above, this stops a later reuse of this intent by the
        // activity from repeating the push or link handling above.
        intent.action = ""
        intent.data = null
        intent.flags = 0
    }

    /**
     * Pairs with the registration in onCreate so the receiver does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        broadcastManager.unregisterReceiver(toBackgroundReceiver)
    }

    /**
     * 일시중지 한다.
     */
    override fun onPause() {
        super.onPause()
    }

    /**
     * 재개 한다.
     */
    override fun onResume() {
        // On resume, row contents and menu visibility are refreshed, because other screens may
        // have changed sites or unlocked functions.
        super.onResume()

        // Already on the main thread here, so runOnUiThread runs the block immediately.
        runOnUiThread {
            siteAdapter?.notifyDataSetChanged()
            refreshMenuButtons()
        }
    }

    /**
     * Refreshes the list and menu buttons whatever the result code is.
     */
    private fun onAddSiteResult(result: ActivityResult) {
        MainScope().launch {
            siteAdapter?.notifyDataSetChanged()
        }
        refreshMenuButtons()
    }

    private fun onEditResult(result: ActivityResult) {
        refreshMenuButtons()
    }

    /**
     * Reads the picked file into one string, joining lines without separators. Any failure while
     * opening or reading is caught and leaves the string empty.
     */
    private fun onImportResult(result: ActivityResult) {
        var migration = ""

        try {
            val data = result.data
            if (data != null) {
                val uri = data.data

                if (uri != null) {
                    // 파일로부터 데이터를 읽어 온다.
                    val parcelFileDescriptor =
                        contentResolver.openFileDescriptor(uri, "r")

                    if (parcelFileDescriptor != null) {
                        val fileDescriptor = parcelFileDescriptor.fileDescriptor

                        if (fileDescriptor != null) {
                            val fileInputStream = FileInputStream(fileDescriptor)
                            val bufferedReader =
                                BufferedReader(InputStreamReader(fileInputStream))

                            // readLines loads the whole file into memory before the lines are
                            // joined.
                            for (line in bufferedReader.readLines()) {
                                migration += line
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Non-empty data is passed to SettingActivity as MIGRATION_DATA, along with the migration
        // MIME type; empty data, including a cancelled pick, shows the failure toast.
        if (migration.isNotEmpty()) {
            val intent = Intent(this, SettingActivity::class.java)
            intent.type = AppConfig.getMigrationMimeType()
            intent.putExtra("MIGRATION_DATA", migration)

            // 설정 화면을 실행 한다.
            startActivity(intent)
        } else {
            Toast.makeText(
                this, getString(R.string.RS_IMPORT_PREVIOUS_APP_DATA_FAIL_DESCRIPTION),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The detail screen may have changed the selected site, so the rows are redrawn.
     */
    private fun onDetailResult(result: ActivityResult) {
        siteAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns true only when a held link was replayed. The link is cleared after handleLink, so if
     * the app is still locked, handleLink stores it again and it is then cleared.
     */
    override fun processPendingAction(): Boolean {
        val link = pendingLink
        if (link != null) {
            handleLink(link)
            pendingLink = null
            return true
        }
        return false
    }

    /**
     * Back closes the topmost layer first: the add menu, then the control panel, and only then the
     * activity.
     */
    override fun onBackNavigate() {
        // 추가 메뉴가 열려 있는 상태라면 추가 메뉴를 가장 먼저 닫는다.
        if (binding.siteAddSelectLayout.visibility == View.VISIBLE) {
            hideAddMenu()
        } else {
            val view = syraRaView
            if (view != null && view.isVisible) {
                // 하단 메뉴가 열려 있으면 닫아준다.
                view.close()
            } else {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Matches the request code set in openBarcodeScan; the scan result is parsed only when
            // the scan succeeded and produced contents.
            41 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val scanData = IntentIntegrator.parseActivityResult(resultCode, data)
                    if (scanData != null && scanData.contents != null) {
                        // Parsing of the scanned URI runs in a main-scope coroutine, so it does
                        // not block the result callback.
                        MainScope().launch(block = ParseUriCoroutine(scanData, this@MainActivity))
                    }
                }
            }
        }
    }
}
