package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class GeminiAndroidRegisterMutationRegisterCompanionMapperInlinedInvokeClosure : ResponseFieldMapper<GeminiAndroidRegisterMutation.Register> {
  override fun map(responseReader: ResponseReader): GeminiAndroidRegisterMutation.Register =
        GeminiAndroidRegisterMutation.Register.invoke(responseReader)
}
