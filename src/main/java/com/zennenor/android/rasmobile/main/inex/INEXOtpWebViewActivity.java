/*
 * Opens a URL passed in the starting intent inside a WebView and answers HTTP authentication
 * challenges with the ID and PW extras from the same intent. onCreate reads the extras and
 * installs a WebViewClient and a chrome client. It then clears stored form data, saved passwords
 * and the cache, configures the WebView settings and loads the URL last. The WebViewClient tracks
 * loading through isPageLoaded, clearing it when a page starts and setting it when the page
 * finishes, unless isRetrying is set, in which case the finish only clears isRetrying. When the
 * URI extra is missing, nothing is set up or loaded.
 */
package com.zennenor.android.rasmobile.main.inex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import androidx.annotation.RequiresApi;

import app.base.BaseActivity;

import app.binding.InexOtpWebViewBinding;

public final class INEXOtpWebViewActivity extends BaseActivity {
    @Override
    public void onBackNavigate() {
        finish();
    }

    private InexOtpWebViewBinding binding;

    private boolean isPageLoaded = true;

    private boolean isRetrying = false;

    public final void setPageLoaded(boolean pageLoaded) {
        this.isPageLoaded = pageLoaded;
    }

    @Override
    public void onLoadingHidden() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = InexOtpWebViewBinding.inflate(getLayoutInflater());

        setContentViewWithStyle(binding.getRoot(), true);

        String strID = null;
        String strPW = null;
        String strURL = null;

        // Each extra is read separately, and a missing key leaves its value null. A null ID or PW
        // is passed as it is to the auth handler.
        if (getIntent().getExtras() != null)
        {
            strID = getIntent().getExtras().getString("ID");
        }

        if (getIntent().getExtras() != null)
        {
            strPW = getIntent().getExtras().getString("PW");
        }

        if (getIntent().getExtras() != null)
        {
            strURL = getIntent().getExtras().getString("URI");
        }

        if (strURL != null) {
            // Copied to final locals so the anonymous WebViewClient can capture them.
            final String id = strID;
            final String pwd = strPW;

            binding.inexOtpWebView.setWebChromeClient(new OtpChromeClient());

            binding.inexOtpWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onLoadResource(WebView view, String url) {

                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    // String.valueOf turns a null url into the text "null", so the contains check
                    // cannot throw.
                    if (!String.valueOf(url).contains("apps://"))
                    {
                        if (!isRetrying)
                        {
                            setPageLoaded(true);
                        }
                        else
                        {
                            isRetrying = false;
                        }
                    }
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    if (!String.valueOf(url).contains("apps://"))
                    {
                        super.onPageStarted(view, url, favicon);

                        setPageLoaded( false);
                    }

                }
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
                {
                    super.onReceivedError(view, request, error);

                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
                {
                    // Answers every challenge with the same credentials, whatever the host or
                    // realm.
                    if (handler != null) {
                        handler.proceed(id, pwd);
                    }

                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
                {
                    // The positive button lets the load continue through handler.proceed, and the
                    // negative one calls handler.cancel. The request stays pending on the handler
                    // until one is chosen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(INEXOtpWebViewActivity.this);
                    String message = "이 사이트의 보안 인증서는 신뢰하는 보안 인증서가 아닙니다. 계속하시겠습니까?";
                    builder.setMessage(message);
                    builder.setPositiveButton("계속하기", (dialog, which) -> handler.proceed());
                    builder.setNegativeButton("취소", (dialog, which) -> handler.cancel());
                    builder.create().show();
                }

                @RequiresApi(api = Build.VERSION_CODES.N_MR1)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning true tells the WebView not to load the requested URL itself, so
                    // navigations that reach this callback are not followed in the view.
                    return true;
                }

            });

            // Clearing saved form entries, passwords and HTTP auth credentials before the load
            // keeps earlier entries from being offered again. The has-checks only skip stores that
            // are already empty.
            WebViewDatabase db = WebViewDatabase.getInstance(this);
            if (db != null) {
                if (db.hasFormData()) {
                    db.clearFormData();
                }
                if (db.hasUsernamePassword()) {
                    db.clearUsernamePassword();
                }
                if (db.hasHttpAuthUsernamePassword()) {
                    db.clearHttpAuthUsernamePassword();
                }
            }

            // Passing true also removes the cache files on disk, not only the in-memory cache.
            binding.inexOtpWebView.clearCache(true);

            WebView webView = binding.inexOtpWebView;
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.getSettings().setUseWideViewPort(true);

            // Cookies are enabled before loadUrl so the first response can already set them.
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().acceptThirdPartyCookies(webView);

            webView.loadUrl(strURL);
        }
    }

    public final boolean isRetrying() {
        return this.isRetrying;
    }

    public final void setRetrying(boolean isRetrying) {
        this.isRetrying = isRetrying;
    }

    public static final class OtpChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming the result dismisses the JavaScript alert right away, so the page's
            // script continues without waiting for the user.
            if (result != null) {
                result.confirm();
            }
            return super.onJsAlert(view, url, message, result);
        }
    }
}
