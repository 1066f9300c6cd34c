package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.AnswerOption

class GeminiAndroidGetSocialLoginProvidersRegisterFormQueryAnswerOptionCompanionMapperInlinedInvokeClosure : ResponseFieldMapper<AnswerOption> {
  override fun map(responseReader: ResponseReader): AnswerOption = AnswerOption.invoke(responseReader)
}
