/*
 * Rebuilds each outgoing OkHttp request with the configured headers, a shared User-Agent and, when
 * present, user and session headers, then passes it down the chain. Since deviceAndSessionId is
 * mutable, assigning it later changes the headers on requests made after that.
 */
package com.minolio.ecommerce.gemini.networking.common

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ApolloClientInterceptor(
    val headers: Map<String, String> = mutableMapOf(),
    var deviceAndSessionId: Pair<String, String>? = null,
) : Interceptor {

    companion object {
        var USER_AGENT = "${System.getProperty("http.agent")} ecom_whitelabel_app"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()

        val requestBuilder: Request.Builder = originalRequest.newBuilder()
            .method(originalRequest.method, originalRequest.body)

        headers.forEach {
            requestBuilder.addHeader(it.key, it.value)
        }

        // addHeader appends rather than replaces, so any User-Agent already on the request stays
        // alongside this one.
        requestBuilder.addHeader("User-Agent", USER_AGENT)

        deviceAndSessionId?.let {
            requestBuilder.addHeader("x-chumewe-user", it.first)
                .addHeader("x-chumewe-session", it.second)
        }

        return chain.proceed(requestBuilder.build())
    }
}
