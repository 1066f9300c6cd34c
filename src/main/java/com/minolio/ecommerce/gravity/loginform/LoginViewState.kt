/*
 * Defines the two screens LoginView can show, sign-in and forgot-password, as a sealed hierarchy.
 * Each case implements Parcelable by hand through GViewState. Login is a singleton that writes
 * only a marker int, while ForgotPassword writes only its email string.
 */
package com.minolio.ecommerce.gravity.loginform

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

public sealed class LoginViewState : GViewState {
    public object Login : LoginViewState() {
        @JvmField
        public val CREATOR: Parcelable.Creator<Login> = object : Parcelable.Creator<Login> {
            // Reading 0 yields null and any other int yields the singleton. Since writeToParcel
            // always writes 1, a round trip returns Login.
            override fun createFromParcel(parcel: Parcel): Login? {
                return when (parcel.readInt()) {
                    0 -> null
                    else -> Login
                }
            }

            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int): Array<Login?> = arrayOfNulls(size)
        }

        override fun describeContents(): kotlin.Int = 0

        override fun writeToParcel(parcel: Parcel, flags: kotlin.Int) {
            parcel.writeInt(1)
        }
    }

    /**
     * Holds the email typed on the sign-in screen at the moment forgot-password was tapped.
     */
    public data class ForgotPassword(val email: String) : LoginViewState() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(email)
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<ForgotPassword> =
                object : Parcelable.Creator<ForgotPassword> {
                    // Reads back the single string written by writeToParcel. The non-null
                    // assertion throws if a null string is read.
                    override fun createFromParcel(parcel: Parcel): ForgotPassword {
                        return ForgotPassword(
                            email = parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<ForgotPassword?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
