/*
 * Parcelable view state holding the button types and the click listener. writeToParcel writes the
 * count, each type, then the listener, and CREATOR reads them back in that exact order, so both
 * sides must change together.
 */
package com.minolio.ecommerce.gravity.socialContainer

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType

class SocialContainerViewState(val typeList: List<SocialButtonType>, val listener: SocialContainerListener) : GViewState {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many types follow.
        parcel.writeInt(typeList.size)
        typeList.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeParcelable(listener, flags)

    }

    companion object CREATOR : Parcelable.Creator<SocialContainerViewState> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SocialContainerViewState {
            // Nullable because readParcelable may return null; the list is cast to non-null
            // afterwards without checking.
            val typeList = ArrayList<SocialButtonType?>()
            var size = parcel.readInt()
            // Counts down from the written size, e.g. 3 reads three types, and 0 reads none.
            while (size != 0) {
                typeList.add(parcel.readParcelable<SocialButtonType>(SocialContainerViewState::class.java.classLoader))
                size--
            }

            // Read only after all types; a null listener makes the !! below throw
            // NullPointerException.
            val listener: SocialContainerListener? = parcel.readParcelable(SocialContainerViewState::class.java.classLoader)

            return SocialContainerViewState(typeList as List<SocialButtonType>, listener!!)
        }

        override fun newArray(size: Int): Array<SocialContainerViewState?> {
            return arrayOfNulls(size)
        }
    }
}
