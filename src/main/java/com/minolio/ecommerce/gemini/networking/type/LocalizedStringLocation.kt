/*
 * Apollo enum of where a localized string applies; SITE is the only known value.
 */
package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

enum class LocalizedStringLocation(
  override val rawValue: String
) : EnumValue {
  SITE("SITE"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Any raw value other than "SITE" returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): LocalizedStringLocation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
