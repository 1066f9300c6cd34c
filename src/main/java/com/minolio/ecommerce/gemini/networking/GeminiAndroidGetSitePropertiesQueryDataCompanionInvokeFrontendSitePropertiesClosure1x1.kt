package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader

internal object GeminiAndroidGetSitePropertiesQueryDataCompanionInvokeFrontendSitePropertiesClosure1x1 :
    (ResponseReader) -> GeminiAndroidGetSitePropertiesQuery.FrontendSiteProperties {
    override fun invoke(reader: ResponseReader): GeminiAndroidGetSitePropertiesQuery.FrontendSiteProperties =
        GeminiAndroidGetSitePropertiesQuery.FrontendSiteProperties.invoke(reader)

}
