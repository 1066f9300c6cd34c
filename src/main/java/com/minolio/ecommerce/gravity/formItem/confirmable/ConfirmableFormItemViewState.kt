/*
 * Defines the closed set of display states for a confirmable form item, each of which can be
 * written into and rebuilt from a Parcel. The three stateless singletons write a single int
 * marker, and their creators return that same singleton when the marker is non-zero, so identity
 * checks still hold after restoring. Error is the only state that carries data: its message
 * string, which is read back in the same single-field order it was written.
 */
package com.minolio.ecommerce.gravity.formItem.confirmable

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

sealed class ConfirmableFormItemViewState : GViewState {
    object Inactive : ConfirmableFormItemViewState(), Parcelable {

        /**
         * Only the marker is written, because the singleton has no fields; createFromParcel must
         * read exactly this one int to stay aligned with whatever follows in the parcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // marks a non-null instance
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Inactive> = object : Parcelable.Creator<Inactive> {
            override fun createFromParcel(parcel: Parcel): Inactive? {
                // A zero marker yields null, and any non-zero value returns the existing Inactive
                // instance, so no second instance is ever created.
                return if (parcel.readInt() != 0) Inactive else null
            }

            override fun newArray(size: Int): Array<Inactive?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Active : ConfirmableFormItemViewState(), Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // marks a non-null instance
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Active> = object : Parcelable.Creator<Active> {
            override fun createFromParcel(parcel: Parcel): Active? {
                return if (parcel.readInt() != 0) Active else null
            }

            override fun newArray(size: Int): Array<Active?> {
                return arrayOfNulls(size)
            }
        }

    }

    object Disabled : ConfirmableFormItemViewState(), Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // marks a non-null instance
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Disabled> = object : Parcelable.Creator<Disabled> {
            override fun createFromParcel(parcel: Parcel): Disabled? {
                return if (parcel.readInt() != 0) Disabled else null
            }

            override fun newArray(size: Int): Array<Disabled?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class Error(val error: String) : ConfirmableFormItemViewState(), Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(error)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // readString can return null; orEmpty maps that to an empty message so that the
                // non-null error property holds.
                return Error(parcel.readString().orEmpty())
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }
}
