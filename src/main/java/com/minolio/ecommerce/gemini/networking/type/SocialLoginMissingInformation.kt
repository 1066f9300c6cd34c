/*
 * Apollo input object carrying the details a social login still lacks. Each field is an Input that
 * stays absent by default. The marshaller writes only fields that are defined, so absent ones are
 * left out of the request entirely rather than sent as null.
 */
package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class SocialLoginMissingInformation(
  val email: Input<String> = Input.absent(),
  val phoneNumber: Input<String> = Input.absent(),
  val fullName: Input<String> = Input.absent(),
  val referralCode: Input<String> = Input.absent(),
  val marketingConsent: Input<String> = Input.absent()
) : InputType {
  /**
   * Each check reads defined, not the value. A field defined with a null value is still written as
   * an explicit null, and only absent fields are skipped. Keys are written in constructor order.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@SocialLoginMissingInformation.email.defined) {
      writer.writeString("email", this@SocialLoginMissingInformation.email.value)
    }
    if (this@SocialLoginMissingInformation.phoneNumber.defined) {
      writer.writeString("phoneNumber", this@SocialLoginMissingInformation.phoneNumber.value)
    }
    if (this@SocialLoginMissingInformation.fullName.defined) {
      writer.writeString("fullName", this@SocialLoginMissingInformation.fullName.value)
    }
    if (this@SocialLoginMissingInformation.referralCode.defined) {
      writer.writeString("referralCode", this@SocialLoginMissingInformation.referralCode.value)
    }
    if (this@SocialLoginMissingInformation.marketingConsent.defined) {
      writer.writeString("marketingConsent", this@SocialLoginMissingInformation.marketingConsent.value)
    }
  }
}
