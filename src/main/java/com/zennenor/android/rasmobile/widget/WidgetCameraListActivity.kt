/*
 * Lets the user pick a camera for one widget and stores the choice in that widget's own
 * preferences file, named "WIDGET_PREFS" plus the widget id. The site key is read from that file,
 * the site is loaded, and the network is checked. The camera list is then requested and shown in a
 * RecyclerView. A tap saves the channel and title and returns RESULT_OK with the widget id. A
 * missing site or a disconnect closes the activity without a result.
 */
package com.zennenor.android.rasmobile.widget

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.WidgetListBinding
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.NetworkUtil
import com.zennenor.android.redx.rp.RpType
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetCameraListActivity : BaseActivity() {
  private var binding: WidgetListBinding? = null

  /**
   * When the loading overlay is hidden, the activity closes the same way as back navigation does.
   */
  override fun onLoadingHidden() {
    onBackNavigate()
  }

  override fun onBackNavigate() {
    finish()
  }

  private fun onCancelClicked(v: View?) {
    onBackNavigate()
  }

  /**
   * Called on disconnect: the loader is dismissed and the activity finishes without setting a
   * result.
   */
  private fun WidgetCameraListActivity.finishWithError() {
    hideLoading()
    onBackNavigate()
  }

  private fun WidgetCameraListActivity.showCameraList(treeMap: TreeMap<Int, String>, appWidgetId: Int?) {
    hideLoading()
    binding?.widgetConfigureRecyclerView?.adapter = TextListAdapter(
      this, treeMap,
      object : TextListAdapter.OnItemClickListener {
        override fun onItemClick(channelId: Int) {
          // The file name is rebuilt from the launching intent, e.g. id 7 gives "WIDGET_PREFS7",
          // so it matches the file read in onCreate.
          val bundle = intent?.extras
          val sharedPreferences = getSharedPreferences(
            "WIDGET_PREFS" + bundle?.getInt("appWidgetId"), MODE_PRIVATE)
          val edit = sharedPreferences.edit()
          edit.putInt("WIDGET_PREFS_CAMERA_CHANNEL", channelId)
          // The saved title is the map value for the tapped channel key.
          edit.putString("WIDGET_PREFS_CAMERA_TITLE", treeMap[channelId])
          edit.apply()

          val resultValue = Intent()
          resultValue.putExtra("appWidgetId", appWidgetId)
          setResult(RESULT_OK, resultValue)
          finish()
        }
      })
    binding?.widgetConfigureRecyclerView?.layoutManager = LinearLayoutManager(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = WidgetListBinding.inflate(layoutInflater)
    setContentViewWithStyle(binding!!.root, true)
    binding?.widgetConfigureTopLayout?.titleText?.text = getString(R.string.RS_SELECT_A_CAMERA)
    binding?.widgetConfigureTopLayout?.backButton?.setOnClickListener(::onCancelClicked)
    val bundle = intent?.extras
    val appWidgetId = bundle?.getInt("appWidgetId")
    var sharedPreferences = getSharedPreferences("WIDGET_PREFS" + appWidgetId, MODE_PRIVATE)
    // Yields -1 when no site key was stored for this widget.
    val siteId = sharedPreferences.getInt("WIDGET_PREFS_SITE_PRIMARY_KEY", -1)
    MainScope().launch {
      val site = withContext(Dispatchers.IO) {
        SiteInfoDataBase.getSiteByKey(App.instance.appContext, siteId)
      } ?: run {
        onBackNavigate()
        return@launch
      }
      // The camera list is requested only from inside this network-check block.
      NetworkUtil.instance.checkNetworkAndRun(this@WidgetCameraListActivity,
        site.isFenDevice) {
        MainScope().launch {
          WidgetWatchWrapper.requestCameraList(siteId, object : WidgetWatchWrapper.CameraListCallback {
            override fun onDisconnected(cameraId: Int, reason: RpType.DisconnectReason) {
              // The callbacks go through runOnUiThread, so view and navigation work happens on the
              // main thread whatever thread delivers them.
              runOnUiThread { finishWithError() }
            }

            override fun onCameraListLoaded(cameraId: Int, cameras: TreeMap<Int, String>) {
              runOnUiThread { showCameraList(cameras, appWidgetId) }
            }
          })
        }
      }
      // The loading message, with a cancel label, is shown after the network check has been
      // started.
      showLoadingMessage("", true, getString(R.string.RS_CANCEL))
    }
  }
}
