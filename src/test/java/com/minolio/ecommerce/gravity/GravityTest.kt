/*
 * Provides the shared setup for the gravity view tests. Before each test it installs a theme and
 * creates a resumed activity, and after each test it clears the remote site properties. Subclasses
 * build views in that activity, call show so that lists produce rows, and use assertTermsLinks to
 * check terms texts.
 */
package com.minolio.ecommerce.gravity

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData
import com.minolio.ecommerce.gravity.theme.ThemeManager
import com.minolio.ecommerce.theme.themeJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Base of the gravity view tests: a resumed activity (the views' lifecycle owner) and a theme set through ThemeManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class GravityTest {
    /**
     * This is set in setUpHost, so it may only be read from inside a test or after setup.
     */
    lateinit var activity: ComponentActivity
    /**
     * Each read builds a new, empty attribute set.
     */
    val attrs get() = Robolectric.buildAttributeSet().build()

    @Before
    fun setUpHost() {
        // The theme is set before any view exists, because the tests compare view colours with
        // ThemeManager.theme.
        ThemeManager.setTheme(themeJson().toString())
        // setup() drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    /**
     * GravitySiteProperties is fetched as a shared instance, so remote values set by one test are
     * removed before the next test runs.
     */
    @After
    fun clearRemoteSiteProperties() = GravitySiteProperties.getInstance(activity).setRemoteSiteProperties(emptyMap())

    /** Lays [view] out in the activity so that lists create their rows. */
    fun <T : View> show(view: T): T = view.also {
        activity.setContentView(it)
        // The width is fixed at 1080 while the height is unspecified, so the content decides the
        // height, which layout then uses.
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        it.layout(0, 0, 1080, it.measuredHeight)
    }

    /** Gives a screen a terms text with two keywords present and one absent: only the present ones become links. */
    fun assertTermsLinks(text: TextView, setPair: (Pair<String, List<TermsAndConditionsSpannableData>>) -> Unit) {
        val opened = mutableListOf<String>()
        // The callback records each opened URL in order and returns it.
        val open = { url: String -> url.also { opened += it } }
        // "cookies" does not appear in the sentence, so that entry must not create a span.
        setPair("Read our terms and our privacy policy" to listOf(
            TermsAndConditionsSpannableData("https://localhost/terms", "terms", open),
            TermsAndConditionsSpannableData("https://localhost/cookies", "cookies", open),
            TermsAndConditionsSpannableData("https://localhost/privacy", "privacy policy", open)
        ))
        val spanned = text.text as Spanned
        // The spans are sorted by their start offset, so "terms" at offset 9 comes before "privacy
        // policy".
        val links = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).sortedBy { spanned.getSpanStart(it) }
        assertEquals(listOf("terms", "privacy policy"), links.map { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) })
        // Each link is clicked, so the URLs recorded show which keyword opens which address.
        links.forEach { it.onClick(text) }
        assertEquals(listOf("https://localhost/terms", "https://localhost/privacy"), opened)
    }
}
