/*
 * Plays social sign-in with both providers, using the helpers shared from LoginActivityTest. A
 * button click starts the provider's activity for a result, and answerProvider returns a prepared
 * answer. The server then either signs the user in or asks for missing information through a form.
 * After a new user completes that form, the same provider answer signs in directly, and
 * loginSuccessToken carries the provider as authMethod.
 */
package com.minolio.ecommerce.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import com.minolio.ecommerce.R
import com.minolio.ecommerce.common.getNetworkingSitePropertiesString
import com.minolio.ecommerce.gemini.networking.common.getMessage
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationView
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerAdapter
import com.minolio.ecommerce.reactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.minolio.ecommerce.gravity.messaging.MessageViewType
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    /**
     * Adapter positions of the two provider buttons.
     */
    private val facebook = 0
    private val google = 1

    /** Fills the missing-information form with [values] and presses "continue". */
    private fun submitMissingInformation(activity: LoginActivity, values: Map<String, String>): MissingInformationView {
        val missingInfo = activity.findViewById<MissingInformationView>(R.id.missing_info)
        // The form becomes visible and gets its fields only after the server answers, so each call
        // waits for both.
        waitUntil { missingInfo.visibility == View.VISIBLE && missingInfo.dynamicForm.childCount > 0 }
        fill(missingInfo.dynamicForm, values)
        missingInfo.btnContinue.performClick()
        return missingInfo
    }

    @Test
    fun `facebook - a button per provider, a new user completes the missing information, then as a linked user signs in directly`() {
        // The random access token keeps runs apart. The same Intent is answered again later, so
        // the second sign-in presents the same provider identity.
        val answer = Intent().putExtra("access_token", "fb-${UUID.randomUUID()}").putExtra("user_id", "42")
        val existing = newAccount()
        val activity = openLogin(social = true)
        // Both the login and the register views show one button per provider.
        assertEquals(2, activity.loginView.socialContainer.adapter!!.itemCount)
        assertEquals(2, activity.registerView().socialContainer.adapter!!.itemCount)
        clickSocialButton(activity.loginView.socialContainer, facebook)
        answerProvider(activity, Activity.RESULT_OK, answer)

        // Mutable, so later steps replace only the email.
        val values = mutableMapOf("fullName" to "Ann Lee", "email" to "not-an-email", "marketingConsent" to CONSENT)
        val missingInfo = submitMissingInformation(activity, values)
        // The social form asks for no password, and the bad email keeps the button enabled without
        // completing.
        assertEquals(listOf("fullName", "email", "phoneNumber", "marketingConsent"), fields(missingInfo.dynamicForm).map { it.viewModel.name })
        assertTrue(missingInfo.btnContinue.isEnabled)

        // An email that already belongs to an account is answered with SOCIAL_LINK_PENDING, shown
        // with the site properties text and made visible.
        values["email"] = existing
        submitMissingInformation(activity, values)
        waitUntil { missingInfo.messageView.viewModel.state is MessageViewType.Error }
        assertEquals(MessageViewType.Error(getMessage(AuthenticationError.SOCIAL_LINK_PENDING, activity.networkingSiteProperties)),
            missingInfo.messageView.viewModel.state)
        assertEquals(View.VISIBLE, missingInfo.messageView.visibility)

        // A fresh email completes the missing information and signs in.
        values["email"] = newEmail()
        submitMissingInformation(activity, values)
        assertEquals("facebook", emitted("loginSuccessToken")["authMethod"])

        // Cleared so that emitted waits for the second sign-in instead of returning the first one.
        reactContext().emittedEvents.clear()
        val linked = openLogin(social = true)
        clickSocialButton(linked.loginView.socialContainer, facebook)
        answerProvider(linked, Activity.RESULT_OK, answer)
        assertEquals("facebook", emitted("loginSuccessToken")["authMethod"])
        assertTrue(linked.isFinishing)
    }

    @Test
    fun `google - cancel shows the unknown error and gives the buttons back, a new user registers, then signs in`() {
        val activity = openLogin(social = true, login = false)
        val register = activity.registerView()
        clickSocialButton(register.socialContainer, google)
        // A cancelled provider result shows the unknown social error text, gives the buttons back
        // for a retry, and keeps the register view showing.
        answerProvider(activity, Activity.RESULT_CANCELED, null)
        assertEquals(MessageViewType.Error(getNetworkingSitePropertiesString(activity, "account.login.socialloginerror.unknown.message")),
            register.messageView.viewModel.state)
        assertTrue((register.socialContainer.adapter as SocialContainerAdapter).isClickable)
        assertEquals(View.VISIBLE, register.visibility)

        val answer = Intent().putExtra("id", "7").putExtra("email", "g@shop.test").putExtra("serverAuthCode", "g-${UUID.randomUUID()}")
        clickSocialButton(register.socialContainer, google)
        answerProvider(activity, Activity.RESULT_OK, answer)
        val missingInfo = submitMissingInformation(activity, mapOf("fullName" to "Ann Lee", "email" to newEmail(), "marketingConsent" to CONSENT))
        // Only the third field, the phone number, is optional.
        assertEquals(listOf(true, true, false, true), fields(missingInfo.dynamicForm).map { it.viewModel.isRequired })
        assertEquals("google", emitted("loginSuccessToken")["authMethod"])

        reactContext().emittedEvents.clear()
        val linked = openLogin(social = true)
        clickSocialButton(linked.loginView.socialContainer, google)
        answerProvider(linked, Activity.RESULT_OK, answer)
        assertEquals("google", emitted("loginSuccessToken")["authMethod"])
    }

    @Test
    fun `social off - the social parts are removed and no provider is asked for`() {
        // With the remote flag off, both titles and both containers are gone, and the container
        // never gets a state.
        val activity = openLogin(social = false)
        val register = activity.registerView()
        listOf(activity.loginView.socialContainer, activity.loginView.orSignInWithTitle, register.socialContainer,
            register.registerWithSocialLoginTitle).forEach { assertEquals(View.GONE, it.visibility) }
        assertNull(activity.loginView.socialContainer.viewModel.state)
    }
}
