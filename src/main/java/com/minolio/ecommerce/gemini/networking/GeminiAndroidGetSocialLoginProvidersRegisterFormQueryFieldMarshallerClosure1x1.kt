package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseWriter
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Validator

internal object GeminiAndroidGetSocialLoginProvidersRegisterFormQueryFieldMarshallerClosure1x1 : Function2<List<Validator>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<Validator>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach { listItemWriter.writeObject(it.marshaller()) }
  }
}
