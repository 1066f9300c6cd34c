package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class GeminiAndroidGetSocialLoginProvidersRegisterFormQuerySocialLoginProviderCompanionMapperInlinedInvokeClosure :
    ResponseFieldMapper<GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.SocialLoginProvider> {
  override fun map(responseReader: ResponseReader): GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.SocialLoginProvider =
        GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.SocialLoginProvider.invoke(responseReader)
}
