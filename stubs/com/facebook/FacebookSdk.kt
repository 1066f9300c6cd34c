// Stand-in for the Facebook SDK core (com.facebook: CallbackManager, FacebookCallback, FacebookException,
// AccessToken): the CallbackManager hands an activity result to the callback registered for its request code.
package com.facebook

import android.content.Intent

interface CallbackManager {
    /**
     * Returns nothing here; the SDK returns whether a callback handled the result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    object Factory {
        fun create(): CallbackManager = CallbackManagerImpl()
    }
}

class CallbackManagerImpl : CallbackManager {
    private val callbacks = HashMap<Int, (Int, Intent?) -> Unit>()

    fun registerCallback(requestCode: Int, callback: (Int, Intent?) -> Unit) {
        callbacks[requestCode] = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbacks[requestCode]?.invoke(resultCode, data)
    }
}

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

class FacebookException(message: String?) : RuntimeException(message)

class AccessToken(val token: String, val userId: String)
