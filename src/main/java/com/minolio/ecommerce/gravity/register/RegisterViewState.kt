/*
 * Holds the register screen's content as five sections, each pairing a title with a typed value,
 * and makes it Parcelable. writeToParcel writes the sections with writeValue in a fixed order, and
 * CREATOR reads them back in that same order. The two sequences must stay aligned, or a section
 * would reach the wrong constructor parameter.
 */
package com.minolio.ecommerce.gravity.register

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString

import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.dynamicForm.FormModel
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType

class RegisterViewState(
    val title: Section<String>,
    val formModel: Section<FormModel>,
    val socialLoginSection: Section<List<SocialButtonType>>,
    val tsAndCs: Section<SpannableString>,
    val signUpButton: Section<String>
) : GViewState {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(formModel)
        parcel.writeValue(socialLoginSection)
        parcel.writeValue(tsAndCs)
        parcel.writeValue(signUpButton)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterViewState> = object : Parcelable.Creator<RegisterViewState> {
            // Generic types are erased at runtime, so these casts only check for Section; a wrong
            // element type surfaces later, when the value is used.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): RegisterViewState =
                RegisterViewState(
                    source.readValue(Section::class.java.classLoader) as Section<String>,
                    source.readValue(Section::class.java.classLoader) as Section<FormModel>,
                    source.readValue(Section::class.java.classLoader) as Section<List<SocialButtonType>>,
                    source.readValue(Section::class.java.classLoader) as Section<SpannableString>,
                    source.readValue(Section::class.java.classLoader) as Section<String>
                )

            // Returns an array of nulls of the requested size.
            override fun newArray(size: Int): Array<RegisterViewState?> = arrayOfNulls(size)
        }
    }

    /**
     * RegisterView reads the title for the social-login and form sections and the value for the
     * others.
     */
    interface Section<T> {
        val title: String
        val value: T
    }
}
