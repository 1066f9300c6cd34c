package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.RegisterForm

class GeminiAndroidGetSocialLoginProvidersRegisterFormQueryRegisterFormCompanionMapperInlinedInvokeClosure : ResponseFieldMapper<RegisterForm> {
  override fun map(responseReader: ResponseReader): RegisterForm = RegisterForm.invoke(responseReader)
}
