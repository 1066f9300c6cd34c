/*
 * Checks that LoginModule.openLogin starts LoginActivity through the application and passes its
 * two flags as the LOGIN and STRIPPED_LOGIN extras.
 */
package com.minolio.ecommerce.auth

import com.minolio.ecommerce.reactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginModuleTest {
    @Test
    fun `openLogin starts LoginActivity with the extras passed`() {
        (reactContext().nativeModules["LoginModule"] as LoginModule).openLogin(false, true)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // Each default given to getBooleanExtra is the opposite of the expected value, so each
        // assertion passes only when the extra is actually there.
        assertFalse(intent.getBooleanExtra("LOGIN", true))
        assertTrue(intent.getBooleanExtra("STRIPPED_LOGIN", false))
    }
}
