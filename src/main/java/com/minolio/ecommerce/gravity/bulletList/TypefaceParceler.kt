package com.minolio.ecommerce.gravity.bulletList

import android.graphics.Typeface
import android.os.Parcel
import kotlinx.parcelize.Parceler

/** Writes a typeface to a parcel as its style (a Typeface itself cannot be parcelled) and reads it back. */
object TypefaceParceler : Parceler<Typeface?> {
    override fun create(parcel: Parcel): Typeface? = parcel.readInt().takeIf { it >= 0 }?.let { Typeface.defaultFromStyle(it) }

    /**
     * Writes -1 for null, which create reads back as null; only the style survives.
     */
    override fun Typeface?.write(parcel: Parcel, flags: Int) = parcel.writeInt(this?.style ?: -1)
}
