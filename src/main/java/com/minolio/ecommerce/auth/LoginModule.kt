package com.minolio.ecommerce.auth

import android.content.Intent

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class LoginModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * JavaScript looks the module up by this name.
     */
    override fun getName() = "LoginModule"

    // login: true shows the login form first, false the register form; strippedLogin: the stripped-down login form
    @ReactMethod
    fun openLogin(login: Boolean, strippedLogin: Boolean) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an Activity.
        val intent = Intent(reactApplicationContext, LoginActivity::class.java)
            .putExtra("LOGIN", login)
            .putExtra("STRIPPED_LOGIN", strippedLogin)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        reactApplicationContext.startActivity(intent)
    }
}
