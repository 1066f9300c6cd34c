/*
 * Answers login requests with a fixed GraphQL login payload instead of the server's reply. The
 * success flag wins over error; otherwise the AuthenticationError picks one canned body. The
 * request still goes through the chain, and its response is closed and rebuilt as a 200 JSON
 * response.
 */
package com.minolio.ecommerce.gemini.networking.login

import com.minolio.ecommerce.gemini.networking.type.AuthenticationError

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * success and error are read on every request; when success is true, the error value is ignored.
 */
internal class LoginInterceptor(private var success: Boolean = false, private var error: AuthenticationError?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val responseString : String = when {
            // The success body holds a non-empty token, a null error and an empty fieldErrors
            // list.
            success -> {
                    """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "TOKEN_PLACEHOLDER",
      "error": null,
      "fieldErrors": []
    }
  }
}
"""
            }
            else -> {
                // Of the listed values, only FAILED_LOGIN, ACCOUNT_LOCKED, INVALID_DATA,
                // INVALID_PASSWORD and SOCIAL_LINK_PENDING put their own name in the error field;
                // the other six listed cases send FAILED_LOGIN.
                when(error){
                    // Failure bodies carry an empty token and an empty fieldErrors list; only the
                    // error string varies.
                    AuthenticationError.FAILED_LOGIN -> {
                            """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "FAILED_LOGIN",
      "fieldErrors": []
    }
  }
}
"""

                    }
                    // ACCOUNT_LOCKED keeps its own name in the error field.
                    AuthenticationError.ACCOUNT_LOCKED -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "ACCOUNT_LOCKED",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    // ACCOUNT_EXISTS is reported as FAILED_LOGIN: error = ACCOUNT_EXISTS gives
                    // "error": "FAILED_LOGIN" in the body.
                    AuthenticationError.ACCOUNT_EXISTS -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "FAILED_LOGIN",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    AuthenticationError.ALREADY_USED_TOKEN -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "FAILED_LOGIN",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    AuthenticationError.EMAIL_VERIFICATION_SENT -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "FAILED_LOGIN",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    // EXPIRED_TOKEN, like the other token cases, is sent as FAILED_LOGIN.
                    AuthenticationError.EXPIRED_TOKEN -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "FAILED_LOGIN",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    // INVALID_DATA is echoed unchanged, with fieldErrors still empty.
                    AuthenticationError.INVALID_DATA -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "INVALID_DATA",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    AuthenticationError.INVALID_PASSWORD -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "INVALID_PASSWORD",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    AuthenticationError.INVALID_TOKEN -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "FAILED_LOGIN",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    AuthenticationError.SOCIAL_LINK_PENDING -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "SOCIAL_LINK_PENDING",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    // UNKNOWN__ also maps to FAILED_LOGIN.
                    AuthenticationError.UNKNOWN__ -> {
                        """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "FAILED_LOGIN",
      "fieldErrors": []
    }
  }
}
"""
                    }
                    else -> {
                        ""
                    }
                }
            }
        }
        // Proceeding keeps the real request and its headers on the rebuilt response; code 200,
        // HTTP/2, the JSON body and an added application/json content-type header take the place
        // of what the server sent.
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
