package com.minolio.ecommerce.gemini.networking.common

import android.content.Context
import com.minolio.ecommerce.gemini.networking.GeminiClient
import org.json.JSONObject

/**
 * The networking texts: the remote site properties once set, else the bundled defaults (assets/site_properties.json).
 */
class NetworkingSiteProperties private constructor(context: Context) {
    private val defaults = JSONObject(context.assets.open(DEFAULTS_FILE).bufferedReader().use { it.readText() })
    private var remoteSiteProperties: Map<String, String> = emptyMap()

    fun setRemoteSiteProperties(properties: Map<String, String>) {
        remoteSiteProperties = properties
    }

    fun getString(key: String): String = remoteSiteProperties[key] ?: defaults.optString(key, key)

    companion object {
        private const val DEFAULTS_FILE = "site_properties.json"

        @Volatile
        private var instance: NetworkingSiteProperties? = null

        /** [client] is the API client the remote properties come from (LoginActivity passes them on). */
        fun getInstance(context: Context, client: GeminiClient): NetworkingSiteProperties =
            instance ?: synchronized(this) {
                instance ?: NetworkingSiteProperties(context.applicationContext).also { instance = it }
            }
    }
}
