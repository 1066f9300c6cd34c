/*
 * Top-level helpers used across the app: view visibility shortcuts, opening URLs in
 * WebViewActivity, and WebView creation and teardown. The cookie helpers work on the site named by
 * the base_url string resource. removeSessionCookies clears session cookies and then sets two
 * cookies again on both the root domain and the base URL, using expiry strings from
 * getDatePlusMonthsFromNow.
 */
package com.minolio.ecommerce.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.minolio.ecommerce.BuildConfig
import com.minolio.ecommerce.R
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.networking.HorizonAPI
import com.minolio.ecommerce.webviewActivity.WebViewActivity

import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * INVISIBLE keeps the view's layout space, while remove uses GONE, which gives that space up.
 */
fun View.hide() {
	visibility = View.INVISIBLE
}

fun View.remove() {
	visibility = View.GONE
}

fun View.show() {
	visibility = View.VISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun showWebViewModal(activity: Activity, url: String, title: String? = null, hasToolbar: Boolean = false) {
	val intent = Intent(activity, WebViewActivity::class.java)
		.apply {
			putExtra("url", url)
			putExtra("title", title)
			putExtra("HAS_TOOLBAR", hasToolbar)
		}
	activity.startActivity(intent)
}

/**
 * Precondition: the WebView must sit in a ViewGroup, because the cast throws otherwise. It is
 * detached from its parent before it is destroyed.
 */
fun WebView.onDestroy() {
	(parent as ViewGroup).removeView(this)
	removeAllViews()
	destroy()
}

/**
 * The Handler is bound to the calling thread's Looper, so this must be called on a thread that has
 * one. It returns postDelayed's success flag.
 */
fun delay(millis: Long, runnable: () -> Unit): Boolean = Handler().postDelayed({ runnable() }, millis)

fun readText(inputStream: InputStream): String = inputStream.bufferedReader().use { it.readText() }

/**
 * Wraps the script source as a function that runs at once from a javascript: URL, e.g.
 * "function(){}" becomes "javascript:(function(){})()".
 */
fun formatJS(js: String): String = "javascript:(" + js + ")()"

fun formatJS(inputStream: InputStream): String = formatJS(readText(inputStream))

fun createWebView(context: Context): WebView {
	val webView = WebView(context)
	val whiteLabel = BuildConfig.FLAVOR
	// Access to files, and to file URLs from files, is turned on only for the lookfantastic
	// flavor; every other flavor gets false.
	val isLookfantastic = whiteLabel == "lookfantastic"
	with(webView.settings) {
		// disable accessing local files
		allowFileAccess = isLookfantastic
		allowContentAccess = false
		allowFileAccessFromFileURLs = isLookfantastic
		allowUniversalAccessFromFileURLs = false

		// disable providing access to current geolocation
		setSupportMultipleWindows(true)
		setGeolocationEnabled(false)
		// website fixes
        javaScriptEnabled = true
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, Paint())
        domStorageEnabled = true

        setSupportZoom(false)
        builtInZoomControls = false
        loadWithOverviewMode = true
        useWideViewPort = true
        layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        webView.isScrollbarFadingEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_INSET

        // From M onward, the device's own user agent is kept with its "; wv" token removed; below
        // M, a fixed string is used instead. In both cases the app suffix is appended.
        val baseUserAgentString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            userAgentString.replace("; wv", "")
        } else {
            "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19"
        }

        userAgentString = "$baseUserAgentString ecom_whitelabel_app"
    }

    // Only up to M, the chrome client falls back to the launcher icon when the default video
    // poster is null.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        webView.webChromeClient = object: WebChromeClient() {
            override fun getDefaultVideoPoster(): Bitmap? {
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
                }
                return super.getDefaultVideoPoster()
            }
        }
    }

	return webView
}

fun getContextForWebView(activity: FragmentActivity): Context {
	return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
		//  Up to Lollipop the WebView gets a context with a fresh Configuration
		activity.createConfigurationContext(Configuration())
	} else {
		activity
	}
}

fun dpToPixel(dp: Float, resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

fun cookieManager(): CookieManager {
	return android.webkit.CookieManager.getInstance()
}

fun getCookieValue(cookieName: String, url: String): String? {
	var result: String? = null
	cookieManager().getCookie("https://$url")?.split(";".toRegex())?.forEach {
		if (it.trim().substringBefore("=") == cookieName) {
			result = it.substringAfter("=")
		}
	}
	return result
}

fun removeSessionCookies(resources: Resources) {
	val rootDomain = rootDomain(resources)
	val baseUrl = resources.getString(R.string.base_url)
	val emailReEngagementCookieName = "emailReEngagementCookie"

	// Session cookies are cleared first, and the notice and newsletter cookies are set afterwards
	// on both hosts, each expiring 12 months from now, so the clear does not drop them.
	cookieManager().removeSessionCookies(null)
	cookieManager().setCookie(rootDomain, "cookieNoticeShown=cookieNoticeShown; path=/; expires=${getDatePlusMonthsFromNow(12)}; secure ")
	cookieManager().setCookie(baseUrl, "cookieNoticeShown=cookieNoticeShown; path=/; expires=${getDatePlusMonthsFromNow(12)}; secure ")
	cookieManager().setCookie(rootDomain, "$emailReEngagementCookieName=newsletter-rejected; path=/; expires=${getDatePlusMonthsFromNow(12)}; secure")
	cookieManager().setCookie(baseUrl, "$emailReEngagementCookieName=newsletter-rejected; path=/; expires=${getDatePlusMonthsFromNow(12)}; secure")
	cookieManager().apply {
		setAcceptCookie(true)
		flush()
	}
}

fun rootDomain(resources: Resources): String {
	val baseUrl = resources.getString(R.string.base_url)
	return ".${baseUrl.substringAfter("www.")}"
}

/**
 * Formats the current time plus the given months in GMT, using US day and month names, in the form
 * used by a cookie expires attribute.
 */
fun getDatePlusMonthsFromNow(months: Int): String {
	val calendar = Calendar.getInstance()
	calendar.add(Calendar.MONTH, months)
	val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
	sdf.timeZone = TimeZone.getTimeZone("GMT")
	return sdf.format(calendar.time)
}

@Suppress("DEPRECATION")
fun currentLocale(resources: Resources) : Locale {
	// On N and later this takes the first entry of the locale list; earlier versions only offer
	// the deprecated single locale.
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		resources.configuration.locales.get(0)
	} else {
		resources.configuration.locale
	}
}

/**
 * Each call gets the NetworkingSiteProperties instance built with the HorizonAPI client and reads
 * the key from it.
 */
fun getNetworkingSitePropertiesString(context: Context, key: String): String {
	return NetworkingSiteProperties.getInstance(context, HorizonAPI.getInstance(context).client).getString(key)
}
