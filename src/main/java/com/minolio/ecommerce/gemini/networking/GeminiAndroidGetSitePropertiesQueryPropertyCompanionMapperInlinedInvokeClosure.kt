package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class GeminiAndroidGetSitePropertiesQueryPropertyCompanionMapperInlinedInvokeClosure :
    ResponseFieldMapper<GeminiAndroidGetSitePropertiesQuery.Property> {
    override fun map(responseReader: ResponseReader): GeminiAndroidGetSitePropertiesQuery.Property =
        GeminiAndroidGetSitePropertiesQuery.Property.invoke(responseReader)
}
