/*
 * Apollo enum of validator names a form field can carry. ValidationRule.fromName matches these
 * same strings and builds a rule for every listed name except UNKNOWN__.
 */
package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

enum class ValidatorName(
  override val rawValue: String
) : EnumValue {
  EMAIL_VALIDATION("EMAIL_VALIDATION"),

  MAX_LENGTH("MAX_LENGTH"),

  MIN_LENGTH("MIN_LENGTH"),

  MIN_LOWERCASE("MIN_LOWERCASE"),

  MIN_NUMBERS("MIN_NUMBERS"),

  MIN_SPECIAL_CHARACTERS("MIN_SPECIAL_CHARACTERS"),

  MIN_UPPERCASE("MIN_UPPERCASE"),

  NO_DIGITS("NO_DIGITS"),

  NO_SPECIAL_CHARACTERS("NO_SPECIAL_CHARACTERS"),

  REGEX_MATCHES("REGEX_MATCHES"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Unlisted raw values give UNKNOWN__, and fromName returns no rule for that name.
     */
    fun safeValueOf(rawValue: String): ValidatorName = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
