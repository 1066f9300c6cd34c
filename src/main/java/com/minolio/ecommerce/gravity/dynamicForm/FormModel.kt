/*
 * Holds a form as an identifier plus an ordered list of fields, and parcels them as identifier,
 * field count, then each field in turn. The class is open, and DefaultRegisterForm overrides
 * writeToParcel with its own layout. For that reason this CREATOR only reads parcels written by
 * the base implementation.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

open class FormModel(
    val identifier: String = "",
    val fields: MutableList<FormFieldModel>  = mutableListOf()
) : GViewState {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormModel> = object : Parcelable.Creator<FormModel> {
            override fun createFromParcel(source: Parcel): FormModel {
                val fields: MutableList<FormFieldModel> = mutableListOf()
                // The identifier is read before the count because writeToParcel writes it first;
                // the list created above is filled only after it.
                val identifier = source.readString()!!

                val count = source.readInt()
                repeat(count) {
                    fields.add(FormFieldModel.CREATOR.createFromParcel(source))
                }

                // This always builds a plain FormModel, never a subclass instance.
                return FormModel(identifier,  fields)
            }

            override fun newArray(size: Int): Array<FormModel?> = arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        dest.writeInt(fields.size)
        fields.forEach {
            // Each field appends its own layout directly after the previous one, and
            // FormFieldModel's CREATOR consumes them in the same sequence.
            it.writeToParcel(dest, 0)
        }
    }
}
