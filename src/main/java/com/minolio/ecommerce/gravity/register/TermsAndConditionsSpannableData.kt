/*
 * Pairs a link URL and its keyword with a click handler.
 */
package com.minolio.ecommerce.gravity.register

data class TermsAndConditionsSpannableData(
    val url: String,
    val keyword: String,
    val function: (String) -> String
)
