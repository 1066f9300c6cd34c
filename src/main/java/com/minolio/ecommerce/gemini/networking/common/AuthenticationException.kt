/*
 * Exception that carries the Failable response, with an optional message replacing the default
 * one.
 */
package com.minolio.ecommerce.gemini.networking.common

import com.minolio.ecommerce.gemini.networking.login.Failable

class AuthenticationException(val response: Failable, override val message: String? = null) : Exception()
