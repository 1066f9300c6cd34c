/*
 * Registers with React Native under the name ThemeModule and exposes one method to JavaScript,
 * which passes a theme JSON string unchanged to ThemeManager.setTheme.
 */
package com.minolio.ecommerce.theme

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.minolio.ecommerce.gravity.theme.ThemeManager

class ThemeModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "ThemeModule"

    @ReactMethod
    fun setTheme(json: String) {
        ThemeManager.setTheme(json)
    }
}
