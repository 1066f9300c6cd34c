/*
 * Holds one validation rule: a rule name and an optional string argument, for example
 * ("MIN_LENGTH", "6") or ("NO_DIGITS", null). It parcels exactly two strings, name first, and
 * reads them back in the same order. That order is also what FormFieldModel depends on when it
 * nests validators.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

data class FormFieldValidatorModel(
    val name: String  = "",
    val argument: String? = null
) : GViewState {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormFieldValidatorModel> = object : Parcelable.Creator<FormFieldValidatorModel> {
            override fun createFromParcel(parcel: Parcel): FormFieldValidatorModel {
                // Only the name is forced non-null. The argument may be null, since writeString
                // accepts null and readString returns it unchanged.
                return FormFieldValidatorModel(parcel.readString()!!, parcel.readString())
            }

            override fun newArray(size: Int): Array<FormFieldValidatorModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(argument)
    }
}
