/*
 * Models the message states a view can show as a sealed GViewState hierarchy: an error, an
 * information note, a success with an optional sub-message, or hidden. Each case writes itself to
 * and rebuilds itself from an Android Parcel, and its CREATOR must read fields in the same order
 * writeToParcel wrote them.
 */
package com.minolio.ecommerce.gravity.messaging

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

/**
 * Because the class is sealed, a when over it can cover Error, Information, Success and Hidden
 * without an else branch.
 */
sealed class MessageViewType : GViewState {
    data class Error(val message: String) : MessageViewType(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes it the static CREATOR field that Parcelable lookup
         * needs. The !! on read holds because writeToParcel only writes the non-null message.
         */
        companion object CREATOR : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                return Error(
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Information(val message: String) : MessageViewType(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Information> {
            override fun createFromParcel(parcel: Parcel): Information {
                return Information(
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Information?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Success(val message: String, val subMessage: String?) : MessageViewType(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
            // This may write null. createFromParcel reads it back in the same second position
            // without !!, so a null subMessage survives the round trip.
            parcel.writeString(subMessage)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                return Success(
                    parcel.readString()!!, parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Hidden : MessageViewType(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // createFromParcel checks for this marker: any non-zero value returns the Hidden
            // singleton, so identity checks still hold after unparceling, while 0 returns null.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Hidden?> {
            override fun createFromParcel(parcel: Parcel): Hidden? {
                return if (parcel.readInt() == 0) null else Hidden
            }

            override fun newArray(size: Int): Array<Hidden?> {
                return arrayOfNulls(size)
            }
        }
    }
}
