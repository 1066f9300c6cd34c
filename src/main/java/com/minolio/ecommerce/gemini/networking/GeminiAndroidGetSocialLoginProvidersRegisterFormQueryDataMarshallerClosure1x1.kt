package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseWriter
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.SocialLoginProvider

internal object GeminiAndroidGetSocialLoginProvidersRegisterFormQueryDataMarshallerClosure1x1 : Function2<List<SocialLoginProvider>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<SocialLoginProvider>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach { listItemWriter.writeObject(it.marshaller()) }
  }
}
