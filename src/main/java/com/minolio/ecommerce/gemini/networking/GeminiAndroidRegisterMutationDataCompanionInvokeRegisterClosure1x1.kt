package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader

internal object GeminiAndroidRegisterMutationDataCompanionInvokeRegisterClosure1x1 :
  Function1<ResponseReader, GeminiAndroidRegisterMutation.Register> {
  override fun invoke(reader: ResponseReader): GeminiAndroidRegisterMutation.Register =
        GeminiAndroidRegisterMutation.Register.invoke(reader)
}
