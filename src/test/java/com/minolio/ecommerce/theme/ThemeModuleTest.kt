/*
 * Sends theme JSON to the registered ThemeModule and reads the parsed result back from
 * ThemeManager.theme. themeJson builds a complete theme by reflection, so a test can start from
 * valid input and override only the fields it checks. The other test expects malformed, null and
 * empty JSON to throw.
 */
package com.minolio.ecommerce.theme

import android.graphics.Color
import com.minolio.ecommerce.gravity.theme.ColorAdapter
import com.minolio.ecommerce.gravity.theme.Dimension
import com.minolio.ecommerce.gravity.theme.HexColor
import com.minolio.ecommerce.gravity.theme.Theme
import com.minolio.ecommerce.gravity.theme.ThemeManager
import com.minolio.ecommerce.reactContext
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.primaryConstructor

@RunWith(RobolectricTestRunner::class)
class ThemeModuleTest {
    private fun setTheme(json: String) = (reactContext().nativeModules["ThemeModule"] as ThemeModule).setTheme(json)

    @Test
    fun `setTheme fills the theme's colours and dimensions`() {
        val json = themeJson(Theme::class)
        // "#abc" should expand each digit to 0xffaabbcc. "transparent" should give
        // Color.TRANSPARENT, as should the empty string set below.
        json.getJSONObject("headers").put("primary", "#abc").put("secondary", "#a1b2c3").put("tintColor", "transparent")
        json.getJSONObject("nativeHeaders").put("tintColor", "")
        // "12px" should parse to 12.0, while "auto" and an empty value should each give 0.0.
        json.getJSONObject("typography").getJSONObject("small").getJSONObject("smallDevice")
            .put("fontSize", "12px").put("lineHeight", "auto").put("letterSpacing", "")
        setTheme(json.toString())
        with(ThemeManager.theme) {
            assertEquals(listOf(0xffaabbcc.toInt(), 0xffa1b2c3.toInt(), Color.TRANSPARENT, Color.TRANSPARENT),
                listOf(headers.primary, headers.secondary, headers.tintColor, nativeHeaders.tintColor))
            assertEquals(Theme.Typography.TypographyScaleEntry.FontItem(12.0, 0.0, 0.0), typography.small.smallDevice)
        }
        with(ColorAdapter()) { assertEquals(Color.TRANSPARENT, fromJson(toJson(fromJson("transparent")))) }
    }

    @Test
    fun `bad theme JSON throws`() {
        // "{" cannot be parsed, "null" holds no object, and "{}" lacks every field.
        for (json in listOf("{", "null", "{}")) assertThrows(Exception::class.java) { setTheme(json) }
    }
}

// a theme JSON holding every field of the Theme classes; each colour is different (taken from its path)
fun themeJson(type: KClass<*> = Theme::class, path: String = ""): JSONObject = JSONObject().apply {
    for (parameter in type.primaryConstructor!!.parameters) {
        val kind = parameter.type.classifier as KClass<*>
        val name = "$path.${parameter.name}"
        put(parameter.name!!, when {
            // The colour is the path's hash cut to its low 24 bits and written as six hex digits,
            // so each colour follows from its path; a hash of -1 gives "#ffffff".
            parameter.findAnnotation<HexColor>() != null -> "#%06x".format(name.hashCode() and 0xffffff)
            parameter.findAnnotation<Dimension>() != null -> "4px"
            kind == String::class -> "x"
            kind == List::class -> JSONArray()
            // An enum gets the name of its last constant. Any other class is filled by recursing
            // with the dotted path, such as ".headers.primary".
            kind.java.isEnum -> kind.java.enumConstants!!.last().toString()
            else -> themeJson(kind, name)
        })
    }
}
