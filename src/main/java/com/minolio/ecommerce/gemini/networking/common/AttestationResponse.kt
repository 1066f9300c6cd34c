/*
 * Outcome of attestation: a token string on success, otherwise the exception that caused failure.
 */
package com.minolio.ecommerce.gemini.networking.common

sealed class AttestationResponse {
    data class Success(val token: String) : AttestationResponse()
    data class Error(val error: Exception) : AttestationResponse()
}
