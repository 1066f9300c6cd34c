/*
 * Hosts React Native for the app. The host's package list holds only GeminiRNPackage, and
 * getReactNativeHost returns that same host on every call.
 */
package com.minolio.ecommerce

import android.app.Application

import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.minolio.ecommerce.common.GeminiRNPackage

class MainApplication : Application(), ReactApplication {

    private val host = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(GeminiRNPackage())
    }

    override fun getReactNativeHost(): ReactNativeHost = host
}
