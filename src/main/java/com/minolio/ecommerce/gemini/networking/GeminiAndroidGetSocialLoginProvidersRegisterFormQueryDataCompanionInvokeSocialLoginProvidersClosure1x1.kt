package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.SocialLoginProvider

internal object GeminiAndroidGetSocialLoginProvidersRegisterFormQueryDataCompanionInvokeSocialLoginProvidersClosure1x1 : Function1<ResponseReader.ListItemReader, SocialLoginProvider> {
  override fun invoke(reader: ResponseReader.ListItemReader): SocialLoginProvider =
    reader.readObject<SocialLoginProvider> { objectReader -> SocialLoginProvider.invoke(objectReader) }
}
