package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader

// Reads a single frontend site property object
internal object FrontendSitePropertyReader : (ResponseReader) -> GeminiAndroidGetSitePropertiesQuery.Property {
    override fun invoke(reader: ResponseReader): GeminiAndroidGetSitePropertiesQuery.Property =
        GeminiAndroidGetSitePropertiesQuery.Property.invoke(reader)

}
