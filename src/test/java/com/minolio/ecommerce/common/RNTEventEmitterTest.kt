/*
 * Checks that native signals reach JavaScript as events recorded on the React context. One signal
 * is a launch intent flagged as opened from a push notification; the others are app-wide
 * broadcasts, each mapped to an event name with its extra as data.
 */
package com.minolio.ecommerce.common

import android.content.Intent
import android.os.Looper
import com.minolio.ecommerce.reactContext
import com.minolio.ecommerce.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RNTEventEmitterTest {
    private fun events(): List<Pair<String, Any>> {
        // Idling the main looper first runs any queued delivery before the list is read.
        shadowOf(Looper.getMainLooper()).idle()
        return reactContext().emittedEvents
    }

    @Test
    fun `opened from a push notification emits openedFromEvdeDexNotification, without the extra nothing`() {
        val activity = startApp()
        // A view intent without the push extra emits nothing.
        activity.newIntent(Intent(Intent.ACTION_VIEW))
        assertEquals(emptyList<Any>(), events())
        activity.newIntent(Intent(Intent.ACTION_VIEW).putExtra("OPENED_FROM_PUSH", true))
        assertEquals(listOf("openedFromEvdeDexNotification" to ""), events())
        // After emitting the event once with empty data, the activity's intent has its action
        // cleared.
        assertNull(activity.get().intent.action)
    }

    @Test
    fun `native broadcasts arrive as their JavaScript events with their data`() {
        // Touches the React context so that it exists before anything is sent.
        reactContext()
        with(RuntimeEnvironment.getApplication()) {
            sendBroadcast(Intent("SET_NOTIFICATION_COUNT").putExtra("NOTIFICATION_COUNT", 3))
            sendBroadcast(Intent("SET_LOGIN_TOKEN").putExtra("LOGIN_TOKEN", "login-token"))
            sendBroadcast(Intent("SET_SIGNUP_TOKEN").putExtra("SIGNUP_TOKEN", "signup-token"))
            sendBroadcast(Intent("ON_LOGIN_LOADED").putExtra("LOGIN_LOADED", "loaded"))
            // A broadcast without its extra still emits, with an empty string as data.
            sendBroadcast(Intent("SET_LOGIN_TOKEN"))
        }
        assertEquals(
            listOf(
                "setNotificationCount" to 3, "loginSuccessToken" to "login-token", "signUpSuccessToken" to "signup-token",
                "loginLoaded" to "loaded", "loginSuccessToken" to ""
            ),
            events()
        )

        (reactContext().nativeModules["RNTEventEmitter"] as RNTEventEmitter).invalidate()
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("SET_LOGIN_TOKEN"))
        // After invalidate the emitter stops forwarding, so the list stays at the five events
        // above.
        assertEquals(5, events().size)
    }
}
