package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader

internal object GeminiAndroidGetSitePropertiesQueryFrontendSitePropertiesCompanionInvokePropertiesClosure1x1 :
    (ResponseReader.ListItemReader) -> GeminiAndroidGetSitePropertiesQuery.Property {
    override fun invoke(reader: ResponseReader.ListItemReader): GeminiAndroidGetSitePropertiesQuery.Property =
        reader.readObject(FrontendSitePropertyReader)
}
