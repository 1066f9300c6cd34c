package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class GeminiAndroidGetSitePropertiesQueryProperty1CompanionMapperInlinedInvokeClosure :
    ResponseFieldMapper<GeminiAndroidGetSitePropertiesQuery.Property1> {
    override fun map(responseReader: ResponseReader): GeminiAndroidGetSitePropertiesQuery.Property1 =
        GeminiAndroidGetSitePropertiesQuery.Property1.invoke(responseReader)
}
