package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Field

internal object GeminiAndroidGetSocialLoginProvidersRegisterFormQueryRegisterFormCompanionInvokeFieldsClosure1x1 : Function1<ResponseReader.ListItemReader, Field> {
  override fun invoke(reader: ResponseReader.ListItemReader): Field =
    reader.readObject<Field> { objectReader -> Field.invoke(objectReader) }
}
