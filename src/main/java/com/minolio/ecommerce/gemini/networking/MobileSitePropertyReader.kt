package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader

// Reads a single mobile site property object
internal object MobileSitePropertyReader : (ResponseReader) -> GeminiAndroidGetSitePropertiesQuery.Property1 {
    override fun invoke(reader: ResponseReader): GeminiAndroidGetSitePropertiesQuery.Property1 =
        GeminiAndroidGetSitePropertiesQuery.Property1.invoke(reader)

}
