/*
 * Drives LoginActivity end to end under Robolectric against the test shop server, opening it
 * through the same LoginModule call that JavaScript uses. The top-level helpers are shared with
 * the other auth tests. openLogin sets the theme and the social-login flag, opens the screen and
 * waits for the server-built forms. The server answers on background threads, so waitUntil, await
 * and emitted poll the main looper until a condition holds. Outcomes are read from the events
 * recorded on the React context and from the analytics events FirebaseAnalytics keeps.
 */
package com.minolio.ecommerce.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.minolio.ecommerce.R
import com.minolio.ecommerce.gemini.networking.common.getMessage
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState.InputEmailState
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState.ResetDetailsSent
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.FormItemViewState
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.loginform.LoginViewState
import com.minolio.ecommerce.gravity.register.RegisterView
import com.minolio.ecommerce.gravity.theme.Theme
import com.minolio.ecommerce.networking.HorizonAPI
import com.minolio.ecommerce.reactContext
import com.minolio.ecommerce.server.ShopServer
import com.minolio.ecommerce.theme.ThemeModule
import com.minolio.ecommerce.theme.themeJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.minolio.ecommerce.gravity.messaging.MessageViewType
import java.util.UUID

/**
 * newAccount sends this as the consent argument, and the register tests type it into the
 * marketingConsent field.
 */
const val CONSENT = "I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL"

/** Opens LoginActivity as JavaScript does (LoginModule), against the shop server stand-in, once its forms are loaded. */
fun openLogin(social: Boolean = false, login: Boolean = true): LoginActivity {
    ShopServer.start()
    (reactContext().nativeModules["ThemeModule"] as ThemeModule).setTheme(themeJson(Theme::class).toString())
    // Set before the activity is built, so its setup sees the chosen value.
    FirebaseRemoteConfig.getInstance().values["social_login_enabled"] = social
    (reactContext().nativeModules["LoginModule"] as LoginModule).openLogin(login, false)
    // Robolectric records the intents that are started instead of launching them.
    val started = shadowOf(RuntimeEnvironment.getApplication())
    // The recorded intents are drained until the LoginActivity one appears, and any others are
    // skipped; if the queue runs dry, first throws NoSuchElementException.
    val intent = generateSequence { started.nextStartedActivity }.first { it.component?.className == LoginActivity::class.java.name }
    // setup runs create, start and resume. The forms come from the server, so the wait lasts until
    // the register form has fields and, with social login on, until the social adapter and the
    // remote site properties are present.
    return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get().apply {
        waitUntil {
            registerView().dynamicForm.childCount > 0 &&
                (!social || loginView.socialContainer.adapter != null && loginView.viewModel.remoteSiteProperties != null)
        }
    }
}

fun LoginActivity.registerView(): RegisterView = findViewById(R.id.register)

/** Runs the main looper until [condition] holds: the server answers on background threads. */
fun waitUntil(condition: () -> Boolean) {
    // Ten seconds in all; once past, check throws IllegalStateException with "Timed out", so a
    // hang fails the test instead of blocking it.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "Timed out" }
        // The sleep gives the background threads time to post their results, and idling the paused
        // main looper then runs those posts, including the view updates that the condition reads.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Runs [call] and the main looper until its callback answers. */
fun <R : Any> await(call: ((R) -> Unit) -> Unit): R {
    // The callback only stores the answer, and it is read once the looper has run it. R is bounded
    // by Any because a null answer could not be told apart from no answer yet.
    var result: R? = null
    call { result = it }
    waitUntil { result != null }
    return result!!
}

/** The data of the last JavaScript event [name], once emitted. */
@Suppress("UNCHECKED_CAST")
fun emitted(name: String): Map<String, String> {
    // If an older event of the same name is still recorded, the wait ends at once. This is why the
    // social tests clear the list before they sign in again.
    waitUntil { reactContext().emittedEvents.any { it.first == name } }
    return reactContext().emittedEvents.last { it.first == name }.second as Map<String, String>
}

/**
 * Every child of a dynamic form must be a FormField, otherwise the cast throws.
 */
fun fields(form: ViewGroup) = (0 until form.childCount).map { form.getChildAt(it) as FormField<*, *> }

/** Types [values] into the form's fields by name (the marketing consent option is chosen). */
fun fill(form: ViewGroup, values: Map<String, String>) = fields(form).forEach { field ->
    val value = values[field.viewModel.name] ?: return@forEach
    // A confirmable item holds two inputs, the value and its confirmation, and both get the same
    // text. A field with no text input, such as the consent option, takes the value on its view
    // model.
    when (field) {
        is ConfirmableFormItem -> (0..1).forEach { (field.getChildAt(it) as FormItem).inputField.setText(value) }
        is FormItem -> field.inputField.setText(value)
        else -> field.viewModel.inputValue = value
    }
}

/**
 * Eight characters of a random UUID keep each email distinct across tests that share the server.
 */
fun newEmail() = "u${UUID.randomUUID().toString().take(8)}@shop.test"

/** An account registered at the server. */
fun newAccount(): String {
    ShopServer.start()
    val email = newEmail()
    // Registers through the API client rather than the UI, with the password secret1 that the
    // sign-in test types later.
    val client = HorizonAPI.getInstance(RuntimeEnvironment.getApplication()).client
    // Anything but a Success answer fails the assertion, so every later step can rely on the
    // account existing.
    assertTrue(await<AuthenticationResponse> { client.register(email, "secret1", "Ann Lee", CONSENT, "", "", it) } is AuthenticationResponse.Success)
    return email
}

fun clickSocialButton(container: RecyclerView, position: Int) {
    // A RecyclerView creates item views only after measure and layout. An exact 1000-pixel size
    // gives the buttons room, so the holder at that position exists when it is clicked.
    val spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
    container.measure(spec, spec)
    container.layout(0, 0, 1000, 1000)
    container.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Plays the sign-in provider: answers the activity it was asked to start. */
fun answerProvider(activity: Activity, resultCode: Int, data: Intent?) {
    // The provider's answer is delivered to the activity for the same intent it started for a
    // result, which runs its result handling with the given code and data.
    val request = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(request.intent, resultCode, data)
}

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A getter, so each read returns the currently recorded list that the tests clear.
     */
    private val analytics get() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events

    @Test
    fun `sign in - empty field sends nothing, wrong password shows the server's text, then loginSuccessToken`() {
        val email = newAccount()
        val activity = openLogin(social = true)
        val login = activity.loginView
        // Opening the screen first emits loginLoaded with empty data.
        assertEquals("loginLoaded" to "", reactContext().emittedEvents.first())

        login.formItemEmail.inputField.setText(email)
        // With the password empty, the click leaves the button enabled and marks the field
        // required.
        login.btnSignIn.performClick()
        assertTrue(login.btnSignIn.isEnabled)
        assertEquals(FormItemViewState.Error("Password is required"), login.formItemPassword.viewModel.state)

        // Cleared so that only the events of the next attempt are counted.
        analytics.clear()
        login.formItemPassword.inputField.setText("wrong1")
        login.btnSignIn.performClick()
        waitUntil { login.messageError.viewModel.state is MessageViewType.Error }
        // The FRONTEND site properties from the server replace the bundled texts
        assertEquals(MessageViewType.Error("Email address or password not recognised."), login.messageError.viewModel.state)
        // The failed attempt records exactly one analytics event.
        assertEquals(listOf("login_failed"), analytics.map { it.first })

        login.formItemPassword.inputField.setText("secret1")
        login.btnSignIn.performClick()
        // The token is random, so it is checked on its own; the rest of the data carries the typed
        // credentials and thg as the email sign-in method.
        val data = emitted("loginSuccessToken")
        assertTrue(data.getValue("token").isNotEmpty())
        assertEquals(mapOf("email" to email, "password" to "secret1", "authMethod" to "thg"), data - "token")
        // A successful sign-in finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `register - server form, invalid input sends nothing, valid input signs up, a used email shows its error`() {
        val activity = openLogin()
        val register = activity.registerView()
        // Sign up hides the login view and shows the register view.
        activity.loginView.btnSignUp.performClick()
        assertEquals(View.GONE, activity.loginView.visibility)
        assertEquals(View.VISIBLE, register.visibility)
        // The form is built from the server's answer, so it is a different object from the bundled
        // default.
        assertNotSame(DefaultRegisterForm, register.dynamicForm.viewModel.formLiveData.value)
        assertEquals(listOf("fullName", "email", "password", "phoneNumber", "referrerCode", "marketingConsent"),
            fields(register.dynamicForm).map { it.viewModel.name })

        val email = newEmail()
        // The password typed here stays for the valid attempt below, and the malformed email fails
        // validation.
        fill(register.dynamicForm, mapOf("fullName" to "Ann Lee", "email" to "not-an-email", "password" to "secret1"))
        register.signUp.performClick()
        assertTrue(register.signUp.isEnabled)
        // Child 1 is the confirmable email item, and its first child is the email input.
        val emailItem = (register.dynamicForm.getChildAt(1) as ConfirmableFormItem).getChildAt(0) as FormItem
        assertTrue(emailItem.viewModel.state is FormItemViewState.Error)

        // Only the email and the consent change; the name and the password typed earlier stay.
        fill(register.dynamicForm, mapOf("email" to email, "marketingConsent" to CONSENT))
        register.signUp.performClick()
        val data = emitted("signUpSuccessToken")
        assertEquals(mapOf("email" to email, "password" to "secret1"), data - "token")

        // Opened with login false, the screen starts on the register view.
        val again = openLogin(login = false)
        assertEquals(View.GONE, again.loginView.visibility)
        fill(again.registerView().dynamicForm,
            mapOf("fullName" to "Ann Lee", "email" to email, "password" to "secret2", "marketingConsent" to CONSENT))
        analytics.clear()
        again.registerView().signUp.performClick()
        waitUntil { again.registerView().messageView.viewModel.state is MessageViewType.Error }
        // The expected text is the one the site properties give for ACCOUNT_EXISTS, because this
        // email was registered just above.
        assertEquals(MessageViewType.Error(getMessage(AuthenticationError.ACCOUNT_EXISTS, again.networkingSiteProperties)),
            again.registerView().messageView.viewModel.state)
        assertEquals(listOf("registration_failed"), analytics.map { it.first })
    }

    @Test
    fun `register form falls back to DefaultRegisterForm when the server fails`() {
        val server = ShopServer.start()
        // The client is a singleton held in the private static field instance. Clearing it makes
        // the next getInstance build a new client from the server URL property.
        val instance = HorizonAPI::class.java.getDeclaredField("instance").apply { isAccessible = true }
        try {
            // Port 1 on the loopback address has nothing listening, so the request for the
            // register form fails.
            System.setProperty(HorizonAPI.SERVER_URL_PROPERTY, "http://127.0.0.1:1/graphql")
            instance.set(null, null)
            assertSame(DefaultRegisterForm, openLogin().registerView().dynamicForm.viewModel.formLiveData.value)
        } finally {
            // finally points the property back at the running server and clears the singleton
            // again, so later tests get a working client.
            System.setProperty(HorizonAPI.SERVER_URL_PROPERTY, "$server/graphql")
            instance.set(null, null)
        }
    }

    @Test
    fun `forgot password - unknown email shows the field error, a known one details sent`() {
        val email = newAccount()
        val login = openLogin().loginView
        val forgot = login.forgotPassword
        login.formItemEmail.inputField.setText("nobody@shop.test")
        login.btnForgotPassword.performClick()
        // The email typed on the login view is carried into the forgot-password state.
        assertEquals(LoginViewState.ForgotPassword("nobody@shop.test"), login.viewModel.state)
        forgot.btnResetPassword.performClick()
        waitUntil { forgot.formItemEmail.viewModel.state is FormItemViewState.Error }
        // The server's error code is shown on the field exactly as sent.
        assertEquals(FormItemViewState.Error("USER_NOT_FOUND"), forgot.formItemEmail.viewModel.state)

        forgot.formItemEmail.inputField.setText(email)
        forgot.btnResetPassword.performClick()
        // Waits for the server's answer; a known email moves the view to details sent for that
        // address.
        waitUntil { forgot.viewModel.state is ResetDetailsSent }
        assertEquals(ResetDetailsSent(email), forgot.viewModel.state)
    }

    @Test
    fun `back - register to login, forgot password to login, details sent to the email input, else an empty token`() {
        val activity = openLogin()
        val login = activity.loginView
        login.btnSignUp.performClick()
        // Back from register returns to login.
        activity.onBackPressed()
        assertEquals(View.GONE, activity.registerView().visibility)
        assertEquals(View.VISIBLE, login.visibility)

        login.btnForgotPassword.performClick()
        // The state is set directly, which skips the server round trip.
        login.forgotPassword.viewModel.state = ResetDetailsSent("a@shop.test")
        // Back from forgot password returns to login and resets that view to email input.
        activity.onBackPressed()
        assertEquals(LoginViewState.Login, login.viewModel.state)
        assertEquals(InputEmailState, login.forgotPassword.viewModel.state)

        // With login already showing, back from details sent only returns to email input and keeps
        // the activity open.
        login.forgotPassword.viewModel.state = ResetDetailsSent("a@shop.test")
        activity.onBackPressed()
        assertEquals(InputEmailState, login.forgotPassword.viewModel.state)
        assertTrue(!activity.isFinishing)

        // With nothing left to step back from, back emits an empty token, email and password, and
        // finishes.
        activity.onBackPressed()
        assertEquals(mapOf("token" to "", "email" to "", "password" to ""), emitted("loginSuccessToken"))
        assertTrue(activity.isFinishing)
    }
}
