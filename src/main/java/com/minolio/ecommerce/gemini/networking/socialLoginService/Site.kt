/*
 * Fields for a social login call. accessToken and authCode both default to null, so a caller can
 * pass one, both or neither.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginService

data class Site(val site: Int,
                val subsite: String,
                val expiryTime: Int,
                val providerName: String,
                val accessToken: String? = null,
                val authCode: String? = null)
