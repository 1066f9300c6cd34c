/*
 * Checks how ForgotPassword switches between its email-input section and its details-sent section
 * when the model state changes. It also checks that the sent section shows the address and one
 * bullet row for each string in a site property.
 */
package com.minolio.ecommerce.gravity.forgotpassword

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minolio.ecommerce.gravity.GravityTest
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ForgotPasswordTest : GravityTest() {
    @Test
    fun `details sent shows the email and the bullet list, start again returns to the email input`() {
        val view = ForgotPassword(activity, attrs)
        // Reads the visibility of a child view by its id.
        val visibility = { id: Int -> view.findViewById<View>(id).visibility }
        view.viewModel.state = ForgotPasswordViewState.ResetDetailsSent("ann@example.com")

        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(visibility(R.id.ll_enter_email), visibility(R.id.ll_details_sent)))
        val message = view.findViewById<View>(R.id.reset_details_message_view)
        assertEquals("ann@example.com", message.findViewById<TextView>(R.id.sub_message).text.toString())
        val bullets = GravitySiteProperties.getInstance(activity).getStringArray("account.login.sociallink.notreceived.bullets")
        // The array must not be empty, or the row-count check that follows would prove nothing.
        assertTrue(bullets.isNotEmpty())
        assertEquals(bullets.size, view.findViewById<RecyclerView>(R.id.bullet_strings).adapter!!.itemCount)

        // "Start again" must return the model to InputEmailState and swap the visibility of the
        // two sections back.
        view.findViewById<View>(R.id.btn_start_again).performClick()
        assertEquals(ForgotPasswordViewState.InputEmailState, view.viewModel.state)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(visibility(R.id.ll_enter_email), visibility(R.id.ll_details_sent)))
    }
}
