/*
 * Outcome of fetching social login providers: a Success with the provider list, or an Error whose
 * message, unlike the site-properties error, is required.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginProviders

import com.minolio.ecommerce.gemini.networking.login.Failable

sealed class SocialLoginProvidersResponse: Failable {
    data class Success(val providers:List<SocialLoginProvider>): SocialLoginProvidersResponse()

    data class Error(val message: String): SocialLoginProvidersResponse()
}
