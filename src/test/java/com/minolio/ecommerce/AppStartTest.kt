/*
 * Starts the app from its launcher intent and checks the first screen. It expects MainActivity
 * inside MainApplication, the splash dialog showing, the gemini main component, and the four
 * native modules in this exact order.
 */
package com.minolio.ecommerce

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun `launcher intent starts MainActivity in MainApplication with the splash and the four native modules`() {
        val activity = startApp().get()
        assertEquals(MainActivity::class.java, activity.javaClass)
        assertTrue(activity.application is MainApplication)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("gemini", activity.mainComponentName)
        assertEquals(listOf("ThemeModule", "LoginModule", "RNTEventEmitter", "EvdeDexModule"), reactContext().nativeModules.keys.toList())
    }
}
