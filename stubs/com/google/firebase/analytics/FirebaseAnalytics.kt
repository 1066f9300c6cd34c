// Stand-in for Firebase Analytics: logEvent keeps each event (name and parameters) in memory, in [events],
// instead of sending it to Google.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val events: MutableList<Pair<String, Bundle>> = mutableListOf()

    fun logEvent(name: String, params: Bundle) {
        events.add(name to Bundle(params))
    }

    companion object {
        private val instance = FirebaseAnalytics()

        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
