package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseReader
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.RegisterForm

internal object GeminiAndroidGetSocialLoginProvidersRegisterFormQueryDataCompanionInvokeRegisterFormClosure1x1 : Function1<ResponseReader, RegisterForm> {
  override fun invoke(reader: ResponseReader): RegisterForm = RegisterForm.invoke(reader)
}
