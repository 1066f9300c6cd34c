/*
 * Checks the helpers of the common package under Robolectric: the settings of a new WebView,
 * reading and clearing cookies through the cookie manager, and small conversions for JavaScript,
 * dates, locale and pixels.
 */
package com.minolio.ecommerce.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpCookie
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    private val resources get() = RuntimeEnvironment.getApplication().resources

    @Test
    fun `createWebView turns local file access off, JavaScript on and names the app in the user agent`() {
        with(createWebView(RuntimeEnvironment.getApplication()).settings) {
            assertFalse(allowFileAccess || allowContentAccess || allowUniversalAccessFromFileURLs)
            assertTrue(javaScriptEnabled && domStorageEnabled)
            // The user agent names the app at its end and drops the WebView marker.
            assertTrue(userAgentString.endsWith(" ecom_whitelabel_app"))
            assertFalse(userAgentString.contains("; wv"))
        }
    }

    @Test
    fun `cookies - getCookieValue reads one cookie, removeSessionCookies drops session cookies and sets the notice ones`() {
        cookieManager().setCookie("https://www.localhost", "basket=42")
        cookieManager().setCookie("https://www.localhost", "basketId=7")
        cookieManager().setCookie("https://www.localhost", "query=a=b")
        assertEquals("42", getCookieValue("basket", "www.localhost"))
        // A value that holds an equals sign comes back whole, so only the first equals sign splits
        // name from value.
        assertEquals("a=b", getCookieValue("query", "www.localhost"))
        assertNull(getCookieValue("wishlist", "www.localhost"))

        // Clearing works on the root domain taken from resources.
        assertEquals(".localhost", rootDomain(resources))
        removeSessionCookies(resources)
        // The session cookie is gone, while the cookie-notice and newsletter cookies are set to
        // fixed values.
        assertNull(getCookieValue("basket", "www.localhost"))
        assertEquals("cookieNoticeShown", getCookieValue("cookieNoticeShown", "www.localhost"))
        assertEquals("newsletter-rejected", getCookieValue("emailReEngagementCookie", "www.localhost"))
    }

    @Test
    fun `formatJS, a date months ahead, the current locale and dp to pixels`() {
        // A script read from a stream is wrapped as an immediately called javascript: URL.
        assertEquals("javascript:(function(){})()", formatJS("function(){}".byteInputStream()))
        // The date is parsed as a cookie expiry. Twelve months ahead is 365 or 366 days, and the
        // range leaves a day of slack on each side.
        val expires = HttpCookie.parse("notice=shown; expires=${getDatePlusMonthsFromNow(12)}")[0].maxAge
        assertTrue(expires in 364L * 24 * 3600..367L * 24 * 3600)
        assertEquals(Locale.US, currentLocale(resources))
        // 10 dp is 10 times the display density.
        assertEquals(10f * resources.displayMetrics.density, dpToPixel(10f, resources))
    }
}
