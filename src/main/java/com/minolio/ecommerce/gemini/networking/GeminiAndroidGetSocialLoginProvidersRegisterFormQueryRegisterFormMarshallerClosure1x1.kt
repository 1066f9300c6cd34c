package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseWriter

internal object GeminiAndroidGetSocialLoginProvidersRegisterFormQueryRegisterFormMarshallerClosure1x1 :
  Function2<List<GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Field>?, ResponseWriter.ListItemWriter, Unit>
  {
      override fun invoke(
          _list: List<GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Field>?,
          listItemWriter: ResponseWriter.ListItemWriter
      ) {
          _list?.forEach{ _item: GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Field ->
                  listItemWriter.writeObject(_item.marshaller())
              }
      }
  }
