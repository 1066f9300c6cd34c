/*
 * Hands every caller one API client per process, built on the first getInstance call. The session
 * id is drawn once, when that instance is built, so every request it sends carries the same
 * session id until the process ends.
 */
package com.minolio.ecommerce.networking

import android.content.Context
import android.provider.Settings
import com.apollographql.apollo.ApolloClient
import com.minolio.ecommerce.gemini.networking.BuildConfig
import com.minolio.ecommerce.gemini.networking.GeminiClient
import com.minolio.ecommerce.gemini.networking.common.ApolloClientInterceptor
import okhttp3.OkHttpClient
import java.util.UUID

/**
 * The app's one API client: an ApolloClient on OkHttp with [ApolloClientInterceptor] (device id and session id).
 * The server is [BuildConfig.apolloServerUrl] unless the system property [SERVER_URL_PROPERTY] names another.
 */
class HorizonAPI private constructor(context: Context) {
    val client = GeminiClient(
        ApolloClient.builder()
            .serverUrl(System.getProperty(SERVER_URL_PROPERTY, BuildConfig.apolloServerUrl))
            .okHttpClient(
                OkHttpClient.Builder().addInterceptor(
                    ApolloClientInterceptor(deviceAndSessionId = deviceId(context) to UUID.randomUUID().toString())
                ).build()
            )
            .build()
    )

    /**
     * Falls back to an empty string when the secure setting returns null.
     */
    private fun deviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    companion object {
        const val SERVER_URL_PROPERTY = "gemini.apolloServerUrl"

        /**
         * Volatile, so a thread reading outside the lock sees a fully published instance.
         */
        @Volatile
        private var instance: HorizonAPI? = null

        /**
         * Checks twice, before and inside the lock, so racing first calls build only one instance.
         * The application context is kept so no activity is held, and the context passed on later
         * calls is ignored.
         */
        fun getInstance(context: Context): HorizonAPI =
            instance ?: synchronized(this) { instance ?: HorizonAPI(context.applicationContext).also { instance = it } }
    }
}
