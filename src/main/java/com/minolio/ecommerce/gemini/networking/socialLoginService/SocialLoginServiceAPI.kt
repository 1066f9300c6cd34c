package com.minolio.ecommerce.gemini.networking.socialLoginService

import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The path is ".", so the site body is posted to the Retrofit base URL itself.
 */
interface SocialLoginServiceAPI {
    /** Exchanges a provider's access token or auth code for a social login token. */
    @POST(".")
    fun getLoginTokenAsync(@Body site: Site): Deferred<SocialLoginServiceResponse.Success>
}
