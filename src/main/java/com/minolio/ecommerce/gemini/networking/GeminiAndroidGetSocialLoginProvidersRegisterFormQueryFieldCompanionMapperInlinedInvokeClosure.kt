package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Field

class GeminiAndroidGetSocialLoginProvidersRegisterFormQueryFieldCompanionMapperInlinedInvokeClosure : ResponseFieldMapper<Field> {
  override fun map(responseReader: ResponseReader): Field = Field.invoke(responseReader)
}
