/*
 * Bundles a view's parent saved state with its GViewState so both travel as one Parcelable.
 * writeToParcel writes the parent state first, and createFromParcel reads both back in that same
 * order using this class's class loader.
 */
package com.minolio.ecommerce.gravity.common

import android.os.Parcel
import android.os.Parcelable

class ViewStateWrapper(val superState: Parcelable?, val state: GViewState?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(superState, flags)
        parcel.writeParcelable(state, flags)
    }

    companion object CREATOR : Parcelable.Creator<ViewStateWrapper> {
        override fun createFromParcel(parcel: Parcel): ViewStateWrapper {
            return ViewStateWrapper(parcel.readParcelable(ViewStateWrapper::class.java.classLoader),
                parcel.readParcelable<GViewState>(ViewStateWrapper::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ViewStateWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
