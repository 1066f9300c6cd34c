package com.minolio.ecommerce.gemini.networking.common

import android.content.Context
import com.minolio.ecommerce.gemini.networking.GeminiClient
import com.minolio.ecommerce.gravity.common.GravitySiteProperties

/**
 * The networking texts: the site properties the gravity views read (the remote ones once set, else the bundled defaults).
 */
class NetworkingSiteProperties private constructor(private val siteProperties: GravitySiteProperties) {
    /**
     * Replaces the whole earlier remote map; keys it lacks fall back to the bundled defaults.
     */
    fun setRemoteSiteProperties(properties: Map<String, String>) = siteProperties.setRemoteSiteProperties(properties)

    fun getString(key: String): String = siteProperties.getString(key)

    /**
     * Every instance wraps the one shared GravitySiteProperties, so remote texts set here reach
     * all gravity views.
     */
    companion object {
        /** [client] is the API client the remote properties come from (LoginActivity passes them on). */
        fun getInstance(context: Context, client: GeminiClient) =
            NetworkingSiteProperties(GravitySiteProperties.getInstance(context))
    }
}
