/*
 * Models the outcome of fetching the registration form: Success carries the identifier and fields,
 * Error a message.
 */
package com.minolio.ecommerce.gemini.networking.registerForm

import com.minolio.ecommerce.gemini.networking.login.Failable

sealed class RegisterFormResponse: Failable {
    data class Success(
            val identifier: String = "",
            val fields: MutableList<RegisterField> = ArrayList()
    ): RegisterFormResponse()

    data class Error(val message: String): RegisterFormResponse()
}
