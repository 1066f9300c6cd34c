/*
 * Replaces the real forgot-password reply with a fixed GraphQL JSON body chosen from the
 * constructor's success flag and error string. intercept still forwards the request down the
 * chain, closes the real response, then rebuilds it as an HTTP 200 over HTTP/2 carrying the chosen
 * JSON.
 */
package com.minolio.ecommerce.gemini.networking.forgotPassword

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class ForgotPasswordInterceptor(private var success: Boolean = false, private var error: String?): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val responseString : String = when {
            success -> {
                """
    {
  "data": {
    "forgottenPassword": {
      "__typename": "ForgottenPasswordResponse",
      "error": null
    }
  }
}
"""
            }
            else -> {
                // Only reached when success is false: "UNKNOWN_ERROR" yields that code, while
                // "USER_NOT_FOUND", null or any other string yields USER_NOT_FOUND.
                when (error) {
                    "USER_NOT_FOUND" -> {
                        """
    {
  "data": {
    "forgottenPassword": {
      "__typename": "ForgottenPasswordResponse",
      "error": "USER_NOT_FOUND"
    }
  }
}
"""
                    }
                    "UNKNOWN_ERROR" -> {
                        """
  {
  "data": {
    "forgottenPassword": {
      "__typename": "ForgottenPasswordResponse",
      "error": "UNKNOWN_ERROR"
    }
  }
}   
"""
                    }
                    else -> {
                        """
    {
  "data": {
    "forgottenPassword": {
      "__typename": "ForgottenPasswordResponse",
      "error": "USER_NOT_FOUND"
    }
  }
}
"""
                    }
                }
            }
        }
        // The network call still runs, and closing it releases its body; newBuilder then keeps the
        // request and headers and swaps in the code, protocol and body.
        return chain.proceed(chain.request())
            .also { it.close() }
            .newBuilder()
            .code(200)
            .protocol(Protocol.HTTP_2)
            .message(responseString)
            .body(responseString.toResponseBody("application/json".toMediaTypeOrNull()))
            .addHeader("content-type", "application/json")
            .build()
    }

}
