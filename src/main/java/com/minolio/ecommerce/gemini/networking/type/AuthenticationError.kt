/*
 * Authentication error codes as Apollo enum values, each raw value equal to its constant's name,
 * with UNKNOWN__ standing for any code not listed.
 */
package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

enum class AuthenticationError(
  override val rawValue: String
) : EnumValue {
  ACCOUNT_EXISTS("ACCOUNT_EXISTS"),

  ACCOUNT_LOCKED("ACCOUNT_LOCKED"),

  ALREADY_USED_TOKEN("ALREADY_USED_TOKEN"),

  EMAIL_VERIFICATION_SENT("EMAIL_VERIFICATION_SENT"),

  EXPIRED_TOKEN("EXPIRED_TOKEN"),

  FAILED_LOGIN("FAILED_LOGIN"),

  INVALID_DATA("INVALID_DATA"),

  INVALID_PASSWORD("INVALID_PASSWORD"),

  INVALID_TOKEN("INVALID_TOKEN"),

  SOCIAL_LINK_PENDING("SOCIAL_LINK_PENDING"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Searches all constants linearly by raw value. An unlisted or differently cased string such
     * as "locked" yields UNKNOWN__ instead of throwing.
     */
    fun safeValueOf(rawValue: String): AuthenticationError = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
