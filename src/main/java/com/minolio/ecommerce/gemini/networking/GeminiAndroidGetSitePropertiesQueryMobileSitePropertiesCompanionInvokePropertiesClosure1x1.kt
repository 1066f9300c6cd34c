package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader

internal object GeminiAndroidGetSitePropertiesQueryMobileSitePropertiesCompanionInvokePropertiesClosure1x1 :
    (ResponseReader.ListItemReader) -> GeminiAndroidGetSitePropertiesQuery.Property1 {
    override fun invoke(reader: ResponseReader.ListItemReader): GeminiAndroidGetSitePropertiesQuery.Property1 =
        reader.readObject(MobileSitePropertyReader)
}
