package com.minolio.ecommerce.gravity.common

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.util.TreeMap

/**
 * The texts of the gravity views: remote site properties from the server override the defaults
 * bundled in assets/site_properties.json. Keys are looked up case-insensitively.
 */
class GravitySiteProperties private constructor(context: Context) {

    private val defaults = TreeMap<String, Any>(String.CASE_INSENSITIVE_ORDER)
    private val remote = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)

    init {
        val json = JSONObject(context.assets.open(FILE).bufferedReader().use { it.readText() })
        json.keys().forEach { key ->
            val value = json.get(key)
            defaults[key] = if (value is JSONArray) List(value.length()) { value.getString(it) } else value.toString()
        }
    }

    @Synchronized
    fun setRemoteSiteProperties(properties: Map<String, String>) {
        remote.clear()
        remote.putAll(properties)
    }

    @Synchronized
    fun getString(key: String): String = remote[key] ?: defaults[key] as? String ?: ""

    /** The text of [key] with each placeholder (e.g. `${path}`) replaced by its value. */
    fun getString(key: String, placeholders: LinkedHashMap<String, String>): String =
        placeholders.entries.fold(getString(key)) { text, (placeholder, value) -> text.replace(placeholder, value) }

    /** A remote value is a JSON array of strings (or a single string); the default is an array. */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun getStringArray(key: String): List<String> = remote[key]?.let { value ->
        if (value.trimStart().startsWith("[")) JSONArray(value).let { array -> List(array.length()) { array.getString(it) } }
        else listOf(value)
    } ?: defaults[key] as? List<String> ?: emptyList()

    companion object {
        private const val FILE = "site_properties.json"

        @Volatile
        private var instance: GravitySiteProperties? = null

        fun getInstance(context: Context): GravitySiteProperties =
            instance ?: synchronized(this) {
                instance ?: GravitySiteProperties(context.applicationContext ?: context).also { instance = it }
            }
    }
}
