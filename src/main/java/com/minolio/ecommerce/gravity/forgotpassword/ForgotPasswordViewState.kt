/*
 * Models the two states of the forgot-password screen as a sealed type, so a `when` over it needs
 * no else branch. Each state implements Parcelable by hand.
 */
package com.minolio.ecommerce.gravity.forgotpassword

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

sealed class ForgotPasswordViewState : GViewState {
    data class ResetDetailsSent(val email: String) : ForgotPasswordViewState(), Parcelable {
        /**
         * Reads back the single string written by writeToParcel and requires it to be non-null.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(email)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ResetDetailsSent> {
            override fun createFromParcel(parcel: Parcel): ResetDetailsSent = ResetDetailsSent(parcel)
            override fun newArray(size: Int): Array<ResetDetailsSent?> = arrayOfNulls(size)
        }
    }

    object InputEmailState : ForgotPasswordViewState(), Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the marker is written because the object has no fields.
            dest.writeInt(1) // marker read back by CREATOR
        }

        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<InputEmailState> {
            // A non-zero marker restores the singleton, and zero yields null.
            override fun createFromParcel(parcel: Parcel) = if (parcel.readInt() != 0) InputEmailState else null
            override fun newArray(size: Int): Array<InputEmailState?> = arrayOfNulls(size)
        }
    }
}
