/*
 * Loads the intent's url extra into a WebView with JavaScript and DOM storage enabled, or renders
 * it directly as HTML when it contains both '<' and '>'. The header keeps the given title and
 * falls back to the page's reported title only when the given one is empty. onBackPressed steps
 * back through the WebView history before closing the screen.
 */
package torrevel.hzy.app.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.view.LayoutHeader

/**
 * Shows a web page, or a piece of HTML when that is what it is given. The title is the given
 * one, or else the page's own. Back goes back in the page's history first.
 */
class WebViewActivity : AppBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.common_activity_web_view
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val header = findViewById<LayoutHeader>(R.id.layout_header)
        header.setTitle(title)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Setting a WebViewClient keeps followed links inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                // title is the value captured in initView, so a non-empty given title is never
                // replaced.
                if (title.isEmpty()) header.setTitle(pageTitle ?: "")
            }
        }
        if (isHtml(url)) {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
        } else {
            webView.loadUrl(if (url.contains("://")) url else "http://$url")
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.web_view)
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Any string holding both angle brackets counts as HTML, for example "<p>hi</p>".
         */
        private fun isHtml(url: String): Boolean = url.contains("<") && url.contains(">")

        fun newInstance(mContext: Context, url: String, title: String = "") {
            mContext.startActivity(Intent(mContext, WebViewActivity::class.java)
                .putExtra("url", url).putExtra("title", title))
        }
    }
}
