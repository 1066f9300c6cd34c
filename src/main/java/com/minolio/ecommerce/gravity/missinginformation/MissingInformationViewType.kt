/*
 * Bundles the form data and an optional terms section into a Parcelable view state for
 * MissingInformationView. writeToParcel and createFromParcel must keep the same order, form first
 * and then terms, or reading misaligns.
 */
package com.minolio.ecommerce.gravity.missinginformation

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.dynamicForm.FormModel

class MissingInformationViewType(
    val dynamicFormData: FormModel,
    val tsAndCs: Section<SpannableString>?
) : GViewState {

    /**
     * Wraps the terms value so it can be left null as a whole.
     */
    interface Section<out T> {
        val value: T
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dynamicFormData, flags)
        // writeValue accepts null, but a non-null Section must be a type Parcel.writeValue
        // supports, such as a Parcelable or Serializable implementation, or it throws.
        parcel.writeValue(tsAndCs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MissingInformationViewType> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MissingInformationViewType {
            // The !! makes a parcel whose form data reads back null throw NullPointerException.
            // The Section cast is unchecked.
            return MissingInformationViewType(
                parcel.readParcelable(MissingInformationViewType::class.java.classLoader)!!,
                parcel.readValue(Section::class.java.classLoader) as Section<SpannableString>?
            )
        }

        override fun newArray(size: Int): Array<MissingInformationViewType?> {
            return arrayOfNulls(size)
        }
    }
}
