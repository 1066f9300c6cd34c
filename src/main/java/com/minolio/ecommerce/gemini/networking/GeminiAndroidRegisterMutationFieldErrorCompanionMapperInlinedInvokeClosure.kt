package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class GeminiAndroidRegisterMutationFieldErrorCompanionMapperInlinedInvokeClosure : ResponseFieldMapper<GeminiAndroidRegisterMutation.FieldError> {
  override fun map(responseReader: ResponseReader): GeminiAndroidRegisterMutation.FieldError =
        GeminiAndroidRegisterMutation.FieldError.invoke(responseReader)
}
