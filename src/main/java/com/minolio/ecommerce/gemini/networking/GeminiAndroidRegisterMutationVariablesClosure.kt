package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

public class GeminiAndroidRegisterMutationVariablesClosure internal constructor(
  private val mutation: GeminiAndroidRegisterMutation
) : Operation.Variables() {
  override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
          put("email", mutation.email)
          put("password", mutation.password)
          put("fullName", mutation.fullName)
          put("marketingConsent", mutation.marketingConsent)
          put("phoneNumber", mutation.phoneNumber)
          put("referralCode", mutation.referralCode)
      }

  override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      writer.writeString("email", mutation.email)
      writer.writeString("password", mutation.password)
      writer.writeString("fullName", mutation.fullName)
      writer.writeString("marketingConsent", mutation.marketingConsent)
      writer.writeString("phoneNumber", mutation.phoneNumber)
      writer.writeString("referralCode", mutation.referralCode)
    }
  }
}
