package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseWriter

internal object GeminiAndroidRegisterMutationRegisterMarshallerClosure1x1 :
  Function2<List<GeminiAndroidRegisterMutation.FieldError?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(
          _list: List<GeminiAndroidRegisterMutation.FieldError?>?,
          listItemWriter: ResponseWriter.ListItemWriter
  ) {
          _list?.forEach{ _item: GeminiAndroidRegisterMutation.FieldError? ->
                  listItemWriter.writeObject(_item?.marshaller())
              }
      }
}
