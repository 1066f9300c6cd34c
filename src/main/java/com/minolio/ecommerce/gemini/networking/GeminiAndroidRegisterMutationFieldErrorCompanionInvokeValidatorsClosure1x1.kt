package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader
import com.minolio.ecommerce.gemini.networking.type.ValidatorName

internal object GeminiAndroidRegisterMutationFieldErrorCompanionInvokeValidatorsClosure1x1 :
  Function1<ResponseReader.ListItemReader, ValidatorName> {
  override fun invoke(reader: ResponseReader.ListItemReader): ValidatorName =
        ValidatorName.safeValueOf(reader.readString())
}
