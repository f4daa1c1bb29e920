package crash

import android.content.Intent
import android.net.Uri
import app.settings.AppConfig
import com.zennenor.android.rasmobile.util.App

/**
 * Sends a crash report (URL-encoded text) to the developers by mail.
 */
object CrashReporter {
    fun report(report: String) {
        val uri = Uri.parse("mailto:${AppConfig.supportMail}?subject=${Uri.encode(AppConfig.title)}%20crash&body=$report")
        try {
            App.instance.startActivity(Intent(Intent.ACTION_SENDTO, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // No mail app: the report is lost with the process.
        }
    }
}
