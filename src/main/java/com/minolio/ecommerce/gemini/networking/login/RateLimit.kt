/*
 * Holds a rate limit's type, site key and optional bucket string; Bucket enumerates the named
 * buckets.
 */
package com.minolio.ecommerce.gemini.networking.login

class RateLimit (
        val type: String,
        val siteKey: String,
        val bucket: String? = null
) {
        enum class Bucket { LOGIN, REGISTRATION, MARKETING_MATERIAL_SIGN_UP, FORGOT_PASSWORD, RESET_PASSWORD, ADD_REVIEW,  }
}
