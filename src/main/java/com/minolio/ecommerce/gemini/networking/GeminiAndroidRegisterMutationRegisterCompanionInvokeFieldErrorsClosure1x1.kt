package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader

internal object GeminiAndroidRegisterMutationRegisterCompanionInvokeFieldErrorsClosure1x1 :
  Function1<ResponseReader.ListItemReader, GeminiAndroidRegisterMutation.FieldError> {
  override fun invoke(reader: ResponseReader.ListItemReader): GeminiAndroidRegisterMutation.FieldError =
      reader.readObject<GeminiAndroidRegisterMutation.FieldError> {
      GeminiAndroidRegisterMutation.FieldError.invoke(it)
    }
}
