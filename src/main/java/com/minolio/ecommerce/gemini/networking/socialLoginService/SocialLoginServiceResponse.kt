/*
 * Outcome of a social login call: a Success holds the returned token, and an Error holds a
 * required message.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginService

sealed class SocialLoginServiceResponse {
    data class Success(val token: String): SocialLoginServiceResponse()
    data class Error(val message: String): SocialLoginServiceResponse()
}
