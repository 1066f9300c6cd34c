package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class GeminiAndroidGetSitePropertiesQueryResponseFieldMapperInlinedInvokeClosure :
    ResponseFieldMapper<GeminiAndroidGetSitePropertiesQuery.Data> {
    override fun map(responseReader: ResponseReader): GeminiAndroidGetSitePropertiesQuery.Data =
        GeminiAndroidGetSitePropertiesQuery.Data.invoke(responseReader)
}
