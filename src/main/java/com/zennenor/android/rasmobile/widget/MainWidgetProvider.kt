/*
 * Drives a home-screen widget that shows a camera picture for a saved site and offers buttons to
 * reload it, pick a camera, or open the site's web page. onUpdate wires each button to a broadcast
 * back to this provider, and onReceive dispatches those broadcasts by action string. Each widget
 * keeps its choices in its own SharedPreferences file, "WIDGET_PREFS" plus its id, which refreshes
 * and links read and onDeleted clears. A process-wide refreshing flag stops overlapping loads;
 * refreshFailureHandler clears it again.
 */
package com.zennenor.android.rasmobile.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.settings.AppConfig
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.redx.util.RjUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainWidgetProvider : AppWidgetProvider() {
    /**
     * Scope that onReceive launches its work in. It starts on Dispatchers.Default, and onUpdate
     * swaps it for a Main-dispatcher scope.
     */
    internal var coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * All actions for one widget share widgetId as request code. Their intents differ by action,
     * so they stay separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes the id extra on
     * reuse.
     */
    private fun createActionIntent(context: Context, widgetId: Int, action: String): PendingIntent {
        val intent = Intent(context, MainWidgetProvider::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            this.action = action
        }
        return PendingIntent.getBroadcast(
            context,
            widgetId,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
    }

    /**
     * Binds every button of one widget to its action and resets the status text to the
     * tap-to-refresh prompt. It pushes the views at the end, so nothing shows until
     * updateAppWidget runs.
     */
    private fun setupClickHandlers(
        context: Context,
        widgetId: Int,
        widgetView: RemoteViews,
        appWidgetManager: AppWidgetManager
    ) {
        widgetView.setOnClickPendingIntent(
            R.id.widgetTopIcon,
            createActionIntent(context, widgetId, "WIDGET_MOTE_TO_WEBLINK")
        )
        // The reset icon and the whole picture area share one refresh intent, so a tap on either
        // starts the same reload.
        val refreshIntent = createActionIntent(context, widgetId, "WIDGET_ACTION_REFRESH")
        widgetView.setOnClickPendingIntent(
            R.id.widgetTopReset,
            refreshIntent
        )
        widgetView.setOnClickPendingIntent(
            R.id.widgetScreenView,
            refreshIntent
        )
        widgetView.setTextViewText(
            R.id.widgetStatusTextView,
            context.getString(R.string.RS_PLEASE_CLICK_HERE_TO_REFRESH_THIS)
        )
        widgetView.setOnClickPendingIntent(
            R.id.widgetTopSelectCamera,
            createActionIntent(context, widgetId, "WIDGET_SELECT_CAMERA")
        )
        appWidgetManager.updateAppWidget(widgetId, widgetView)
    }

    /**
     * Shows the progress view and loading text first, then reads this widget's saved site, camera
     * title and channel. It hands them, with this provider, to the suspending refreshCameraImage
     * overload on the main scope.
     */
    private fun refreshCameraImage(
        context: Context,
        widgetId: Int,
        widgetView: RemoteViews,
        appWidgetManager: AppWidgetManager
    ) {
        widgetView.setViewVisibility(R.id.widgetProgressView, View.VISIBLE)
        widgetView.setTextViewText(
            R.id.widgetStatusTextView,
            context.getString(R.string.RS_PLEASE_WAIT_WHILE_LOADING)
        )
        appWidgetManager.updateAppWidget(widgetId, widgetView)

        val prefs = context.getSharedPreferences("WIDGET_PREFS$widgetId", Context.MODE_PRIVATE)
        // The defaults, -1 for the ids and an empty title, are what a widget gets before any
        // camera was chosen for it. Widget 7, for example, reads from the file "WIDGET_PREFS7".
        val siteId = prefs.getInt("WIDGET_PREFS_SITE_PRIMARY_KEY", -1)
        val cameraTitle = prefs.getString("WIDGET_PREFS_CAMERA_TITLE", "")
        val cameraChannel = prefs.getInt("WIDGET_PREFS_CAMERA_CHANNEL", -1)

        MainScope().launch {
            refreshCameraImage(
                context,
                siteId,
                cameraChannel,
                this@MainWidgetProvider,
                widgetView,
                cameraTitle,
                appWidgetManager,
                widgetId
            )
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Each removed widget's own preferences file is emptied, so a later widget that reuses the
        // id starts with no site.
        appWidgetIds.forEach { appWidgetId ->
            context.getSharedPreferences(
                "WIDGET_PREFS$appWidgetId",
                Context.MODE_PRIVATE
            ).edit().clear().apply()
        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // This launch in onReceive runs before super.onReceive calls onUpdate, so the swap here
        // does not change the scope already used by that launch.
        coroutineScope = CoroutineScope(Dispatchers.Main)
        val views = RemoteViews(context.packageName, R.layout.layout_widget_main)

        // One RemoteViews object is filled and pushed again for each id. The click intents carry
        // the id, so every widget still gets its own.
        appWidgetIds.forEach { appWidgetId ->
            // Set up all click handlers
            setupClickHandlers(context, appWidgetId, views, appWidgetManager)
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        val appWidgetId =
            intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val views = RemoteViews(context!!.packageName, R.layout.layout_widget_main)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        coroutineScope.launch {
            when (intent.action) {
                "WIDGET_ACTION_REFRESH" -> {
                    // The shared flag makes a second tap during a load do nothing.
                    // refreshFailureHandler is what sets it back to false.
                    if (isRefreshing()) {
                        return@launch
                    }
                    setRefreshing(true)
                    withContext(Dispatchers.Default) {
                        refreshCameraImage(context, appWidgetId, views, appWidgetManager)
                    }
                }
                "WIDGET_ACTION_APP_LAUNCH" -> {
                    if (isRefreshing()) {
                        return@launch
                    }
                    setRefreshing(true)
                    withContext(Dispatchers.Default) {
                    }
                }
                "WIDGET_MOTE_TO_WEBLINK" -> {
                    // Reads the site key on the main scope but loads the database row on IO. If no
                    // site is found, it stops and opens no page.
                    MainScope().launch {
                        val prefs = context.getSharedPreferences(
                            "WIDGET_PREFS${appWidgetId}",
                            Context.MODE_PRIVATE
                        )
                        val siteId = prefs.getInt(
                            "WIDGET_PREFS_SITE_PRIMARY_KEY",
                            -1
                        )
                        val siteInfoData = withContext(Dispatchers.IO) {
                            foundSiteDataLoader(siteId)
                        } ?: return@launch
                        // The text "userId:password" goes through RjUtil's encodeWithBase64. The
                        // query key, encrypt_auth or basic_auth, follows the site's
                        // isPasswordSHAEncrypted setting.
                        val password = RjUtil.getInstance()
                            .encodeWithBase64("${siteInfoData.userId}:${siteInfoData.password}")
                        val webTarget = if (siteInfoData.isPasswordSHAEncrypted) {
                            "encrypt_auth=$password"
                        } else {
                            "basic_auth=$password"
                        }
                        val webUri = if (siteInfoData.isFenDevice) {
                            "${AppConfig.getUriScheme()}://${siteInfoData.fenAddress}:${siteInfoData.fenPort}/w?name=${siteInfoData.address}&$webTarget"
                        } else {
                            "${AppConfig.getUriScheme()}://${siteInfoData.address}:${siteInfoData.watchPort}/w?$webTarget"
                        }

                        val webIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(webUri)
                        )
                        // Started from a receiver context, not an Activity, so the new-task flag
                        // is required.
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // the link carries the account: only this app opens it
                        webIntent.setPackage(context.packageName)
                        ContextCompat.startActivity(context, webIntent, null)
                    }
                }

                "WIDGET_SELECT_CAMERA" -> {
                    val intent = Intent(context, WidgetCameraListActivity::class.java)
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    // NEW_TASK together with CLEAR_TASK replaces any existing task of the list
                    // activity, so it always opens fresh for this widget id.
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(intent)
                }
            }
        }
        // Called after the launch, so the framework's onUpdate and onDeleted dispatch still runs
        // for standard widget broadcasts.
        super.onReceive(context, intent)
    }

    companion object {
        @Volatile
        private var isRefreshing = false
        fun setRefreshing(value: Boolean) {
            isRefreshing = value
        }

        fun isRefreshing(): Boolean {
            return isRefreshing
        }
    }

    /**
     * Puts the widget back into its idle state: prompt text shown, progress hidden, views pushed,
     * refreshing flag cleared. Toast needs a looper thread, so it is shown on Main.
     */
    internal suspend fun refreshFailureHandler(
        widgetView: RemoteViews,
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        widgetView.setTextViewText(
            R.id.widgetStatusTextView,
            context.getString(R.string.RS_PLEASE_CLICK_HERE_TO_REFRESH_THIS)
        )
        widgetView.setViewVisibility(R.id.widgetProgressView, View.INVISIBLE)
        appWidgetManager.updateAppWidget(appWidgetId, widgetView)
        setRefreshing(false)
        withContext(Dispatchers.Main) {
            Toast.makeText(context, context.getString(R.string.RS_DISCONNECTED), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Looks up the site by primary key with the application context. Callers treat a null result
     * as no site and stop.
     */
    private suspend fun foundSiteDataLoader(siteId: Int): SiteInfoData? {
        return SiteInfoDataBase.getSiteByKey(App.getInstance().appContext, siteId)

    }

}
