package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Validator

internal object GeminiAndroidGetSocialLoginProvidersRegisterFormQueryFieldCompanionInvokeValidatorsClosure1x1 : Function1<ResponseReader.ListItemReader, Validator> {
  override fun invoke(reader: ResponseReader.ListItemReader): Validator =
    reader.readObject<Validator> { objectReader -> Validator.invoke(objectReader) }
}
