/*
 * Sealed, parcelable option state whose subclass, checkbox or radio group, decides which adapter
 * Option shows for its label strings.
 */
package com.minolio.ecommerce.gravity.option

import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState
import kotlinx.android.parcel.Parcelize

sealed class OptionViewState : GViewState {
    @Parcelize
    data class CheckBoxState(
        val items: List<String>
    ) : OptionViewState(), Parcelable

    @Parcelize
    data class RadioGroupState(
        val items: List<String>
    ) : OptionViewState(), Parcelable
}
