/*
 * The categories that GeminiLogger prints in brackets before each message.
 */
package com.minolio.ecommerce.gemini.networking.common

enum class LogCategory {
    USER_INTERACTION,
    NAVIGATION,
}
