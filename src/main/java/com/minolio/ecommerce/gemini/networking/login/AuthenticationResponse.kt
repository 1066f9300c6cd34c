/*
 * Result of an authentication call as a closed, Failable set of cases: a token on success, an
 * AuthenticationError with an optional description, or missing-information data.
 */
package com.minolio.ecommerce.gemini.networking.login

import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError

sealed class AuthenticationResponse : Failable {
        data class Success(val token: String) : AuthenticationResponse()
        data class Error(val error: AuthenticationError, val description: String? = null) : AuthenticationResponse()
        /**
         * Pairs the error with a required RegisterFormResponse and an optional message and social
         * login token.
         */
        data class MissingInformation(
                val error: AuthenticationError,
                val errorMessage: String? = null,
                val form: RegisterFormResponse,
                val socialLoginToken: String? = null,
        ) : AuthenticationResponse()
}
