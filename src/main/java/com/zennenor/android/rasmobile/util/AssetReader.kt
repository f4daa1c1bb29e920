/*
 * Reads the APK's assets and the app's private files directory, where a missing asset or file
 * comes back as an empty string rather than an error; site images are kept there as one PNG per
 * site key.
 */
package com.zennenor.android.rasmobile.util

import android.content.Context
import android.graphics.Bitmap
import app.settings.AppConfig
import com.zennenor.android.redx.util.RjUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Reads the app's assets and its own files, keeps the site images, and encrypts the values
 * that AppSettings stores (AES-256 of the REDX library, keyed with the app id).
 */
object AssetReader {

    /**
     * Read from App.instance on each access rather than held.
     */
    private val context: Context
        get() = App.instance.appContext

    fun read(assetName: String): String {
        return try {
            // use closes the stream even if reading throws; an IOException from opening or reading
            // gives "".
            context.assets.open(assetName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            ""
        }
    }

    fun readFile(fileName: String): String {
        val file = File(context.filesDir, fileName)
        return if (file.exists()) file.readText() else ""
    }

    fun writeFile(fileName: String, data: String, overwrite: Boolean) {
        val file = File(context.filesDir, fileName)
        // With overwrite false, the text is appended, and the file is created if it does not
        // exist.
        if (overwrite) file.writeText(data) else file.appendText(data)
    }

    fun encrypt(value: String): String {
        return RjUtil.getInstance().encryptByAES256(value, AppConfig.androidId)
    }

    fun decrypt(value: String): String {
        // An empty stored value skips the cipher, so an unset setting decrypts to "".
        return if (value.isEmpty()) "" else RjUtil.getInstance().decryptByAES256(value, AppConfig.androidId)
    }

    fun getImagePath(siteKey: Int): String {
        // Example: site key 7 maps to SITE_IMAGE_7.png; save and delete share this path.
        return File(context.filesDir, "SITE_IMAGE_$siteKey.png").path
    }

    fun saveSiteImage(siteKey: Int, bitmap: Bitmap): Boolean {
        // PNG ignores the quality argument; the result is compress's success flag.
        return FileOutputStream(getImagePath(siteKey)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun deleteSiteImage(siteKey: Int) {
        File(getImagePath(siteKey)).delete()
    }
}
