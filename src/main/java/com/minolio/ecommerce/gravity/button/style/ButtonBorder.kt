/*
 * Models a button's corner treatment as a closed set: three singleton presets and a Custom radius,
 * each Parcelable so a ButtonStyle can carry it through writeParcelable and readParcelable. Each
 * singleton writes a single marker int of 1, and its creator maps any nonzero read back to the
 * same instance, so identity checks still hold after unparcelling. Custom writes only its radius.
 */
package com.minolio.ecommerce.gravity.button.style

import android.os.Parcel
import android.os.Parcelable

sealed class ButtonBorder : Parcelable {
    object Zero : ButtonBorder() {
        /**
         * The parent's readParcelable finds this object by name through reflection; a zero marker
         * yields null instead of Zero.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Zero?> {
            override fun createFromParcel(parcel: Parcel): Zero? {
                return if(parcel.readInt() != 0) Zero else null
            }

            override fun newArray(size: Int): Array<Zero?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
    object Six : ButtonBorder() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Six?> {
            override fun createFromParcel(parcel: Parcel): Six? {
                return if(parcel.readInt() != 0) Six else null
            }

            override fun newArray(size: Int): Array<Six?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
    object TwentyFour : ButtonBorder() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TwentyFour?> {
            override fun createFromParcel(parcel: Parcel): TwentyFour? {
                return if(parcel.readInt() != 0) TwentyFour else null
            }

            override fun newArray(size: Int): Array<TwentyFour?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
    /**
     * The parcel layout is one int, the radius: Custom(8) writes 8 and reads back as a Custom(8)
     * that is equal to the original, because data class equality compares radius.
     */
    data class Custom(val radius: Int) : Parcelable, ButtonBorder() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(radius)
        }

        class Creator : Parcelable.Creator<Custom?> {
            override fun createFromParcel(parcel: Parcel): Custom? {
                return Custom(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Custom?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * It is exposed as a static field so that the framework's reflective CREATOR lookup
             * can find it.
             */
            @JvmField
            val CREATOR = Creator()
        }
    }
}
