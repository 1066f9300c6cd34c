/*
 * Runs Google sign-in for LoginActivity. login stores the callback and starts Google's sign-in
 * activity with request code RC_SIGN_IN. The activity must pass its result to onActivityResult.
 * There, the account's server auth code goes through ApolloAuthenticator.socialLogin, and the
 * answer is handed back with the account's id and email attached. A failed sign-in answers with an
 * Error and no account.
 */
package com.minolio.ecommerce.auth

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.minolio.ecommerce.R
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError

/** Signs in with Google: its server auth code is exchanged at the social login service and signed in with. */
class GoogleAuthenticator(private val activity: LoginActivity) {
    private var callback: ((AuthenticationResponse, GeminiAccount?) -> Unit)? = null

    fun login(callback: (AuthenticationResponse, GeminiAccount?) -> Unit) {
        this.callback = callback
        // Requests the email and a server auth code for the default_web_client_id string resource.
        // That code is exchanged later, instead of an access token.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestServerAuthCode(activity.getString(R.string.default_web_client_id))
            .build()
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).signInIntent, RC_SIGN_IN)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns without doing anything for any other request code, or when login has not been
        // called yet.
        val callback = callback?.takeIf { requestCode == RC_SIGN_IN } ?: return
        try {
            // getResult throws ApiException when sign-in did not succeed. The catch below turns
            // that into an Error carrying the exception's message.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            activity.apolloAuthenticator.socialLogin(PROVIDER, null, account.serverAuthCode) {
                callback(it, GeminiAccount(account.id, account.email))
            }
        } catch (e: ApiException) {
            callback(AuthenticationResponse.Error(AuthenticationError.UNKNOWN__, e.message), null)
        }
    }

    private companion object {
        const val PROVIDER = "google"
        /**
         * Must be the same code that login passes to startActivityForResult, or onActivityResult
         * ignores the result.
         */
        const val RC_SIGN_IN = 9001
    }
}
