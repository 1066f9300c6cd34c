package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

enum class LocalizedStringLocation(
  override val rawValue: String
) : EnumValue {
  GLOBAL("GLOBAL"),

  LANGUAGE("LANGUAGE"),

  LOCALE("LOCALE"),

  SITE("SITE"),

  SITE_AND_LANGUAGE("SITE_AND_LANGUAGE"),

  SITE_AND_LOCALE("SITE_AND_LOCALE"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): LocalizedStringLocation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
