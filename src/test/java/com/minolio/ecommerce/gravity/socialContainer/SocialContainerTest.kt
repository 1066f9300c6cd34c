/*
 * Checks SocialContainer, which lays out one SocialButton for each type in its state. It checks
 * the grid's column count, each button's type and top margin, and that a click reaches the
 * listener only while the adapter is clickable. Each container is measured and laid out so that
 * its rows exist before they are read.
 */
package com.minolio.ecommerce.gravity.socialContainer

import android.os.Parcel
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.minolio.ecommerce.gravity.GravityTest
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.socialButton.SocialButton
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType.Facebook
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType.Google
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

class SocialContainerTest : GravityTest() {
    /**
     * Holds each button type the listener receives, in click order.
     */
    private val clicked = mutableListOf<SocialButtonType>()
    /**
     * The container's listener must also be Parcelable, and this one writes nothing.
     */
    private val listener = object : SocialContainerListener {
        override fun socialButtonClicked(buttonType: SocialButtonType) { clicked += buttonType }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    private fun SocialContainer.layOut() = apply {
        // An exact size of 1000 by 1000 makes the list create its rows.
        measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 1000)
    }

    private fun container(vararg types: SocialButtonType) = SocialContainer(activity, null).apply {
        // The state holds the button types in order together with the listener.
        viewModel.state = SocialContainerViewState(types.toList(), listener)
        layOut()
    }

    /**
     * The cast assumes the children are SocialButtons in list order.
     */
    private fun SocialContainer.button(index: Int) = getChildAt(index) as SocialButton

    @Test
    @Config(qualifiers = "xhdpi")
    fun `two types show two buttons in two columns, a click calls the listener until disabled`() {
        val container = container(Facebook, Google)
        assertEquals(2, (container.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf(Facebook, Google), List(container.childCount) { container.button(it).viewModel.state })
        assertEquals(activity.resources.getDimension(R.dimen.social_button_top_margin).toInt(),
            (container.button(1).layoutParams as ViewGroup.MarginLayoutParams).topMargin)

        container.button(1).performClick()
        assertEquals(listOf(Google), clicked)
        // After clicking is turned off, clicks must no longer reach the listener, so the list
        // stays as [Google].
        container.setAdapterClickable(false)
        container.button(0).performClick()
        assertEquals(listOf(Google), clicked)

        // A single type gives a single column.
        assertEquals(1, (container(Facebook).layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun `new remote site properties change the button texts`() {
        val container = container(Google)
        container.viewModel.remoteSiteProperties = mapOf("account.sociallogin.google.text" to "Continue with Google")
        // The container is laid out again so that the row is bound again with the new text.
        container.layOut()
        assertEquals("Continue with Google", container.button(0).findViewById<TextView>(R.id.button_text).text.toString())
    }
}
