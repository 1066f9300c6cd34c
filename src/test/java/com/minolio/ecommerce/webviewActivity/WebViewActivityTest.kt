/*
 * Clicks the terms link on the login screen, then launches WebViewActivity with the intent that
 * click started and checks the loaded URL and the toolbar. The same intent without the HAS_TOOLBAR
 * extra must hide the toolbar.
 */
package com.minolio.ecommerce.webviewActivity

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.minolio.ecommerce.R
import com.minolio.ecommerce.auth.openLogin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @Test
    fun `the terms link opens WebViewActivity showing its URL with a titled toolbar`() {
        val login = openLogin()
        val terms = login.findViewById<TextView>(R.id.register_ts_and_cs)
        val text = terms.text as Spanned
        val start = text.indexOf("terms and conditions")
        // The span covering the first character of the phrase is the link; single() fails unless
        // exactly one clickable span is there.
        text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(terms)

        // Robolectric records the intent of a started activity instead of launching it, so the
        // test builds the activity itself.
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("https://www.localhost/terms-and-conditions", shadowOf(web.webView).lastLoadedUrl)
        val toolbar = web.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertEquals("Terms and conditions", toolbar.title)

        intent.removeExtra("HAS_TOOLBAR")
        val plain = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, plain.findViewById<Toolbar>(R.id.toolbar).visibility)
    }
}
