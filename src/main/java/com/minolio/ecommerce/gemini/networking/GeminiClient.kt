/*
 * Turns each auth and site request into an Apollo query or mutation, and maps the typed data into
 * the app's response classes. Every operation goes through send, which enqueues the call and picks
 * the failure or success mapper, and then through deliver, which posts the result to the main
 * looper. Social login takes two steps: the provider's Site is exchanged at SocialLoginService for
 * a token, then the social login mutation runs. When that mutation asks for more data,
 * submitMissingInformation repeats it with the returned token and the filled-in information.
 * Login, register and social login share authentication to choose between Success and Error.
 */
package com.minolio.ecommerce.gemini.networking

import android.os.Handler
import android.os.Looper
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordResponse
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterField
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.registerForm.Validator
import com.minolio.ecommerce.gemini.networking.siteProperties.SitePropertiesResponse
import com.minolio.ecommerce.gemini.networking.siteProperties.SiteProperty
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvider
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvidersResponse
import com.minolio.ecommerce.gemini.networking.socialLoginService.Site
import com.minolio.ecommerce.gemini.networking.socialLoginService.SocialLoginService
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Runs the GraphQL operations on [apolloClient] and answers each with its response class, on the main thread.
 */
class GeminiClient(private val apolloClient: ApolloClient) {
    /**
     * Results are posted here so callbacks can touch views directly, whichever thread Apollo or
     * the token exchange finished on.
     */
    private val mainThread = Handler(Looper.getMainLooper())

    fun getSiteProperties(bucket: String, callback: (SitePropertiesResponse) -> Unit) =
        send(apolloClient.query(GeminiAndroidGetSitePropertiesQuery()), callback, { SitePropertiesResponse.Error(it) }) { data ->
            val properties = if (bucket == SiteProperty.Bucket.MOBILE.name) {
                // Only a bucket equal to SiteProperty.Bucket.MOBILE.name reads the mobile set. Any
                // other string reads the frontend set. Each value is turned into text with
                // toString.
                data.mobileSiteProperties?.properties?.map { SiteProperty(it.key, it.value.toString(), it.location) }
            } else {
                data.frontendSiteProperties?.properties?.map { SiteProperty(it.key, it.value.toString(), it.location) }
            }
            // A missing set or list gives Error("No <bucket> site properties"), for example
            // Error("No MOBILE site properties"). An empty list is still a Success.
            properties?.let { SitePropertiesResponse.Success(it) } ?: SitePropertiesResponse.Error("No $bucket site properties")
        }

    /**
     * Uses the combined providers-and-register-form query and reads only the providers. Each name
     * goes through toString.
     */
    fun getSocialLoginProviders(callback: (SocialLoginProvidersResponse) -> Unit) =
        send(apolloClient.query(GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery()), callback, { SocialLoginProvidersResponse.Error(it) }) { data ->
            data.socialLoginProviders?.let { providers ->
                SocialLoginProvidersResponse.Success(providers.map { SocialLoginProvider(it.code, it.name.toString(), it.iconUrl) })
            } ?: SocialLoginProvidersResponse.Error("No social login providers")
        }

    /**
     * Sends the same combined query as getSocialLoginProviders, but reads only registerForm.
     */
    fun getRegisterForm(callback: (RegisterFormResponse) -> Unit) =
        send(apolloClient.query(GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery()), callback, { RegisterFormResponse.Error(it) }) { data ->
            data.registerForm?.toResponse() ?: RegisterFormResponse.Error("No register form")
        }

    /**
     * Transport and GraphQL errors become Error(UNKNOWN__, message). A returned answer goes
     * through authentication.
     */
    fun login(email: String, password: String, callback: (AuthenticationResponse) -> Unit) =
        send(apolloClient.mutate(GeminiAndroidLoginMutation(email, password)), callback, ::failedAuthentication) { authentication(it.login) }

    fun register(
        email: String, password: String, fullName: String, marketingConsent: String, phoneNumber: String,
        referralCode: String, callback: (AuthenticationResponse) -> Unit,
    ) = send(apolloClient.mutate(GeminiAndroidRegisterMutation(email, password, fullName, marketingConsent, phoneNumber, referralCode)),
        callback, ::failedAuthentication) { authentication(it.register) }

    /**
     * Every failure, network errors included, gives Error("UNKNOWN_ERROR"), and the message is
     * dropped.
     */
    fun forgotPassword(email: String, callback: (ForgotPasswordResponse) -> Unit) =
        send(apolloClient.mutate(GeminiAndroidForgottenPasswordMutation(email)), callback, { ForgotPasswordResponse.Error(UNKNOWN_ERROR) }) {
            val answer = it.forgottenPassword
            // For example, an answer with a null error gives Success. An answer with error
            // "USER_NOT_FOUND" gives Error("USER_NOT_FOUND"). No answer at all gives
            // Error("UNKNOWN_ERROR").
            if (answer != null && answer.error == null) ForgotPasswordResponse.Success else ForgotPasswordResponse.Error(answer?.error ?: UNKNOWN_ERROR)
        }

    /** Exchanges the provider's token ([site]) at the social login service, then logs in with the token it gives. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun socialLogin(site: Site, callback: (AuthenticationResponse) -> Unit) {
        // The exchange starts at once; nothing here waits on it, and the result is handled in the
        // completion handler.
        val exchange = SocialLoginService.api.getLoginTokenAsync(site)
        // The handler may run on whichever thread completed the exchange. Both branches therefore
        // reach the callback only through deliver, directly or through send.
        exchange.invokeOnCompletion { cause ->
            if (cause == null) {
                // getCompleted is read only after completion without a cause, so it cannot throw
                // here. The first mutation is sent without missing information.
                socialLogin(exchange.getCompleted().token, Input.absent(), callback)
            } else {
                // A failed or cancelled exchange becomes INVALID_TOKEN with the cause's message,
                // and no mutation is sent.
                deliver(AuthenticationResponse.Error(AuthenticationError.INVALID_TOKEN, cause.message), callback)
            }
        }
    }

    /**
     * Sends the mutation again, using the social token from an earlier MissingInformation answer
     * together with the filled-in fields.
     */
    fun submitMissingInformation(
        socialLoginToken: String, information: SocialLoginMissingInformation, callback: (AuthenticationResponse) -> Unit,
    ) = socialLogin(socialLoginToken, Input.optional(information), callback)

    private fun socialLogin(token: String, information: Input<SocialLoginMissingInformation>, callback: (AuthenticationResponse) -> Unit) =
        send(apolloClient.mutate(GeminiAndroidSocialLoginMutation(token, information)), callback, ::failedAuthentication) { data ->
            val answer = data.socialLogin
            val form = answer?.missingInformation
            // A returned form takes precedence over any token in the same answer.
            if (form != null) {
                // A missing error defaults to INVALID_DATA. A missing new social token falls back
                // to the token just sent, so a later submitMissingInformation always has one.
                AuthenticationResponse.MissingInformation(answer.error ?: AuthenticationError.INVALID_DATA, null, form.toResponse(),
                    answer.socialAuthenticationToken ?: token)
            } else {
                // With no answer, this becomes authentication(null, null), which gives
                // Error(UNKNOWN__).
                authentication(answer?.token, answer?.error)
            }
        }

    /**
     * Login and register share this path. A null answer gives Error(UNKNOWN__).
     */
    private fun authentication(answer: GeminiAndroidRegisterMutation.Register?) = authentication(answer?.token, answer?.error)

    private fun authentication(token: Any?, error: AuthenticationError?): AuthenticationResponse {
        val value = token?.toString().orEmpty()
        // For example, token "abc" with a null error gives Success("abc"). Token "abc" with
        // INVALID_DATA gives Error(INVALID_DATA). A null or empty token with a null error gives
        // Error(UNKNOWN__).
        return if (error == null && value.isNotEmpty()) AuthenticationResponse.Success(value)
        else AuthenticationResponse.Error(error ?: AuthenticationError.UNKNOWN__)
    }

    /**
     * Used as send's failure mapper, so every transport or GraphQL failure is reported with
     * UNKNOWN__.
     */
    private fun failedAuthentication(message: String) = AuthenticationResponse.Error(AuthenticationError.UNKNOWN__, message)

    /**
     * A missing field type or validator argument becomes an empty string. Null answer options are
     * dropped, and a missing answerOptions list stays null.
     */
    private fun GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.RegisterForm.toResponse() =
        RegisterFormResponse.Success(identifier, fields.map { field ->
            RegisterField(field.name, field.type?.rawValue.orEmpty(),
                field.validators.map { Validator(it.name.rawValue, it.argument.orEmpty()) }.toMutableList(),
                field.confirmable, field.required, field.answerOptions?.mapNotNull { it?.optionKey }?.toMutableList())
        }.toMutableList())

    /**
     * Enqueues the call without waiting for it. R is the response class shared by failure and
     * success, so the callback gets exactly one result per call.
     */
    private fun <T, R> send(call: ApolloCall<T>, callback: (R) -> Unit, failure: (String) -> R, success: (T) -> R) =
        call.enqueue(object : ApolloCall.Callback<T>() {
            override fun onResponse(response: Response<T>) {
                val data = response.data
                // Even when data is present, any GraphQL error makes this a failure, using the
                // first error's message. With no data and no error message, the message is "No
                // data".
                deliver(if (data == null || response.hasErrors()) failure(response.errors?.firstOrNull()?.message ?: "No data") else success(data), callback)
            }

            // Network and parse failures use the exception's message, or its toString when the
            // message is null.
            override fun onFailure(e: ApolloException) = deliver(failure(e.message ?: e.toString()), callback)
        })

    private fun <R> deliver(result: R, callback: (R) -> Unit) {
        // Each result is posted to the main looper in the order deliver is called.
        mainThread.post { callback(result) }
    }

    private companion object {
        /**
         * Also sent as the Error text for a forgot-password answer that is missing or a request
         * that failed.
         */
        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
    }
}
