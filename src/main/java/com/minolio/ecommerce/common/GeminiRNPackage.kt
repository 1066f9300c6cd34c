/*
 * Registers four native modules with React Native and no view managers. Each call to
 * createNativeModules builds new module instances for the given context.
 */
package com.minolio.ecommerce.common

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.minolio.ecommerce.auth.LoginModule
import com.minolio.ecommerce.evdeDex.EvdeDexModule
import com.minolio.ecommerce.theme.ThemeModule

class GeminiRNPackage() : ReactPackage {

	override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
		return listOf(ThemeModule(reactContext), LoginModule(reactContext), RNTEventEmitter(reactContext), EvdeDexModule(reactContext))
	}

	override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
		return emptyList()
	}

}
