/*
 * Checks that EventManager.sendEvent passes an Event's name and parameter map to
 * FirebaseAnalytics, reading the logged event back from the analytics instance of the same
 * application.
 */
package com.minolio.ecommerce.events

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventManagerTest {
    @Test
    fun sendEventLogsTheEventWithItsParameters() {
        val app = RuntimeEnvironment.getApplication()
        // The map key becomes the bundle key and the map value becomes its string, so the message
        // text is the key here and "error" is the value.
        EventManager.sendEvent(app, Event("login_failed", mapOf("Your email address or password is incorrect." to "error")))
        val (name, params) = FirebaseAnalytics.getInstance(app).events.last()
        assertEquals("login_failed", name)
        assertEquals("error", params.getString("Your email address or password is incorrect."))
        // Exactly one parameter is expected, so sendEvent must add nothing beyond the map it was
        // given.
        assertEquals(1, params.size())
    }
}
