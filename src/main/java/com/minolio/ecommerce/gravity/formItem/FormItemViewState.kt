/*
 * Lists the visual states a form field can take, each parcelable through @Parcelize; Error carries
 * the message text that validateField() posts when validation fails.
 */
package com.minolio.ecommerce.gravity.formItem

import com.minolio.ecommerce.gravity.common.GViewState
import kotlinx.android.parcel.Parcelize

sealed class FormItemViewState : GViewState {
    @Parcelize
    object Inactive : FormItemViewState()

    @Parcelize
    object Focused : FormItemViewState()

    @Parcelize
    object Active : FormItemViewState()

    @Parcelize
    object Disabled : FormItemViewState()

    @Parcelize
    data class Error(val error: String) : FormItemViewState()
}
