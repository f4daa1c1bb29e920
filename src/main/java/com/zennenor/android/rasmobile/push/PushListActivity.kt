/*
 * Lists stored push notifications in a RecyclerView, loading an initial snapshot from
 * PushNotificationDataBase on the IO dispatcher and then replacing the adapter's items each time
 * the live query emits. Taps on an item come back through the adapter's listener and are routed to
 * one of three launchers by connect type. When started with a notification key extra, the activity
 * loads that notification and offers a two-choice dialog whose picked index goes to a coroutine
 * block. SiteAction turns a watch or search choice into ConnectionState settings before opening
 * LiveActivity or PlayActivity.
 */
package com.zennenor.android.rasmobile.push

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ConnectiveBaseActivity
import app.binding.PushListBinding
import app.connection.ConnectionState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.rasmobile.play.PlayActivity
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class PushListActivity : ConnectiveBaseActivity() {

    internal lateinit var binding: PushListBinding

    internal var adapter: PushListAdapter? = null
    /**
     * Stays -1 when no site key extra was passed; the adapter only receives whether it is zero or
     * more.
     */
    internal var siteKey = -1

    override fun onLoadingHidden() {}
    /**
     * Hides the extra title button before finishing, so it is not left visible while the activity
     * closes.
     */
    override fun onBackNavigate() {
        binding.pushMessageTitleLayout.etcButton.visibility = View.GONE
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PushListBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.root, true)

        // Falls back to -1 when the launching intent carries no site key.
        siteKey = intent.getIntExtra("PUSH_LIST_SITE_KEY", -1)

        binding.pushMessageTitleLayout.titleText.text = getString(R.string.RS_PUSH_MESSAGES)
        binding.pushMessageTitleLayout.backButton.setOnClickListener {
            onBackNavigate()
        }
        binding.pushMessageTitleLayout.etcButton.visibility = View.GONE

        //Set up the adapter
        runBlocking {
            // runBlocking holds the main thread in onCreate until the IO query returns, so the
            // adapter is attached with its first items already in place.
            binding.pushRecyclerView.apply {
                setHasFixedSize(true)

                val layoutManager = LinearLayoutManager(this.context)
                layoutManager.stackFromEnd = true
                // With reverseLayout the adapter's first item is drawn at the bottom and later
                // items stack above it.
                layoutManager.reverseLayout = true

                this@apply.layoutManager = layoutManager
                itemAnimator = DefaultItemAnimator()

                val initPushData = withContext(Dispatchers.IO) {
                    PushNotificationDataBase.getNotifications(this@PushListActivity, siteKey)
                }
                // The notifications are copied into an ArrayList because the adapter constructor
                // takes one.
                val pritingPushList: ArrayList<PushNotificationData>  = arrayListOf()
                pritingPushList.addAll(initPushData)

                this@PushListActivity.adapter = PushListAdapter(object : PushListAdapter.PushActionListener {
                    override fun onConnect(intent: Intent, type: PushListAdapter.ConnectType) {
                        // Only LIVE_CONNECT and PLAY_CONNECT have their own launchers; every other
                        // connect type goes to inexLauncher.
                        when(type) {
                            PushListAdapter.ConnectType.LIVE_CONNECT -> {
                                liveLauncher.launch(intent)
                            }
                            PushListAdapter.ConnectType.PLAY_CONNECT -> {
                                playLauncher.launch(intent)
                            }
                            else -> {
                                inexLauncher.launch(intent)
                            }
                        }
                    }
                }, this@PushListActivity, pritingPushList, siteKey >= 0)
                binding.pushRecyclerView.adapter = this@PushListActivity.adapter

                // The activity is passed as lifecycle owner, so updates stop being delivered once
                // it is destroyed.
                val unviewedItemMutable = PushNotificationDataBase.getLiveNotifications(this@PushListActivity, siteKey)

                unviewedItemMutable.observe(this@PushListActivity, FunctionObserver {
                    MainScope().launch {
                        val newList: ArrayList<PushNotificationData> = arrayListOf()
                        // Each emission is cast to a list and copied, then the whole list is
                        // redrawn with notifyDataSetChanged rather than per-item changes.
                        newList.addAll(it as List<PushNotificationData>)

                        this@PushListActivity.adapter?.setItems(newList)
                        this@PushListActivity.adapter?.notifyDataSetChanged()
                    }
                })
            }
        }

        //Determine if an existing item needs to be launched
        if(intent.getStringExtra("RAS_CONNECT_PUSH_KEY") != null){
            val notificationKey = intent.getStringExtra("RAS_CONNECT_PUSH_KEY")

            // A present but empty key skips the lookup and dialog entirely.
            if(notificationKey != ""){//Check whether it isn't empty
                MainScope().launch {
                    val pushData: PushNotificationData? = withContext(
                        Dispatchers.IO,
                        PushNotificationFetchCoroutine(this@PushListActivity, notificationKey)
                    )

                    // If no stored notification matches the key, no dialog is shown.
                    if (pushData == null) {
                        return@launch
                    }

                    // The positions matter: index 0 is watch and 1 is search, the same numbers
                    // SiteAction switches on.
                    val sites: ArrayList<String> = ArrayList()
                    sites.add(0, getString(R.string.RS_WATCH))
                    sites.add(1, getString(R.string.RS_SEARCH))

                    MaterialAlertDialogBuilder(this@PushListActivity)
                        .setItems(sites.toTypedArray()) { _: DialogInterface, index: Int ->
                            MainScope().launch(block = PushSiteDialogCoroutine(this@PushListActivity, pushData, index))
                        }
                        .show()
                }
            }
        }
        // Second entry path for a connect key; it offers connect or cancel and also hands the
        // dialog itself to the coroutine block along with the picked index.
        if(intent.getStringExtra("INEX_CONNECT_PUSH_KEY") != null) {
            val notificationKey = intent.getStringExtra("INEX_CONNECT_PUSH_KEY")

            if (notificationKey != "") {//Check whether it isn't empty
                MainScope().launch {
                    val pushData: PushNotificationData? = withContext(
                        Dispatchers.IO,
                        PushNotificationLoadCoroutine(this@PushListActivity, notificationKey)
                    )

                    if (pushData == null) {
                        return@launch
                    }

                    val sites: ArrayList<String> = ArrayList()
                    sites.add(0, getString(R.string.RS_CONNECT))
                    sites.add(1, getString(R.string.RS_CANCEL))

                    MaterialAlertDialogBuilder(this@PushListActivity)
                        .setItems(sites.toTypedArray()) { dlg: DialogInterface, index: Int ->
                            MainScope().launch(block = SiteCheckCoroutine(this@PushListActivity, pushData, index, dlg))
                        }
                        .show()
                }
            }
        }
    }

    //Actions the user can take when connecting to a site
    internal class SiteAction(private val index: Int, private val data: PushNotificationData, private val siteInfo: SiteInfoData, private val activity: PushListActivity) : () -> Unit {
        /**
         * An index other than 0 or 1 does nothing.
         */
        override fun invoke() {
            when(index) {
                0 -> {//Watch
                    // associatedChannels is a comma-separated list; "3,5" splits to ["3","5"], so
                    // channel 3 is set to a 1x1 layout, while an empty string splits to [""] and
                    // is skipped by the check below.
                    val associatedChannels = data.associatedChannels.split(",")

                    // The site is marked registered under its key and name before any activity is
                    // launched, so the launched screen can read it from ConnectionState.
                    ConnectionState.setRegistered(data.siteKey.toInt(), siteInfo.name)
                    if(associatedChannels.isNotEmpty() && associatedChannels[0] != ""){
                        ConnectionState.setLayout(associatedChannels[0].toInt(), PageLayoutHelper.LayoutSize.LAYOUT_1X1)
                    }

                    val intent = Intent(activity, LiveActivity::class.java)
                    activity.liveLauncher.launch(intent)
                }
                // Search repeats the watch setup, then also sets a start time so playback begins
                // at the moment of the notification.
                1 -> {//Search
                    val associatedChannels = data.associatedChannels.split(",")

                    ConnectionState.setRegistered(data.siteKey.toInt(), siteInfo.name)
                    if(associatedChannels.isNotEmpty() && associatedChannels[0] != ""){
                        ConnectionState.setLayout(associatedChannels[0].toInt(), PageLayoutHelper.LayoutSize.LAYOUT_1X1)
                    }

                    // The notification's stored date-time string is parsed into the start time
                    // given to ConnectionState.
                    val startTime = DisplayFormatter.instance.parseDateTime(data.dateTime)

                    // Playback starts at the notification time with 0 and both flags false.
                    ConnectionState.setTime(startTime, 0, false, false)

                    val intent = Intent(activity, PlayActivity::class.java)
                    activity.playLauncher.launch(intent)
                }
            }
        }
    }

    //Loads the site information of the notification's site
    internal class SiteInfoLoadCoroutine(private val activity: PushListActivity, private val data: PushNotificationData) : suspend (CoroutineScope) -> SiteInfoData? {
        /**
         * Looks up the site record by the notification's site key, converted with toInt, and
         * returns null when the database call does.
         */
        override suspend fun invoke(scope: CoroutineScope): SiteInfoData? = SiteInfoDataBase.getSiteByKey(activity, data.siteKey.toInt())
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
