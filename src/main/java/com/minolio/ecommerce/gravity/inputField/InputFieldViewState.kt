/*
 * Defines the closed set of states an input field can be in. Four states carry no data and one,
 * Error, carries a message. Each state can cross a Parcel through its own Parcelable code. The
 * four data-free states are singleton objects, so unparcelling returns the same shared instance
 * instead of building a new one.
 */
package com.minolio.ecommerce.gravity.inputField

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

sealed class InputFieldViewState: GViewState {

    object Disabled: InputFieldViewState(), Parcelable {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Disabled> {
            override fun newArray(size: Int): Array<Disabled?> = arrayOfNulls(size)

            // Returns null when the int read is 0. Any other value, including the 1 that
            // writeToParcel writes, returns the Disabled singleton.
            override fun createFromParcel(input: Parcel): Disabled? =
                when (input.readInt()) {
                    0 -> null
                    else -> Disabled
                }
        }

        override fun describeContents() = 0

        /**
         * Writes a single 1. A non-zero marker is all createFromParcel needs to return the
         * singleton.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
    }

    object Inactive: InputFieldViewState(), Parcelable {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Inactive> {
            override fun newArray(size: Int): Array<Inactive?> = arrayOfNulls(size)

            // Same scheme as Disabled: 0 gives null, and any other int gives the Inactive
            // singleton.
            override fun createFromParcel(input: Parcel): Inactive? =
                when (input.readInt()) {
                    0 -> null
                    else -> Inactive
                }

        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    }


    object Active: InputFieldViewState(), Parcelable {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Active> {
            override fun newArray(size: Int): Array<Active?> = arrayOfNulls(size)

            // 0 gives null, and any other int gives the Active singleton.
            override fun createFromParcel(input: Parcel): Active? =
                when (input.readInt()) {
                    0 -> null
                    else -> Active
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    }

    object Focused: InputFieldViewState(), Parcelable {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Focused> {
            override fun newArray(size: Int): Array<Focused?> = arrayOfNulls(size)

            // 0 gives null, and any other int gives the Focused singleton.
            override fun createFromParcel(input: Parcel): Focused? =
                when (input.readInt()) {
                    0 -> null
                    else -> Focused
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    }

    data class Error(val error: String): InputFieldViewState(), Parcelable {

        override fun describeContents() = 0

        /**
         * Only the message is written. Error's type comes from the CREATOR that reads it back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(error)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Error> {
                // The !! throws if the parcel holds a null string at this position.
                override fun createFromParcel(input: Parcel) = Error(input.readString()!!)

                override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
            }
        }

    }

}
