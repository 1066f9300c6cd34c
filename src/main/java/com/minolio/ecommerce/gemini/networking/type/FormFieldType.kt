/*
 * Apollo enum of the kinds of form fields, with raw values equal to the constant names.
 */
package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

enum class FormFieldType(
  override val rawValue: String
) : EnumValue {
  EMAIL("EMAIL"),

  MARKETING_CONSENT("MARKETING_CONSENT"),

  PASSWORD("PASSWORD"),

  PHONE_NUMBER("PHONE_NUMBER"),

  TEXT("TEXT"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Matches by exact raw value. Anything else, including a lowercase name, gives UNKNOWN__
     * rather than an exception.
     */
    fun safeValueOf(rawValue: String): FormFieldType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
