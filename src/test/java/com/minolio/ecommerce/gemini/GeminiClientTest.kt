package com.minolio.ecommerce.gemini

import android.app.Application
import android.os.Looper
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.minolio.ecommerce.gemini.networking.GeminiClient
import com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordResponse
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvidersResponse
import com.minolio.ecommerce.gemini.networking.socialLoginService.Site
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation
import com.minolio.ecommerce.networking.HorizonAPI
import com.minolio.ecommerce.server.ShopServer
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Runs [call] and idles the main looper until its callback answers. */
fun <R : Any> await(call: ((R) -> Unit) -> Unit): R {
    var result: R? = null
    call { result = it }
    val deadline = System.currentTimeMillis() + 15_000
    while (result == null && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return result ?: throw AssertionError("no answer")
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeminiClientTest {
    private lateinit var client: GeminiClient
    private val email = "${UUID.randomUUID()}@example.com"
    private val consent = "I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL"

    @Before
    fun setUp() {
        ShopServer.start()
        client = HorizonAPI.getInstance(RuntimeEnvironment.getApplication()).client
    }

    private fun clientWith(interceptor: Interceptor? = null, path: String = "/graphql") = GeminiClient(
        ApolloClient.builder().serverUrl(ShopServer.start() + path)
            .okHttpClient(OkHttpClient.Builder().apply { interceptor?.let { addInterceptor(it) } }.build()).build())

    private fun register(email: String, password: String, phone: String = "") =
        await<AuthenticationResponse> { client.register(email, password, "Ada Lovelace", consent, phone, "", it) }

    @Test
    fun registerFormAndProvidersParse() {
        val providers = await<SocialLoginProvidersResponse> { client.getSocialLoginProviders(it) }
        assertEquals(listOf("facebook", "google"), (providers as SocialLoginProvidersResponse.Success).providers.map { it.code })
        val form = await<RegisterFormResponse> { client.getRegisterForm(it) } as RegisterFormResponse.Success
        assertEquals("ACCOUNT_CREATION", form.identifier)
        val password = form.fields.first { it.name == "password" }
        assertEquals("PASSWORD", password.type)
        assertTrue(password.confirmable && password.required)
        assertEquals("6", password.validators.first { it.name == "MIN_LENGTH" }.argument)
        assertEquals(3, form.fields.first { it.type == "MARKETING_CONSENT" }.options!!.size)
    }

    @Test
    fun registerThenLogin() {
        assertTrue(register(email, "secret1") is AuthenticationResponse.Success)
        assertEquals(AuthenticationError.ACCOUNT_EXISTS, (register(email, "secret1") as AuthenticationResponse.Error).error)
        assertTrue(await<AuthenticationResponse> { client.login(email, "secret1", it) } is AuthenticationResponse.Success)
        val wrong = await<AuthenticationResponse> { client.login(email, "secret2", it) }
        assertEquals(AuthenticationError.FAILED_LOGIN, (wrong as AuthenticationResponse.Error).error)
    }

    @Test
    fun registerFieldErrorsNameTheFields() {
        val shortPassword = register(email, "abc") as AuthenticationResponse.Error
        assertEquals(AuthenticationResponse.Error(AuthenticationError.INVALID_PASSWORD, "password"), shortPassword)
        val badPhone = register(email, "secret1", "phone") as AuthenticationResponse.Error
        assertEquals(AuthenticationResponse.Error(AuthenticationError.INVALID_DATA, "phoneNumber"), badPhone)
    }

    @Test
    fun forgotPasswordNeedsAnAccount() {
        register(email, "secret1")
        assertEquals(ForgotPasswordResponse.Success, await<ForgotPasswordResponse> { client.forgotPassword(email, it) })
        val unknown = await<ForgotPasswordResponse> { client.forgotPassword("nobody@example.com", it) }
        assertEquals("USER_NOT_FOUND", (unknown as ForgotPasswordResponse.Error).error)
    }

    @Test
    fun socialLoginAsksForMissingInformationThenSignsIn() {
        val site = Site(1, "en", 3600, "facebook", accessToken = "fb-${UUID.randomUUID()}")
        val missing = await<AuthenticationResponse> { client.socialLogin(site, it) } as AuthenticationResponse.MissingInformation
        val fields = (missing.form as RegisterFormResponse.Success).fields.map { it.name }
        assertTrue("email" in fields && "password" !in fields)
        val incomplete = SocialLoginMissingInformation(fullName = Input.optional("Ada"), marketingConsent = Input.optional(consent))
        val again = await<AuthenticationResponse> { client.submitMissingInformation(missing.socialLoginToken!!, incomplete, it) }
        assertTrue(again is AuthenticationResponse.MissingInformation)
        val complete = incomplete.copy(email = Input.optional(email))
        assertTrue(await<AuthenticationResponse> { client.submitMissingInformation(missing.socialLoginToken!!, complete, it) }
            is AuthenticationResponse.Success)
        // The provider's user is linked now: a new exchange for the same user signs in at once
        assertTrue(await<AuthenticationResponse> { client.socialLogin(site, it) } is AuthenticationResponse.Success)
    }

    @Test
    fun refusedExchangeAndServerErrorGiveErrors() {
        val refused = await<AuthenticationResponse> { client.socialLogin(Site(1, "en", 0, "google"), it) }
        assertEquals(AuthenticationError.INVALID_TOKEN, (refused as AuthenticationResponse.Error).error)
        val broken = clientWith(path = "/missing")
        assertTrue(await<RegisterFormResponse> { broken.getRegisterForm(it) } is RegisterFormResponse.Error)
        val login = await<AuthenticationResponse> { broken.login(email, "secret1", it) }
        assertEquals(AuthenticationError.UNKNOWN__, (login as AuthenticationResponse.Error).error)
    }

    @Test
    fun loginInterceptorJsonParsesToItsOutcome() {
        val loginInterceptor = Class.forName("com.minolio.ecommerce.gemini.networking.login.LoginInterceptor")
            .getDeclaredConstructor(Boolean::class.java, AuthenticationError::class.java).apply { isAccessible = true }
        val success = clientWith(loginInterceptor.newInstance(true, null) as Interceptor)
        assertEquals(AuthenticationResponse.Success("TOKEN_PLACEHOLDER"), await<AuthenticationResponse> { success.login(email, "x", it) })
        val kept = setOf(AuthenticationError.ACCOUNT_LOCKED, AuthenticationError.INVALID_DATA,
            AuthenticationError.INVALID_PASSWORD, AuthenticationError.SOCIAL_LINK_PENDING)
        for (error in AuthenticationError.values()) {
            val faked = clientWith(loginInterceptor.newInstance(false, error) as Interceptor)
            val answer = await<AuthenticationResponse> { faked.login(email, "x", it) } as AuthenticationResponse.Error
            assertEquals(error.name, if (error in kept) error else AuthenticationError.FAILED_LOGIN, answer.error)
        }
    }

    @Test
    fun forgotPasswordInterceptorJsonParsesToItsOutcome() {
        val interceptor = Class.forName("com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordInterceptor")
            .getDeclaredConstructor(Boolean::class.java, String::class.java).apply { isAccessible = true }
        fun answer(success: Boolean, error: String?) =
            await<ForgotPasswordResponse> { clientWith(interceptor.newInstance(success, error) as Interceptor).forgotPassword(email, it) }
        assertEquals(ForgotPasswordResponse.Success, answer(true, null))
        assertEquals("UNKNOWN_ERROR", (answer(false, "UNKNOWN_ERROR") as ForgotPasswordResponse.Error).error)
        assertEquals("USER_NOT_FOUND", (answer(false, "OTHER") as ForgotPasswordResponse.Error).error)
    }
}
