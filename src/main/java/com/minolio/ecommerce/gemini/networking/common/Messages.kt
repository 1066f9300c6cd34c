package com.minolio.ecommerce.gemini.networking.common

import com.minolio.ecommerce.gemini.networking.type.AuthenticationError

/**
 * The localized message of an authentication error, e.g. key "account.login.error.failed_login.message".
 */
fun getMessage(error: AuthenticationError, siteProperties: NetworkingSiteProperties): String =
    siteProperties.getString("account.login.error.${error.name.lowercase().trim('_')}.message")
