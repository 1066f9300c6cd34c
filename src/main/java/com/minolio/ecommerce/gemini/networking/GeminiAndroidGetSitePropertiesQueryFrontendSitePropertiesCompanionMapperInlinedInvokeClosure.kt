package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class GeminiAndroidGetSitePropertiesQueryFrontendSitePropertiesCompanionMapperInlinedInvokeClosure :
    ResponseFieldMapper<GeminiAndroidGetSitePropertiesQuery.FrontendSiteProperties> {
    override fun map(responseReader: ResponseReader): GeminiAndroidGetSitePropertiesQuery.FrontendSiteProperties =
        GeminiAndroidGetSitePropertiesQuery.FrontendSiteProperties.invoke(responseReader)
}
