/*
 * Outcome of a site-properties fetch: either an Error, whose description defaults to null, or a
 * Success carrying the property list.
 */
package com.minolio.ecommerce.gemini.networking.siteProperties

import com.minolio.ecommerce.gemini.networking.login.Failable

/**
 * Response from Back-end
 */
sealed class SitePropertiesResponse: Failable {
    data class Error(val description: String? = null):SitePropertiesResponse()

    data class Success(val siteProperties: List<SiteProperty>): SitePropertiesResponse()
}
