/*
 * Hosts one WebView with JavaScript enabled that loads the server address kept in AppSettings;
 * back navigation walks the page history before it closes the screen.
 */
package intercom

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import analytics.AppSettings
import app.base.BaseActivity

/**
 * ICM 빌드의 첫 화면. ICM 서버의 관리 페이지를 웹뷰로 보여준다.
 */
class IntercomCallActivity : BaseActivity() {
    private lateinit var webView: WebView

    override fun onLoadingHidden() = Unit

    override fun onBackNavigate() {
        // Back goes one page back in the WebView; only when there is no history does the activity
        // finish.
        if (webView.canGoBack()) webView.goBack() else finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        setContentViewWithStyle(webView, true)
        webView.loadUrl(AppSettings.getIcmServerAddress())
    }
}
