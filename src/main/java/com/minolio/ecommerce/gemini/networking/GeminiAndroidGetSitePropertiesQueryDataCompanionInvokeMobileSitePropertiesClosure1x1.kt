package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader

internal object GeminiAndroidGetSitePropertiesQueryDataCompanionInvokeMobileSitePropertiesClosure1x1 :
    (ResponseReader) -> GeminiAndroidGetSitePropertiesQuery.MobileSiteProperties {
    override fun invoke(reader: ResponseReader): GeminiAndroidGetSitePropertiesQuery.MobileSiteProperties =
        GeminiAndroidGetSitePropertiesQuery.MobileSiteProperties.invoke(reader)

}
