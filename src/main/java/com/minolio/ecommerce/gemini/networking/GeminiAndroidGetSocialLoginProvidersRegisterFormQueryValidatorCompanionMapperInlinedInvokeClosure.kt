package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class GeminiAndroidGetSocialLoginProvidersRegisterFormQueryValidatorCompanionMapperInlinedInvokeClosure :
    ResponseFieldMapper<GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Validator> {
  override fun map(responseReader: ResponseReader): GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Validator =
        GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Validator.invoke(responseReader)
}
