/*
 * Outcome of a forgot-password call: the Success singleton, or Error carrying the error string.
 */
package com.minolio.ecommerce.gemini.networking.forgotPassword

import com.minolio.ecommerce.gemini.networking.login.Failable

sealed class ForgotPasswordResponse: Failable {

    object Success : ForgotPasswordResponse()
    data class Error internal constructor(val error: String) : ForgotPasswordResponse()

}
