/*
 * Bundles the five visual settings of a button, each defaulting to a preset, into one Parcelable
 * view state. Enums travel as their names and the sealed parts as nested parcelables, and the
 * Parcel constructor reads them back in exactly the order writeToParcel writes them.
 */
package com.minolio.ecommerce.gravity.button.style

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

class ButtonStyle (
    val emphasis: ButtonEmphasis = ButtonEmphasis.HIGH,
    val border: ButtonBorder = ButtonBorder.Zero,
    val size: ButtonSize = ButtonSize.REGULAR,
    val shadow: ButtonShadow = ButtonShadow.Flat,
    val image: ButtonImage = ButtonImage.None
) : GViewState, Parcelable {
    /**
     * Emphasis is resolved with the enum's name-based valueOf, not the companion's Int lookup.
     * Every read is asserted non-null, so a null value throws instead of producing a partial
     * style.
     */
    constructor(parcel: Parcel) : this(
        ButtonEmphasis.valueOf(parcel.readString()!!),
        parcel.readParcelable(ButtonStyle::class.java.classLoader)!!,
        ButtonSize.valueOf(parcel.readString()!!),
        parcel.readParcelable(ButtonStyle::class.java.classLoader)!!,
        parcel.readParcelable(ButtonStyle::class.java.classLoader)!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emphasis.name)
        parcel.writeParcelable(border, flags)
        parcel.writeString(size.name)
        parcel.writeParcelable(shadow, flags)
        parcel.writeParcelable(image, flags)
    }

    companion object CREATOR : Parcelable.Creator<ButtonStyle> {
        override fun createFromParcel(parcel: Parcel): ButtonStyle {
            return ButtonStyle(parcel)
        }

        override fun newArray(size: Int): Array<ButtonStyle?> {
            return arrayOfNulls(size)
        }
    }

}
