/*
 * Models the two states of a dynamic form screen as a sealed GViewState hierarchy: Active, a
 * singleton with no data, and Error, which carries a message. Each state writes its own parcel
 * layout and reads it back through its own CREATOR. Active only writes a marker and hands back the
 * singleton, while Error writes and reads its single string.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

sealed class DynamicFormViewState : GViewState {

    object Active : DynamicFormViewState() {
        @JvmField
        val CREATOR: Parcelable.Creator<Active?> = object : Parcelable.Creator<Active?> {
            override fun createFromParcel(parcel: Parcel): Active? {
                // The marker written by writeToParcel is 1, so a round trip returns Active. Zero
                // yields null.
                return if (0 != parcel.readInt()) Active else null
            }
            override fun newArray(size: Int): Array<Active?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Unlike Active, this is a class, so its CREATOR sits in a companion object to become a static
     * field.
     */
    class Error(val error: String) : DynamicFormViewState() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Error?> = object : Parcelable.Creator<Error?> {
                override fun createFromParcel(parcel: Parcel): Error? {
                    // `!!` throws if the parcel holds a null string. The non-null `error` property
                    // written below keeps that from happening on a matching round trip.
                    return Error(parcel.readString()!!)
                }
                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(error)
        }
    }
}
