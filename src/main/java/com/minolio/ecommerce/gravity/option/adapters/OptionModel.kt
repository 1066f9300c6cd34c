/*
 * Mutable option entry: adapters show text and read or flip selected.
 */
package com.minolio.ecommerce.gravity.option.adapters

open class OptionModel(
    var selected: Boolean,
    val text: String
)
