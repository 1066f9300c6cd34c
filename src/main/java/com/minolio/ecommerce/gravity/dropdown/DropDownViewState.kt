/*
 * Defines the four dropdown states as singleton objects that are Parcelable, so they can be saved
 * inside ViewStateWrapper. Each object writes a single int marker. Its CREATOR returns the same
 * singleton for any nonzero int and null for zero, so equality checks such as the when in DropDown
 * still match after a restore.
 */
package com.minolio.ecommerce.gravity.dropdown

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

sealed class DropDownViewState : GViewState {
    object Focused: DropDownViewState(){

        @JvmField val CREATOR =
            object : Parcelable.Creator<Focused> {
                override fun newArray(size: Int): Array<Focused?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): Focused? {
                    // Reads back the marker written by writeToParcel. A 0 gives null instead of
                    // the singleton.
                    return if (parcel.readInt() != 0) Focused else null
                }
            }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Here this is always Focused, so the int written is always 1.
            parcel.writeInt(if(this == Focused) 1 else 0)
        }
    }
    object Inactive: DropDownViewState(){

        @JvmField val CREATOR =
            object : Parcelable.Creator<Inactive> {
                override fun newArray(size: Int): Array<Inactive?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): Inactive? {
                    return if (parcel.readInt() != 0) Inactive else null
                }
            }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if(this == Inactive) 1 else 0)
        }
    }
    object Error: DropDownViewState() {
        /**
         * Same scheme as Focused: one int marker and a static CREATOR that returns the singleton.
         */
        @JvmField val CREATOR =
            object : Parcelable.Creator<Error> {
                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): Error? {
                    return if (parcel.readInt() != 0) Error else null
                }
            }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (this == Error) 1 else 0)
        }
    }
    object Disabled: DropDownViewState() {
        @JvmField val CREATOR =
            object : Parcelable.Creator<Disabled> {
                override fun newArray(size: Int): Array<Disabled?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): Disabled? {
                    return if (parcel.readInt() != 0) Disabled else null
                }
            }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (this == Disabled) 1 else 0)
        }
    }
}
