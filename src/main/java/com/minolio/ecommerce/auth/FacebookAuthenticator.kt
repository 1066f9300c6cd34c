/*
 * Runs the Facebook login flow for LoginActivity. login stores the caller's callback and opens the
 * Facebook login with read permissions for email and public_profile. The activity must forward its
 * results to onActivityResult, which passes them to callbackManager. The callback registered in
 * init then turns the outcome into an AuthenticationResponse. On success, the access token goes
 * through ApolloAuthenticator.socialLogin. Cancel and error are answered at once, with a null
 * account.
 */
package com.minolio.ecommerce.auth

import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError

/** Signs in with Facebook: its access token is exchanged at the social login service and signed in with. */
class FacebookAuthenticator(private val activity: LoginActivity) {
    /**
     * Receives activity results only through onActivityResult. Without that forwarding, none of
     * the registered callbacks ever fires.
     */
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * Set by login, and replaced by each later call. An outcome that arrives before any login call
     * is dropped, because the callback is still null.
     */
    private var callback: ((AuthenticationResponse, GeminiAccount?) -> Unit)? = null

    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // Only the Facebook user id is known at this point, so the account's email stays
                // null.
                val account = GeminiAccount(result.accessToken.userId)
                activity.apolloAuthenticator.socialLogin(PROVIDER, result.accessToken.token, null) {
                    callback?.invoke(it, account)
                }
            }

            override fun onCancel() {
                callback?.invoke(AuthenticationResponse.Error(AuthenticationError.UNKNOWN__, "Facebook login cancelled"), null)
            }

            override fun onError(error: FacebookException) {
                callback?.invoke(AuthenticationResponse.Error(AuthenticationError.UNKNOWN__, error.message), null)
            }
        })
    }

    fun login(callback: (AuthenticationResponse, GeminiAccount?) -> Unit) {
        this.callback = callback
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private companion object {
        const val PROVIDER = "facebook"
    }
}
