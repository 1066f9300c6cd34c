/*
 * Passes in-app broadcasts on to JavaScript. On construction it registers a non-exported receiver
 * for five actions and forwards each received intent as a device event, with the intent's extra as
 * the payload. invalidate unregisters the receiver when the React context shuts down.
 */
package com.minolio.ecommerce.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.modules.core.DeviceEventManagerModule

class RNTEventEmitter(reactApplicationContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactApplicationContext) {

    private var broadcastReceiver: BroadcastReceiver? = null
    private var intentFilter: IntentFilter? = null

    init {
        initialiseBroadcastReceiver()
    }

    /**
     * JavaScript looks this module up under this name.
     */
    override fun getName(): String {
        return "RNTEventEmitter"
    }

    private fun sendEvent(eventName: String, data: Any) {
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, data)
    }

	private fun initialiseBroadcastReceiver() {
		intentFilter = IntentFilter().apply {
			addAction("SET_NOTIFICATION_COUNT")
			addAction("OPENED_FROM_PUSH")
			addAction("SET_LOGIN_TOKEN")
			addAction("SET_SIGNUP_TOKEN")
			addAction("ON_LOGIN_LOADED")
		}

		broadcastReceiver = object : BroadcastReceiver() {
			override fun onReceive(context: Context, intent: Intent) {
				when (intent.action) {
					"SET_SIGNUP_TOKEN" -> {
						// A missing string extra is sent as an empty string, because sendEvent
						// accepts only non-null data.
						sendEvent("signUpSuccessToken", intent.getStringExtra("SIGNUP_TOKEN") ?: "")
					}

					"OPENED_FROM_PUSH" -> {
						sendEvent("openedFromEvdeDexNotification", "")
					}
					"SET_LOGIN_TOKEN" -> {
						sendEvent("loginSuccessToken", intent.getStringExtra("LOGIN_TOKEN") ?: "")
					}
					"ON_LOGIN_LOADED" -> {
						sendEvent("loginLoaded", intent.getStringExtra("LOGIN_LOADED") ?: "")
					}
					"SET_NOTIFICATION_COUNT" -> {
						// A missing count reaches JavaScript as 0.
						sendEvent("setNotificationCount", intent.getIntExtra("NOTIFICATION_COUNT", 0))
					}
				}
			}
		}
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
		ContextCompat.registerReceiver(reactApplicationContext, broadcastReceiver, intentFilter!!, ContextCompat.RECEIVER_NOT_EXPORTED)
	}

	override fun invalidate() {
		broadcastReceiver?.let { reactApplicationContext.unregisterReceiver(it) }
		// The field is cleared so that a second invalidate skips unregistering, which would throw
		// for a receiver that is no longer registered.
		broadcastReceiver = null
		super.invalidate()
	}
}
