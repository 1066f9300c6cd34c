/*
 * Describes one form field and parcels it in a fixed order. The order is name, type, validator
 * count, each validator's own data, confirmable flag, required flag, then the options list.
 * createFromParcel must read in exactly that order, because the parcel carries no tags. Validators
 * are nested through FormFieldValidatorModel's own writer and CREATOR, so changing that class's
 * layout changes this one as well.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

data class FormFieldModel(
    val name: String = "",
    val type: String = "",
    val validators: MutableList<FormFieldValidatorModel>   = mutableListOf(),
    val confirmable: Boolean = false,
    val isRequired: Boolean = false,
    val options: MutableList<String>?   = mutableListOf()
) : GViewState {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormFieldModel> = object : Parcelable.Creator<FormFieldModel> {
            override fun createFromParcel(source: Parcel): FormFieldModel {
                val name = source.readString()!!
                val type = source.readString()!!
                val validators: MutableList<FormFieldValidatorModel> = mutableListOf()

                // The count written by writeToParcel sets how many validators are read. A count of
                // 0 gives an empty list.
                val count = source.readInt()
                repeat(count) {
                    validators.add(FormFieldValidatorModel.CREATOR.createFromParcel(source))
                }

                // Kotlin evaluates arguments left to right, so confirmable is read before
                // isRequired, which matches the write order. A null options list is written as a
                // -1 length, and createStringArrayList turns that back into null.
                return FormFieldModel(name,  type,  validators,  source.readInt() != 0, source.readInt() != 0, source.createStringArrayList())
            }

            override fun newArray(size: Int): Array<FormFieldModel?> = arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go in as ints, 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type)
        dest.writeInt(validators.size)
        validators.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeInt(if (confirmable) 1 else 0)
        dest.writeInt(if (isRequired) 1 else 0)
        dest.writeStringList(options)
    }
}
