/*
 * Describes where a button shows an image, if any: None, or a drawable on the Right or on the
 * Left. Only bitmaps cross a parcel. Each side writes its drawable's Bitmap and rebuilds a
 * BitmapDrawable on read, while None writes a marker int of 1 that its creator maps back to the
 * singleton.
 */
package com.minolio.ecommerce.gravity.button.style

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

sealed class ButtonImage : Parcelable {
    object None : ButtonImage() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<None?> {
            override fun createFromParcel(parcel: Parcel): None? {
                return if(parcel.readInt() != 0) None else null
            }

            override fun newArray(size: Int): Array<None?> {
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
    data class Right(val drawable: Drawable?) : Parcelable, ButtonImage() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null drawable, or one that is not a BitmapDrawable, is written as a null
            // parcelable, so it reads back as Right(null).
            parcel.writeParcelable((drawable as? BitmapDrawable)?.bitmap, flags)
        }

        class Creator : Parcelable.Creator<Right?> {
            override fun createFromParcel(parcel: Parcel): Right? {
                // Bitmap's class loader resolves the stored class, and a null read leaves the
                // image as Right(null).
                return Right(parcel.readParcelable<Bitmap>(Bitmap::class.java.classLoader)?.let { BitmapDrawable(null, it) })
            }

            override fun newArray(size: Int): Array<Right?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }
    data class Left(val drawable: Drawable?) : Parcelable, ButtonImage() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same layout as Right, a single Bitmap parcelable or null; the class name
            // that writeParcelable records is what tells Left and Right apart.
            parcel.writeParcelable((drawable as? BitmapDrawable)?.bitmap, flags)
        }

        class Creator : Parcelable.Creator<Left?> {
            override fun createFromParcel(parcel: Parcel): Left? {
                return Left(parcel.readParcelable<Bitmap>(Bitmap::class.java.classLoader)?.let { BitmapDrawable(null, it) })
            }

            override fun newArray(size: Int): Array<Left?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }
}
