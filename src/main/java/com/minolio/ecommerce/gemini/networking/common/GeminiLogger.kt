/*
 * Sends info and warning lines to the Android log under one tag. Each line is the category name in
 * brackets, then the message, then the parameters if any.
 */
package com.minolio.ecommerce.gemini.networking.common

import android.util.Log

object GeminiLogger {
    private const val TAG = "Gemini"

    fun i(message: String, params: Map<String, String>?, category: LogCategory) {
        Log.i(TAG, line(message, params, category))
    }

    fun w(message: String, params: Map<String, String>?, category: LogCategory) {
        Log.w(TAG, line(message, params, category))
    }

    /**
     * For example, "tapped" with params {id=3} and NAVIGATION gives "[NAVIGATION] tapped {id=3}".
     * A null map adds nothing.
     */
    private fun line(message: String, params: Map<String, String>?, category: LogCategory) =
        "[${category.name}] $message" + (params?.let { " $it" } ?: "")
}
