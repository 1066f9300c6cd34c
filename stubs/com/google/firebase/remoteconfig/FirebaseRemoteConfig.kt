// Stand-in for Firebase Remote Config: the values are what a test or run puts in [values]; getBoolean is false
// for any other key.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    val values: MutableMap<String, Boolean> = mutableMapOf()

    fun getBoolean(key: String): Boolean = values[key] ?: false

    companion object {
        private val instance = FirebaseRemoteConfig()

        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
