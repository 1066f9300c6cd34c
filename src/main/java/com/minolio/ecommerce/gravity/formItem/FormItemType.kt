/*
 * Sealed set of item kinds; only Option carries data, its choices and OptionViewState.
 */
package com.minolio.ecommerce.gravity.formItem

import com.minolio.ecommerce.gravity.option.OptionViewState

sealed class FormItemType {
    object Text : FormItemType()
    object Dropdown : FormItemType()
    class Option(
        val options: List<String>,
        val type: OptionViewState
    ) : FormItemType()
}
