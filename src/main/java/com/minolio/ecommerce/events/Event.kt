/*
 * Carries one analytics event's name and its string parameters.
 */
package com.minolio.ecommerce.events

/**
 * Null params means no parameters are sent.
 */
data class Event(val eventName: String, val params: Map<String, String>?)
