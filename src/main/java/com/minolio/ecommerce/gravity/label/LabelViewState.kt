/*
 * Defines the two label states, which differ only in whether the label is required. Each wraps the
 * label text and writes just that string to a Parcel. Its companion CREATOR rebuilds the same
 * subtype from that string.
 */
package com.minolio.ecommerce.gravity.label

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

sealed class LabelViewState : GViewState {

    data class Required (val labelText: String) : LabelViewState(), Parcelable {

        override fun describeContents() = 0

        /**
         * Only the text is written. Which subtype it belongs to is decided by the CREATOR used to
         * read it back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(labelText)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Required> {
                // The !! throws if a null string is read here.
                override fun createFromParcel(input: Parcel) = Required(input.readString()!!)

                override fun newArray(size: Int): Array<Required?> = arrayOfNulls(size)
            }
        }

    }

    data class Optional (val labelText: String) : LabelViewState(), Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(labelText)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Optional> {
                // The !! throws if a null string is read here. Otherwise this mirrors Required's
                // CREATOR.
                override fun createFromParcel(input: Parcel) = Optional(input.readString()!!)

                override fun newArray(size: Int): Array<Optional?> = arrayOfNulls(size)
            }
        }

    }
}
