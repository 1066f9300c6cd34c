package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class GeminiAndroidGetSocialLoginProvidersRegisterFormQueryResponseFieldMapperInlinedInvokeClosure :
    ResponseFieldMapper<GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Data> {
  override fun map(responseReader: ResponseReader): GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Data =
        GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Data.invoke(responseReader)
}
