package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseWriter
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.AnswerOption

internal object GeminiAndroidGetSocialLoginProvidersRegisterFormQueryFieldMarshallerClosure1x2 : Function2<List<AnswerOption?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<AnswerOption?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
