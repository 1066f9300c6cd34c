/*
 * Checks that LoginView takes its texts from site properties, opens the forgot-password view with
 * the typed email, and returns to login on cancel. It also checks that remote site properties
 * change the shown texts.
 */
package com.minolio.ecommerce.gravity.loginform

import android.view.View
import com.minolio.ecommerce.gravity.GravityTest
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginViewTest : GravityTest() {
    private val view by lazy { LoginView(activity, attrs) }

    @Test
    fun `shows its texts, forgot password takes the typed email and cancel returns`() {
        // Each of the four keys is looked up through GravitySiteProperties and compared, in order,
        // with the text of the view it belongs to.
        assertEquals(
            listOf("account.login.existingCustomers.title", "account.login.existingCustomers.login.button.text",
                "account.login.forgotten-your-password.text", "account.login.button.register.text").map(GravitySiteProperties.getInstance(activity)::getString),
            listOf(view.loginTitle, view.btnSignIn, view.btnForgotPassword, view.btnSignUp).map { it.text.toString() }
        )
        view.formItemEmail.inputField.setText("ann@example.com")
        view.btnForgotPassword.performClick()
        // The typed email is carried inside the ForgotPassword state.
        assertEquals(LoginViewState.ForgotPassword("ann@example.com"), view.viewModel.state)
        assertEquals(View.VISIBLE, view.forgotPassword.visibility)
        // The forgot-password view starts with the same email in its own field.
        assertEquals("ann@example.com", view.forgotPassword.formItemEmail.viewModel.inputValue)

        view.forgotPassword.btnCancel.performClick()
        assertEquals(LoginViewState.Login, view.viewModel.state)
        assertEquals(View.GONE, view.forgotPassword.visibility)
    }

    @Test
    fun `new remote site properties change the texts`() {
        view.viewModel.remoteSiteProperties = mapOf(
            "account.login.existingCustomers.title" to "Welcome back",
            "account.login.passwordreset.title" to "Lost your password?"
        )
        // The forgot-password view is opened so that its title shows the override.
        view.btnForgotPassword.performClick()
        assertEquals("Welcome back", view.loginTitle.text.toString())
        assertEquals("Lost your password?", view.forgotPassword.labelTitle.text.toString())
    }
}
