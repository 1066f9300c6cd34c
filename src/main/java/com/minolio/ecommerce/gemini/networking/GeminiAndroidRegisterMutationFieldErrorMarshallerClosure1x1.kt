package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseWriter
import com.minolio.ecommerce.gemini.networking.type.ValidatorName

internal object GeminiAndroidRegisterMutationFieldErrorMarshallerClosure1x1 :
  Function2<List<ValidatorName>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(
          _list: List<ValidatorName>?,
          listItemWriter: ResponseWriter.ListItemWriter
  ) {
          _list?.forEach{ _item: ValidatorName ->
                  listItemWriter.writeString(_item.rawValue)
              }
      }
}
