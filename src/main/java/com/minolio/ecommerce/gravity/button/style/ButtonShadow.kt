/*
 * Encodes a button's shadow as one of three preset singletons or as a Custom elevation with an
 * optional color, each Parcelable so it can be nested inside ButtonStyle. Presets write a marker
 * int of 1 and resolve to their single instance on read. Custom uses a flag int to encode its
 * nullable color.
 */
package com.minolio.ecommerce.gravity.button.style

import android.os.Parcel
import android.os.Parcelable

sealed class ButtonShadow : Parcelable {
    object Flat : ButtonShadow() {
        /**
         * Any nonzero marker returns Flat and a zero returns null, which Flat's own writeToParcel
         * never produces because it always writes 1.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Flat?> {
            override fun createFromParcel(parcel: Parcel): Flat? {
                return if(parcel.readInt() != 0) Flat else null
            }

            override fun newArray(size: Int): Array<Flat?> {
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
    object Soft : ButtonShadow() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Soft?> {
            override fun createFromParcel(parcel: Parcel): Soft? {
                return if(parcel.readInt() != 0) Soft else null
            }

            override fun newArray(size: Int): Array<Soft?> {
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
    object Hard : ButtonShadow() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Hard?> {
            override fun createFromParcel(parcel: Parcel): Hard? {
                return if(parcel.readInt() != 0) Hard else null
            }

            override fun newArray(size: Int): Array<Hard?> {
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
     * The flag is needed because an Int has no spare value to stand for a missing color.
     */
    data class Custom(val elevation: Int, val color: Int? = null) : Parcelable, ButtonShadow() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is elevation, then a presence flag, then the color only when the flag is 1:
         * Custom(4, 7) writes 4, 1, 7, while Custom(4) writes 4, 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(elevation)
            if (color != null) {
                parcel.writeInt(1)
                parcel.writeInt(color)
            } else {
                parcel.writeInt(0)
            }
        }

        class Creator : Parcelable.Creator<Custom?> {
            override fun createFromParcel(parcel: Parcel): Custom? {
                // Arguments are evaluated left to right, so the reads follow the write order:
                // elevation, then the flag, then the color only when the flag is nonzero.
                return Custom(parcel.readInt(), if(parcel.readInt() != 0) parcel.readInt() else null)
            }

            override fun newArray(size: Int): Array<Custom?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }
}
