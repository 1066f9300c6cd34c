package com.minolio.ecommerce.gravity.common

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The texts of the gravity views: the remote site properties once set, else the bundled defaults (assets/site_properties.json).
 */
class GravitySiteProperties private constructor(context: Context) {
    /**
     * Read once per process, since the instance is a singleton built from the application context.
     */
    private val defaults = JSONObject(context.assets.open(DEFAULTS_FILE).bufferedReader().use { it.readText() })
    private var remoteSiteProperties: Map<String, String> = emptyMap()

    fun setRemoteSiteProperties(properties: Map<String, String>) {
        remoteSiteProperties = properties
    }

    /**
     * A key found in neither source yields an empty string, which callers treat as missing.
     */
    fun getString(key: String): String = remoteSiteProperties[key] ?: defaults.optString(key)

    /** The text of [key] with each placeholder (e.g. `${path}`) replaced by its value. */
    fun getString(key: String, placeholders: LinkedHashMap<String, String>): String =
        placeholders.entries.fold(getString(key)) { text, (placeholder, value) -> text.replace(placeholder, value) }

    /** A remote value is a JSON array of strings (or one string); a default is an array. */
    fun getStringArray(key: String): List<String> {
        // Example: remote ["a","b"] gives [a, b]; remote "a" gives [a]; a key found nowhere gives
        // an empty list.
        val array = remoteSiteProperties[key]?.let { if (it.trimStart().startsWith("[")) JSONArray(it) else JSONArray().put(it) }
            ?: defaults.optJSONArray(key) ?: return emptyList()
        return List(array.length()) { array.getString(it) }
    }

    companion object {
        private const val DEFAULTS_FILE = "site_properties.json"

        @Volatile
        private var instance: GravitySiteProperties? = null

        fun getInstance(context: Context): GravitySiteProperties =
            instance ?: synchronized(this) {
                // Checked again under the lock so two threads never build two instances.
                instance ?: GravitySiteProperties(context.applicationContext).also { instance = it }
            }
    }
}
