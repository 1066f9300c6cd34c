/*
 * Defines the marketing consent screen states, each Parcelable so it can be written to a Parcel
 * and rebuilt from it. Active writes a count, then each option through its own writeToParcel, then
 * the bullet strings. Its CREATOR reads them back in that same order, because Parcel reads are
 * positional. The three object states write one int marker, and their creators return the
 * singleton when that marker is non-zero and null otherwise.
 */
package com.minolio.ecommerce.gravity.marketingconsent

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

sealed class MarketingConsentViewState : GViewState {
    class Active(val optionsData: List<MarketingConsentData>, val bulletList: List<String>) : MarketingConsentViewState(),
        Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count goes first so createFromParcel knows how many option entries to read
            // before it reaches the bullet strings.
            parcel.writeInt(optionsData.size)
            optionsData.forEach { it.writeToParcel(parcel, 0) }
            parcel.writeStringList(bulletList)
        }

        companion object CREATOR : Parcelable.Creator<Active> {
            override fun createFromParcel(parcel: Parcel): Active {
                val dataListSize = parcel.readInt()
                val marketingConsentDataList = mutableListOf<MarketingConsentData>()
                // Runs dataListSize times, counting down: a size of 3 gives i = 3, 2, 1. A size of
                // 0 or less skips the loop and yields an empty list.
                for (i in dataListSize downTo 1) {
                    marketingConsentDataList.add(MarketingConsentData.CREATOR.createFromParcel(parcel))
                }
                // Read only after every option entry has been consumed, to match the write order.
                val bulletList = parcel.createStringArrayList()

                return Active(marketingConsentDataList, bulletList)
            }

            override fun newArray(size: Int): Array<Active?> {
                return arrayOfNulls(size)
            }
        }
    }
    object Disabled : MarketingConsentViewState(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Marker 1 is non-zero, so the CREATOR below rebuilds Disabled; Error and Inactive
            // follow the same scheme.
            parcel.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Disabled> {
            override fun createFromParcel(parcel: Parcel): Disabled? {
                return if (parcel.readInt() != 0) Disabled else null
            }

            override fun newArray(size: Int): Array<Disabled?> {
                return arrayOfNulls(size)
            }
        }
    }
    object Error : MarketingConsentViewState(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error? {
                return if (parcel.readInt() != 0) Error else null
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }
    object Inactive : MarketingConsentViewState(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Inactive> {
            override fun createFromParcel(parcel: Parcel): Inactive? {
                return if (parcel.readInt() != 0) Inactive else null
            }

            override fun newArray(size: Int): Array<Inactive?> {
                return arrayOfNulls(size)
            }
        }
    }
}
