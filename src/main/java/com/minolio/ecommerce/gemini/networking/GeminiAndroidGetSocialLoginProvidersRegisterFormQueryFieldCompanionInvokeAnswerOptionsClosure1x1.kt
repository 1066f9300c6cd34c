package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.AnswerOption

internal object GeminiAndroidGetSocialLoginProvidersRegisterFormQueryFieldCompanionInvokeAnswerOptionsClosure1x1 : Function1<ResponseReader.ListItemReader, AnswerOption> {
  override fun invoke(reader: ResponseReader.ListItemReader): AnswerOption =
    reader.readObject<AnswerOption> { objectReader -> AnswerOption.invoke(objectReader) }
}
