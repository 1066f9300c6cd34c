/*
 * Runs GeminiClient calls against the local ShopServer and checks how each callback answer is
 * turned into a typed response. Each client comes from clientWith, which points Apollo at the
 * server's address plus a path and can add one OkHttp interceptor that answers instead of the
 * server. await turns each callback call into a plain result that the asserts can read. The login
 * and forgot-password interceptors are built through reflection, so every outcome they can produce
 * is checked.
 */
package com.minolio.ecommerce.gemini

import android.app.Application
import com.apollographql.apollo.ApolloClient
import com.minolio.ecommerce.auth.await
import com.minolio.ecommerce.gemini.networking.GeminiClient
import com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordResponse
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormInterceptor
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.siteProperties.SitePropertiesResponse
import com.minolio.ecommerce.gemini.networking.siteProperties.SiteProperty
import com.minolio.ecommerce.gemini.networking.socialLoginService.Site
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.networking.HorizonAPI
import com.minolio.ecommerce.server.ShopServer
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeminiClientTest {
    private val email = "a@shop.test"

    /**
     * Starts ShopServer, which supplies the base address, and appends the path. The default
     * "/graphql" reaches the GraphQL route, and another path such as "/missing" does not. A
     * non-null interceptor is added to OkHttp so that it can answer before any request reaches the
     * server.
     */
    private fun clientWith(interceptor: Interceptor? = null, path: String = "/graphql") = GeminiClient(
        ApolloClient.builder().serverUrl(ShopServer.start() + path)
            .okHttpClient(OkHttpClient.Builder().apply { interceptor?.let { addInterceptor(it) } }.build()).build())

    @Test
    fun mobileSitePropertiesComeFromTheirBucket() {
        // The server is started before the shared HorizonAPI client is fetched, so that the client
        // has a server to query.
        ShopServer.start()
        val client = HorizonAPI.getInstance(RuntimeEnvironment.getApplication()).client
        // The bucket is sent by its enum name, and only the key "app.minimum.version" is expected
        // back for MOBILE.
        val mobile = await<SitePropertiesResponse> { client.getSiteProperties(SiteProperty.Bucket.MOBILE.name, it) }
        assertEquals(listOf("app.minimum.version"), (mobile as SitePropertiesResponse.Success).siteProperties.map { it.key })
    }

    @Test
    fun refusedExchangeAndServerErrorGiveErrors() {
        // The server refuses this social-login exchange, and the refusal is expected to arrive as
        // INVALID_TOKEN.
        val refused = await<AuthenticationResponse> { clientWith().socialLogin(Site(1, "en", 0, "google"), it) }
        assertEquals(AuthenticationError.INVALID_TOKEN, (refused as AuthenticationResponse.Error).error)
        // A request to a path the server does not serve ends as UNKNOWN__ and not as an exception.
        val login = await<AuthenticationResponse> { clientWith(path = "/missing").login(email, "secret1", it) }
        assertEquals(AuthenticationError.UNKNOWN__, (login as AuthenticationResponse.Error).error)
    }

    @Test
    fun loginInterceptorJsonParsesToItsOutcome() {
        // The (Boolean, AuthenticationError) constructor is reached through reflection with
        // isAccessible set, because it is not called directly. The Boolean chooses success or
        // failure, and the error is used only on failure.
        val loginInterceptor = Class.forName("com.minolio.ecommerce.gemini.networking.login.LoginInterceptor")
            .getDeclaredConstructor(Boolean::class.java, AuthenticationError::class.java).apply { isAccessible = true }
        val success = clientWith(loginInterceptor.newInstance(true, null) as Interceptor)
        assertEquals(AuthenticationResponse.Success("TOKEN_PLACEHOLDER"), await<AuthenticationResponse> { success.login(email, "x", it) })
        // Only these four errors reach the caller unchanged. Every other value is folded into
        // FAILED_LOGIN, so INVALID_TOKEN, for example, comes back as FAILED_LOGIN.
        val kept = setOf(AuthenticationError.ACCOUNT_LOCKED, AuthenticationError.INVALID_DATA,
            AuthenticationError.INVALID_PASSWORD, AuthenticationError.SOCIAL_LINK_PENDING)
        for (error in AuthenticationError.values()) {
            val faked = clientWith(loginInterceptor.newInstance(false, error) as Interceptor)
            val answer = await<AuthenticationResponse> { faked.login(email, "x", it) } as AuthenticationResponse.Error
            // The error's name is the assertion message, so a failing case reports which enum
            // value broke.
            assertEquals(error.name, if (error in kept) error else AuthenticationError.FAILED_LOGIN, answer.error)
        }
    }

    @Test
    fun registerFormInterceptorJsonParsesToItsForm() {
        val form = await<RegisterFormResponse> { clientWith(RegisterFormInterceptor()).getRegisterForm(it) } as RegisterFormResponse.Success
        assertEquals("ACCOUNT_CREATION", form.identifier)
        // The field order is checked as well as the names, so any reordering of the form's JSON
        // would fail this test.
        assertEquals(listOf("fullName", "email", "password", "phoneNumber", "referrerCode", "marketingConsent"), form.fields.map { it.name })
    }

    @Test
    fun forgotPasswordInterceptorJsonParsesToItsOutcome() {
        val interceptor = Class.forName("com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordInterceptor")
            .getDeclaredConstructor(Boolean::class.java, String::class.java).apply { isAccessible = true }
        // Each call builds a new client around an interceptor with the given success flag and
        // error code.
        fun answer(success: Boolean, error: String?) =
            await<ForgotPasswordResponse> { clientWith(interceptor.newInstance(success, error) as Interceptor).forgotPassword(email, it) }
        assertEquals(ForgotPasswordResponse.Success, answer(true, null))
        assertEquals("UNKNOWN_ERROR", (answer(false, "UNKNOWN_ERROR") as ForgotPasswordResponse.Error).error)
        // A code the client does not recognise, such as "OTHER", is reported as USER_NOT_FOUND,
        // while "UNKNOWN_ERROR" is kept as it is.
        assertEquals("USER_NOT_FOUND", (answer(false, "OTHER") as ForgotPasswordResponse.Error).error)
    }
}
