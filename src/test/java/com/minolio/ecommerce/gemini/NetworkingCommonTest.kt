/*
 * Covers two shared networking helpers: getMessage, which turns an AuthenticationError into
 * display text taken from NetworkingSiteProperties, and ApolloClientInterceptor, which stamps
 * headers on every OkHttp request. Remote site properties override the default texts, and they are
 * cleared at the end because the properties object is fetched as a shared instance.
 */
package com.minolio.ecommerce.gemini

import android.app.Application
import com.minolio.ecommerce.gemini.networking.common.ApolloClientInterceptor
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.gemini.networking.common.getMessage
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.networking.HorizonAPI
import com.minolio.ecommerce.server.ShopServer
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkingCommonTest {
    @Test
    fun getMessageGivesEachErrorItsText() {
        val app = RuntimeEnvironment.getApplication()
        ShopServer.start()
        // The properties are built from the HorizonAPI client, so the server is started first.
        val properties = NetworkingSiteProperties.getInstance(app, HorizonAPI.getInstance(app).client)
        val messages = AuthenticationError.values().map { getMessage(it, properties) }
        // No message may still look like a property key beginning with "account.". The message
        // itself is passed as the assertion text.
        messages.forEach { assertFalse(it, it.startsWith("account.")) }
        // Every error must get its own text, so the distinct count must equal the total count.
        assertEquals(messages.size, messages.toSet().size)
        // The map uses a case-insensitive order, so this upper-case key still matches whatever
        // casing getMessage looks up.
        properties.setRemoteSiteProperties(sortedMapOf(String.CASE_INSENSITIVE_ORDER,
            "ACCOUNT.LOGIN.ERROR.FAILED_LOGIN.MESSAGE" to "Not recognised"))
        assertEquals("Not recognised", getMessage(AuthenticationError.FAILED_LOGIN, properties))
        // Only FAILED_LOGIN is overridden, so the error at index 1 keeps the text it had before.
        assertEquals(messages[1], getMessage(AuthenticationError.values()[1], properties))
        // The override is cleared so that later tests using the same shared instance see the
        // defaults.
        properties.setRemoteSiteProperties(emptyMap())
    }

    @Test
    fun apolloClientInterceptorAddsItsHeaders() {
        var sent: Request? = null
        // The user and session values are passed as a Pair, and the site headers are passed as a
        // map.
        val client = OkHttpClient.Builder()
            .addInterceptor(ApolloClientInterceptor(mapOf("x-site" to "en"), "device-1" to "session-1"))
            .addInterceptor { chain ->
                sent = chain.request()
                // This second interceptor records the request after the headers are added and
                // answers with 204 itself, so no network is used.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("")
                    .body("".toResponseBody()).build()
            }.build()
        // The address is never contacted. close() releases the empty response body.
        client.newCall(Request.Builder().url("http://127.0.0.1/graphql").build()).execute().close()
        assertEquals("en", sent!!.header("x-site"))
        assertEquals(ApolloClientInterceptor.USER_AGENT, sent!!.header("User-Agent"))
        // The first element of the Pair goes out as x-chumewe-user, and the second element goes
        // out as x-chumewe-session.
        assertEquals("device-1", sent!!.header("x-chumewe-user"))
        assertEquals("session-1", sent!!.header("x-chumewe-session"))
    }
}
