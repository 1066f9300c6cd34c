// Stand-in for the Facebook SDK's LoginManager and LoginResult: logging in starts the Facebook login activity for a
// result; the result intent carries the provider's answer ("access_token" and "user_id" extras, or a cancel),
// which the registered callback receives through the CallbackManager.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.CallbackManagerImpl
import com.facebook.FacebookCallback
import com.facebook.FacebookException

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {

    /**
     * Another CallbackManager gives ClassCastException here; the SDK throws FacebookException.
     */
    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        (callbackManager as CallbackManagerImpl).registerCallback(LOGIN_REQUEST_CODE) { resultCode, data ->
            val token = data?.getStringExtra("access_token")
            when {
                resultCode == Activity.RESULT_CANCELED -> callback.onCancel()
                token == null -> callback.onError(FacebookException("Login failed"))
                else -> callback.onSuccess(LoginResult(AccessToken(token, data.getStringExtra("user_id") ?: "")))
            }
        }
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val intent = Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", ArrayList(permissions))
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE)
    }

    companion object {
        private const val LOGIN_ACTION = "com.facebook.LOGIN"
        private const val LOGIN_REQUEST_CODE = 64206
        private val instance = LoginManager()

        fun getInstance(): LoginManager = instance
    }
}
