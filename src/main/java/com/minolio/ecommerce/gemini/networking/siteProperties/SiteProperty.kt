/*
 * Holds one key/value site property with its localized string location, plus a nested Bucket enum
 * with two values, FRONTEND and MOBILE.
 */
package com.minolio.ecommerce.gemini.networking.siteProperties

import com.minolio.ecommerce.gemini.networking.type.LocalizedStringLocation

class SiteProperty(val key: String,
                   val value: String,
                   val location: LocalizedStringLocation,
) {
    enum class Bucket {
        FRONTEND,
        MOBILE,
    }
}
