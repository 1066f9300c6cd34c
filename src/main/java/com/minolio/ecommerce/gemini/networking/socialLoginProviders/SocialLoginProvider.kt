/*
 * Describes one social login provider by code, name and icon URL, and compares all three for
 * equality.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginProviders

data class SocialLoginProvider(
    val code: String,
    val name: String,
    val iconUrl: String,
)
