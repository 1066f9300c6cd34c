/*
 * Callback for social button clicks. It extends Parcelable, so every implementation must be
 * parcelable.
 */
package com.minolio.ecommerce.gravity.socialContainer

import android.os.Parcelable
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType

interface SocialContainerListener : Parcelable {
    fun socialButtonClicked(buttonType: SocialButtonType)
}
