/*
 * Returns one fixed registration form for every request, whatever the network sent back. The real
 * call runs first so that network failures still surface. Its response is then closed and used
 * only as a template, with status, protocol, message and body replaced by one JSON document. That
 * document nests an identifier and a fields array under data.registerForm. Each field carries a
 * name, type, required and confirmable flags, a list of validators as name and argument pairs, and
 * answerOptions. The six fields run from fullName to marketingConsent, with extensions metadata
 * alongside.
 */
package com.minolio.ecommerce.gemini.networking.registerForm

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Keeps no state, so one instance can serve any number of calls. It never reads the request, so
 * every call routed through it gets the same form regardless of URL or payload. The two raw string
 * literals below hold identical text. Inside them ${'$'} yields a literal dollar sign and
 * backslashes stay as typed, so the JSON text \\. decodes to \. for the regex engine. trimIndent
 * strips only the leading and trailing blank lines here: the closing brace sits at column zero,
 * which makes the common indent zero and leaves the inner indentation in place.
 */
class RegisterFormInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The real response is closed immediately, which releases the connection held by its body.
        // Only then is it copied through newBuilder, which keeps its request and headers but
        // overwrites every value set below. Code 200 replaces any upstream status, so a 404 or 500
        // from the server still reaches callers as a success, and the protocol is forced to HTTP_2
        // whatever was negotiated. The message and the body both receive the full JSON text, the
        // body typed as application/json. addHeader appends rather than replaces, so any
        // content-type the server sent stays next to this one.
        return chain.proceed(chain.request()).also { it.close() }.newBuilder()
                .code(200)
                .protocol(Protocol.HTTP_2)
                .message("""

   {
  "data": {
    "registerForm": {
      "__typename": "Form",
      "identifier": "ACCOUNT_CREATION",
      "fields": [
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": true,
          "name": "fullName",
          "type": "TEXT",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "64"
            },
            {
              "__typename": "Validator",
              "name": "MIN_LENGTH",
              "argument": "1"
            },
            {
              "__typename": "Validator",
              "name": "NO_DIGITS",
              "argument": null
            },
            {
              "__typename": "Validator",
              "name": "NO_SPECIAL_CHARACTERS",
              "argument": null
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": true,
          "required": true,
          "name": "email",
          "type": "EMAIL",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "256"
            },
            {
              "__typename": "Validator",
              "name": "REGEX_MATCHES",
              "argument": "^[a-zA-Z0-9.!#${'$'}%&*+/=?^_`{|}~-]+@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*${'$'}"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": true,
          "required": true,
          "name": "password",
          "type": "PASSWORD",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MIN_LENGTH",
              "argument": "6"
            },
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "52"
            },
            {
              "__typename": "Validator",
              "name": "MIN_UPPERCASE",
              "argument": "0"
            },
            {
              "__typename": "Validator",
              "name": "MIN_LOWERCASE",
              "argument": "0"
            },
            {
              "__typename": "Validator",
              "name": "MIN_NUMBERS",
              "argument": "0"
            },
            {
              "__typename": "Validator",
              "name": "MIN_SPECIAL_CHARACTERS",
              "argument": "0"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": false,
          "name": "phoneNumber",
          "type": "PHONE_NUMBER",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "52"
            },
            {
              "__typename": "Validator",
              "name": "REGEX_MATCHES",
              "argument": "^[0123456789 ()\\+]+${'$'}"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": false,
          "name": "referrerCode",
          "type": "TEXT",
          "validators": [
            {
              "__typename": "Validator",
              "name": "REGEX_MATCHES",
              "argument": "^[A-Za-z0-9]+-[Rr][A-Za-z0-9]+(-[Ss][0-9]+)?${'$'}"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": true,
          "name": "marketingConsent",
          "type": "MARKETING_CONSENT",
          "validators": [],
          "answerOptions": [
            { "__typename": "AnswerOption", "optionKey": "I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL", "translation": null },
            { "__typename": "AnswerOption", "optionKey": "I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL", "translation": null },
            { "__typename": "AnswerOption", "optionKey": "KEEP_EXISTING_MARKETING_PREFERENCES", "translation": null }
          ]
        }
      ]
    }
  },
  "extensions": {
    "ray": "DapGyDFMEeqnulUQrM3vwA",
    "flags": [],
    "experiments": {},
    "weight": {
      "weight": 0,
      "maxWeight": 1000
    }
  }
}

""".trimIndent())
                .body("""

   {
  "data": {
    "registerForm": {
      "__typename": "Form",
      "identifier": "ACCOUNT_CREATION",
      "fields": [
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": true,
          "name": "fullName",
          "type": "TEXT",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "64"
            },
            {
              "__typename": "Validator",
              "name": "MIN_LENGTH",
              "argument": "1"
            },
            {
              "__typename": "Validator",
              "name": "NO_DIGITS",
              "argument": null
            },
            {
              "__typename": "Validator",
              "name": "NO_SPECIAL_CHARACTERS",
              "argument": null
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": true,
          "required": true,
          "name": "email",
          "type": "EMAIL",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "256"
            },
            {
              "__typename": "Validator",
              "name": "REGEX_MATCHES",
              "argument": "^[a-zA-Z0-9.!#${'$'}%&*+/=?^_`{|}~-]+@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*${'$'}"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": true,
          "required": true,
          "name": "password",
          "type": "PASSWORD",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MIN_LENGTH",
              "argument": "6"
            },
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "52"
            },
            {
              "__typename": "Validator",
              "name": "MIN_UPPERCASE",
              "argument": "0"
            },
            {
              "__typename": "Validator",
              "name": "MIN_LOWERCASE",
              "argument": "0"
            },
            {
              "__typename": "Validator",
              "name": "MIN_NUMBERS",
              "argument": "0"
            },
            {
              "__typename": "Validator",
              "name": "MIN_SPECIAL_CHARACTERS",
              "argument": "0"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": false,
          "name": "phoneNumber",
          "type": "PHONE_NUMBER",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "52"
            },
            {
              "__typename": "Validator",
              "name": "REGEX_MATCHES",
              "argument": "^[0123456789 ()\\+]+${'$'}"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": false,
          "name": "referrerCode",
          "type": "TEXT",
          "validators": [
            {
              "__typename": "Validator",
              "name": "REGEX_MATCHES",
              "argument": "^[A-Za-z0-9]+-[Rr][A-Za-z0-9]+(-[Ss][0-9]+)?${'$'}"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": true,
          "name": "marketingConsent",
          "type": "MARKETING_CONSENT",
          "validators": [],
          "answerOptions": [
            { "__typename": "AnswerOption", "optionKey": "I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL", "translation": null },
            { "__typename": "AnswerOption", "optionKey": "I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL", "translation": null },
            { "__typename": "AnswerOption", "optionKey": "KEEP_EXISTING_MARKETING_PREFERENCES", "translation": null }
          ]
        }
      ]
    }
  },
  "extensions": {
    "ray": "DapGyDFMEeqnulUQrM3vwA",
    "flags": [],
    "experiments": {},
    "weight": {
      "weight": 0,
      "maxWeight": 1000
    }
  }
}

""".trimIndent().toResponseBody(
                        "application/json".toMediaTypeOrNull()
                )
                ).addHeader("content-type", "application/json")
                .build()
    }

}
