/*
 * Holds a social account's id and, when it is known, its email.
 */
package com.minolio.ecommerce.auth

data class GeminiAccount(val id: String?, val email: String? = null)
