/*
 * Shows one page in a web view that is built in code and placed in a container. The page address,
 * the title and whether a toolbar is shown all come from the starting intent.
 */
package com.minolio.ecommerce.webviewActivity

import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.minolio.ecommerce.R
import com.minolio.ecommerce.common.createWebView
import com.minolio.ecommerce.common.onDestroy
import com.minolio.ecommerce.common.show

class WebViewActivity : AppCompatActivity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        title = intent.getStringExtra("title")
        if (intent.getBooleanExtra("HAS_TOOLBAR", false)) {
            findViewById<Toolbar>(R.id.toolbar).apply {
                // Qualified with the activity because inside apply a bare title would mean the
                // toolbar's own.
                title = this@WebViewActivity.title
                show()
            }
        }
        webView = createWebView(this)
        findViewById<FrameLayout>(R.id.web_view_container).addView(webView)
        // A missing url ends onCreate here and leaves the added web view blank.
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }

    override fun onDestroy() {
        // The web view is always set by now, since onCreate assigns it before its early return.
        webView.onDestroy()
        super.onDestroy()
    }
}
