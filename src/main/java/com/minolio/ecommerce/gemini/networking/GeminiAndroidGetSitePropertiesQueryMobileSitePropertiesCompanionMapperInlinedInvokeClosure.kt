package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class GeminiAndroidGetSitePropertiesQueryMobileSitePropertiesCompanionMapperInlinedInvokeClosure :
    ResponseFieldMapper<GeminiAndroidGetSitePropertiesQuery.MobileSiteProperties> {
    override fun map(responseReader: ResponseReader): GeminiAndroidGetSitePropertiesQuery.MobileSiteProperties =
        GeminiAndroidGetSitePropertiesQuery.MobileSiteProperties.invoke(responseReader)
}
