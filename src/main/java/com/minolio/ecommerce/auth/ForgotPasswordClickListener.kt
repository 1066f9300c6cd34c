/*
 * Handles a tap on the reset-password button of the login screen. It disables the tapped view,
 * checks the email field, and only if that field is valid passes the email to the activity's
 * authenticator. The callback re-enables the view. On success it switches the forgot-password view
 * model to a details-sent state; on error it marks the email field as invalid and shows the
 * returned message.
 */
package com.minolio.ecommerce.auth

import android.view.View
import com.minolio.ecommerce.gemini.networking.common.GeminiLogger
import com.minolio.ecommerce.gemini.networking.common.LogCategory
import com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordResponse
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState
import com.minolio.ecommerce.gravity.formItem.FormItemViewState

class ForgotPasswordClickListener(private val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        GeminiLogger.i("Reset Password Pressed", mapOf("location" to "forgotPassword"), LogCategory.USER_INTERACTION)

        // The view is disabled first so a second tap cannot start another request, and every exit
        // path has to enable it again.
        v?.isEnabled = false
        if (!activity.loginView.forgotPassword.formItemEmail.viewModel.validateField()) {
            v?.isEnabled = true
            return
        }

        val email = activity.loginView.forgotPassword.formItemEmail.viewModel.inputValue

        activity.apolloAuthenticator.forgotPassword(email, activity) { response: ForgotPasswordResponse ->

            v?.isEnabled = true

            if(response is ForgotPasswordResponse.Success) {
                activity.loginView.forgotPassword.viewModel.state = ForgotPasswordViewState.ResetDetailsSent(activity.loginView.forgotPassword.formItemEmail.viewModel.inputValue)
            } else if(response is ForgotPasswordResponse.Error){
                // The reset button is enabled here too, in case it is a different view from v.
                with(activity.loginView.forgotPassword) {
                    formItemEmail.viewModel.state = FormItemViewState.Error(response.error)
                    formItemEmail.viewModel.valid = false
                    btnResetPassword.isEnabled = true
                }
            }
        }
    }
}
