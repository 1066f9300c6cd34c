/*
 * Defines the three social button kinds as singleton objects, each paired with the integer used by
 * the social_type XML attribute. Two lookups, by lowercase class name or by that integer, search
 * the sealed subclasses through Kotlin reflection.
 */
package com.minolio.ecommerce.gravity.socialButton

import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

import kotlinx.android.parcel.Parcelize

import kotlin.reflect.full.isSubclassOf

sealed class SocialButtonType(val xmlValue: Int) : GViewState {

    companion object {
        @JvmStatic
         fun fromValue(value: String): SocialButtonType? {
            // The match ignores case: "google" or "GOOGLE" both give Google. An unknown name gives
            // null. Subclasses that are not objects have a null objectInstance and are dropped by
            // filterIsInstance.
            return SocialButtonType::class.sealedSubclasses
                 .filter { it.isSubclassOf(SocialButtonType::class) }
                 .map { it.objectInstance }
                 .filterIsInstance<SocialButtonType>()
                 .firstOrNull { value.toLowerCase() == it::class.simpleName?.toLowerCase() }
        }

        @JvmStatic
         fun fromXmlValue(value: Int): SocialButtonType? {
            // Returns the object whose xmlValue equals the argument, for example 1 gives Twitter
            // and 5 gives null.
            return SocialButtonType::class.
                sealedSubclasses.filter { it.isSubclassOf(SocialButtonType::class) }.map {
                    it.objectInstance
                }.filterIsInstance<SocialButtonType>().firstOrNull {
                    value == it.xmlValue
                }
        }
    }

    @Parcelize
    object Facebook : SocialButtonType(0), Parcelable

    @Parcelize
    object Twitter : SocialButtonType(1), Parcelable

    @Parcelize
    object Google : SocialButtonType(2), Parcelable
}
