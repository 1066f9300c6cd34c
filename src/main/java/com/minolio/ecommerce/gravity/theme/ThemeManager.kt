/*
 * Holds the process-wide Theme, parsed from JSON by Moshi with Kotlin reflection plus the color
 * and dimension adapters. Reading theme before setTheme succeeds throws
 * UninitializedPropertyAccessException.
 */
package com.minolio.ecommerce.gravity.theme

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object ThemeManager {
    lateinit var theme : Theme
        private set

    fun setTheme(json: String) {
        var adapter = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .add(ColorAdapter())
                .add(DimensionAdapter())
                .build()
                .adapter(Theme::class.java)

        synchronized(this) {
            // A null parse result throws here; malformed JSON throws from fromJson and leaves the
            // previous theme in place.
            theme = adapter.fromJson(json) ?: throw RuntimeException("Couldn't parse json into theme")
        }
    }
}
