/*
 * Lets the user pick a site for an app widget. onCreate loads all sites off the main thread, drops
 * those whose device type is the INEX value, and hands their primary keys to
 * WidgetSiteListAdapter. A click stores the chosen key in preferences kept for that widget and
 * opens WidgetCameraListActivity with request code 160. Only an OK result from that request makes
 * this activity return RESULT_OK with the widget id. If password lock is on, PasswordActivity is
 * started once the list is set up.
 */
package com.zennenor.android.rasmobile.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AppSettings
import app.base.BaseActivity
import app.binding.WidgetListBinding
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.password.PasswordActivity
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetSiteListActivity : BaseActivity(), WidgetSiteListAdapter.OnSiteClickListener {

    private lateinit var binding: WidgetListBinding
    /**
     * Widget id being configured. It is read from the launching intent only when a site is clicked
     * and is sent back in onActivityResult, so it stays 0 until then.
     */
    private var appWidgetId: Int = 0

    /**
     * Receives the site's primary key from the adapter, not a row index, despite the parameter
     * name.
     */
    override fun onSiteClick(position: Int) {
        showLoadingMessage("", true, getString(R.string.RS_CANCEL))
        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: 0
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
        // The preferences file name is per widget, so several widgets can each keep their own
        // site. For example, widget id 7 gives WIDGET_PREFS7.
        val sitePrefsKey = "WIDGET_PREFS" + appWidgetId
        val widgetPrefs = getSharedPreferences(sitePrefsKey, 0)
        widgetPrefs.edit()
            .putInt("WIDGET_PREFS_SITE_PRIMARY_KEY", position)
            .apply()
        val intent = Intent(this, WidgetCameraListActivity::class.java)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // onActivityResult matches request code 160 to finish the configuration.
        startActivityForResult(intent, 160)
    }

    /**
     * Any dismissal of the loading message ends this activity, and no result is set here.
     */
    override fun onLoadingHidden() {
        finish()
    }

    override fun onBackNavigate() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every returned request, including the password screen's code 5, so the loading
        // message is removed either way. Only request 160 with RESULT_OK sets the widget's result.
        hideLoading()
        if (resultCode == RESULT_OK) {
            if (requestCode == 160) {
                val resultValue = Intent()
                resultValue.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId
                )
                setResult(RESULT_OK, resultValue)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WidgetListBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.root, true)

        binding.widgetConfigureTopLayout.titleText.text = getString(R.string.RS_DEVICE_LIST)
        binding.widgetConfigureTopLayout.backButton.setOnClickListener {
            onBackNavigate()
        }
        MainScope().launch {
            val siteList = withContext(Dispatchers.IO) {
                SiteInfoDataBase.getAllSites(App.getInstance().appContext)
            }
            // Sites with the INEX device type are left out. Only primary keys are kept, and each
            // row loads its own details in the adapter.
            val siteListInRealTime = siteList.filter {
                it.deviceType != RpType.DeviceType.DEVICE_TYPE_INEX_VALUE
            }.map {
                it.primaryKey
            }
            binding.widgetConfigureRecyclerView.adapter = WidgetSiteListAdapter(
                this@WidgetSiteListActivity,
                ArrayList(siteListInRealTime)
            )
            binding.widgetConfigureRecyclerView.layoutManager =
                LinearLayoutManager(this@WidgetSiteListActivity)
            // The password screen starts after the list is set up, with request code 5.
            // onActivityResult does nothing for that code beyond hiding the loading message.
            if (AppSettings.instance.isPasswordLockEnabled()) {
                App.setFromBackground(false)
                val intent = Intent(this@WidgetSiteListActivity, PasswordActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(intent, 5)
            }
        }
    }
}
