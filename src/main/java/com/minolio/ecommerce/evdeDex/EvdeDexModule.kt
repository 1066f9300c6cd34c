/*
 * Registers a React Native module named EvdeDexModule that exposes no methods of its own.
 */
package com.minolio.ecommerce.evdeDex

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class EvdeDexModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "EvdeDexModule"
}
