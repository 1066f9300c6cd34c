package com.minolio.ecommerce.events

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

open class EventManagerSingleton {
    private lateinit var firebaseAnalytics: FirebaseAnalytics


    fun sendEvent(
        context: Context,
        event: Event
    ) {
        // Assigned on every send, so sendToFirebase never reads the lateinit field before it is
        // set.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Send to firebase
        sendToFirebase(event)
    }

    // Copies the event params into a bundle and logs the event
    private fun sendToFirebase(event: Event) {
        val params = Bundle()
        event.params?.forEach {
            params.putString(it.key, it.value)
        }
        firebaseAnalytics.logEvent(event.eventName, params)
    }
}
