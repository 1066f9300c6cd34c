package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class GeminiAndroidRegisterMutationResponseFieldMapperInlinedInvokeClosure : ResponseFieldMapper<GeminiAndroidRegisterMutation.Data>
    {
  override fun map(responseReader: ResponseReader): GeminiAndroidRegisterMutation.Data =
        GeminiAndroidRegisterMutation.Data.invoke(responseReader)
}
