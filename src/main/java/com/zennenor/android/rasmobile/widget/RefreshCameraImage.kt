/*
 * Fetches one camera frame for a home-screen widget and draws it into the widget's RemoteViews.
 * The site record is looked up first, and the request width is taken from the screen.
 * WidgetWatchWrapper then answers through a callback. A disconnect is passed to the provider's
 * refreshFailureHandler. A delivered frame is turned into a bitmap, its labels are set, and the
 * widget is updated. The shared refreshing flag is cleared here on a missing site and after a
 * frame is drawn.
 */
package com.zennenor.android.rasmobile.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.RemoteViews
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.util.PeerMemory
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun refreshCameraImage(
  context: Context, siteId: Int, channelId: Int, provider: MainWidgetProvider,
  remoteViews: RemoteViews, title: String?, appWidgetManager: AppWidgetManager,
  appWidgetId: Int) {

  // The database lookup runs on the IO dispatcher. A null site clears the refreshing flag and
  // returns before any frame is requested.
  val site = withContext(Dispatchers.IO) {
    SiteInfoDataBase.getSiteByKey(App.instance.appContext, siteId)
  } ?: run {
    MainWidgetProvider.setRefreshing(false)
    return
  }

  //Finding max length for the image
  val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
  val displayMetrics = DisplayMetrics()
  windowManager.defaultDisplay.getMetrics(displayMetrics)
  // Screen width in pixels caps the frame size, with 400 used when the width reads as zero or
  // negative.
  var maxLength = displayMetrics.widthPixels
  if (maxLength <= 0) {
    maxLength = 400
  }

  val frameCallback = object: WidgetWatchWrapper.FrameCallback {
    override fun onDisconnected(cameraId: Int, reason: RpType.DisconnectReason) {
      provider.coroutineScope.launch {
        provider.refreshFailureHandler(remoteViews, context, appWidgetManager, appWidgetId)
      }
    }

    override fun onFrameLoaded(cameraId: Int, frame: RpStruct.Frame) {
      provider.coroutineScope.launch {
        // RGB_565 uses two bytes per pixel, so the copied buffer must hold at least width*height*2
        // bytes, e.g. 153600 for 320x240, or copyPixelsFromBuffer throws.
        val bitmap = Bitmap.createBitmap(frame.imageWidth, frame.imageHeight, Bitmap.Config.RGB_565)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(
          PeerMemory.allocateByteArray(frame.imageDataPointer, frame.imageDataLength)))
        remoteViews.setImageViewBitmap(R.id.widgetScreenView, bitmap)
        // The site is read again here, and a null result only drops the name prefix instead of
        // aborting.
        val site = withContext(Dispatchers.IO) {
          SiteInfoDataBase.getSiteByKey(App.instance.appContext, siteId)
        }
        val siteNamePrefix = if (site == null) "" else "[${site.name}] "
        // For example, site "Lobby" with an empty title gives "[Lobby] " followed by the formatted
        // label for the channel.
        val camera = siteNamePrefix + when {
          title.isNullOrEmpty() -> {
            DisplayFormatter.instance.cameraLabel(context, channelId)
          }
          else -> {
            title
          }
        }
        remoteViews.setTextViewText(R.id.widgetTopTextView, camera)
        val dateTime  = DisplayFormatter.instance.formatDateTime(frame.dateTime)
        remoteViews.setTextViewText(R.id.widgetTimeTextView, dateTime)
        // The status text is cleared and the progress view hidden before updateAppWidget, so the
        // pushed views show the finished state.
        remoteViews.setTextViewText(R.id.widgetStatusTextView, "")
        remoteViews.setViewVisibility(R.id.widgetProgressView, View.INVISIBLE)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        MainWidgetProvider.setRefreshing(false)
      }
    }
  }
  WidgetWatchWrapper.requestFrame(siteId, channelId, maxLength, frameCallback)
}
