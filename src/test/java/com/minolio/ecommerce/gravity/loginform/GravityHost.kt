package com.minolio.ecommerce.gravity.loginform

import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData
import com.minolio.ecommerce.gravity.theme.ThemeManager
import com.minolio.ecommerce.theme.themeJson
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric

/** A started activity (the views' LifecycleOwner) with a theme set, as the gravity screens need. */
fun gravityHost(): ComponentActivity {
    ThemeManager.setTheme(themeJson().toString())
    return Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
}

fun attrs(): AttributeSet = Robolectric.buildAttributeSet().build()

/** Gives the screen a terms text with two keywords present and one absent: only the present ones become links. */
fun assertTermsLinks(text: TextView, setPair: (Pair<String, List<TermsAndConditionsSpannableData>>) -> Unit) {
    val opened = mutableListOf<String>()
    val open = { url: String -> url.also { opened += it } }
    setPair("Read our terms and our privacy policy" to listOf(
        TermsAndConditionsSpannableData("https://localhost/terms", "terms", open),
        TermsAndConditionsSpannableData("https://localhost/cookies", "cookies", open),
        TermsAndConditionsSpannableData("https://localhost/privacy", "privacy policy", open)
    ))
    val spanned = text.text as Spanned
    val links = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).sortedBy { spanned.getSpanStart(it) }
    assertEquals(listOf("terms", "privacy policy"), links.map { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) })
    links.forEach { it.onClick(text) }
    assertEquals(listOf("https://localhost/terms", "https://localhost/privacy"), opened)
}
