/*
 * Wraps the sign-in client for the login screen. Each call is forwarded with its callback
 * unchanged. For social login, a Site is built from fixed site values plus the provider's name and
 * its token or code. FacebookAuthenticator and GoogleAuthenticator reach socialLogin through the
 * activity's apolloAuthenticator once their own provider sign-in has finished.
 */
package com.minolio.ecommerce.auth

import com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordResponse
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvidersResponse
import com.minolio.ecommerce.gemini.networking.socialLoginService.Site
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation
import com.minolio.ecommerce.networking.HorizonAPI

/**
 * Runs the sign-in operations through [HorizonAPI]'s client; each callback runs on the main thread, a failed request
 * gives the Error response.
 */
class ApolloAuthenticator(private val activity: LoginActivity) {
    /**
     * This is a getter, not a stored field. Each access asks HorizonAPI.getInstance(activity)
     * again, so every call uses whatever client that returns at that moment.
     */
    private val client get() = HorizonAPI.getInstance(activity).client

    fun getRegisterForm(callback: (RegisterFormResponse) -> Unit) = client.getRegisterForm(callback)

    fun getSocialLoginProviders(callback: (SocialLoginProvidersResponse) -> Unit) = client.getSocialLoginProviders(callback)

    fun login(username: String, password: String, context: LoginActivity, callback: (AuthenticationResponse) -> Unit) =
        client.login(username, password, callback)

    /**
     * Arguments reach the client in the same order they arrive. referrerCode takes the slot after
     * phoneNumber, just before the callback.
     */
    fun register(
        email: String,
        password: String,
        fullName: String,
        marketingConsent: String,
        phoneNumber: String,
        referrerCode: String,
        context: LoginActivity,
        callback: (AuthenticationResponse) -> Unit
    ) = client.register(email, password, fullName, marketingConsent, phoneNumber, referrerCode, callback)

    fun forgotPassword(email: String, activity: LoginActivity, callback: (ForgotPasswordResponse) -> Unit) =
        client.forgotPassword(email, callback)

    fun submitMissingInformation(
        token: String,
        information: SocialLoginMissingInformation,
        callback: (AuthenticationResponse) -> Unit
    ) = client.submitMissingInformation(token, information, callback)

    /** Exchanges a provider's access token or auth code at the social login service, then signs in with it. */
    fun socialLogin(
        providerName: String,
        accessToken: String?,
        authCode: String?,
        callback: (AuthenticationResponse) -> Unit
    ) = client.socialLogin(Site(SITE_ID, SUBSITE, TOKEN_EXPIRY_SECONDS, providerName, accessToken, authCode), callback)

    /**
     * Fixed values put into every Site that socialLogin builds. They sit in the first three
     * positions, ahead of the provider name and its token or code.
     */
    private companion object {
        const val SITE_ID = 1
        const val SUBSITE = "en"
        const val TOKEN_EXPIRY_SECONDS = 3600
    }
}
