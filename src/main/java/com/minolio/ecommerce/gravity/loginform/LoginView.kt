/*
 * Builds a scrolling sign-in screen on top of GScrollView by inflating the login layout and wiring
 * its email and password form items, its sign-in, sign-up and forgot-password buttons, an error
 * message and a social login container. A LoginViewModel holds the current LoginViewState. Tapping
 * forgot-password pushes ForgotPassword with the typed email, and the panel's cancel button pushes
 * Login. The observer in handleLifeCycle responds by sliding the sign-in block and the
 * forgot-password panel past each other. Labels come from GravitySiteProperties, which are read at
 * construction and read again each time the view model publishes remote site properties.
 */
package com.minolio.ecommerce.gravity.loginform

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Paint
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GScrollView
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.LifecycleOwnerNotFoundException
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPassword
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.inputField.InputFieldViewState
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.socialContainer.SocialContainer
import com.minolio.ecommerce.gravity.validation.ValidationRule

/**
 * Outside the layout editor, the constructing Context must be a LifecycleOwner, because the
 * constructor subscribes to the view model's LiveData with it.
 */
public class LoginView : GScrollView<LoginViewState, LoginViewModel> {

    /**
     * Each LoginView builds its own LoginViewModel here instead of receiving one from outside.
     */
    override val viewModel: LoginViewModel = LoginViewModel()

    val loginTitle: TextView
    val orSignInWithTitle: TextView

    @Suppress("MemberVisibilityCanBePrivate")
    var labelTitle: TextView
    var btnForgotPassword: Button
    var btnSignIn: Button
    var btnSignUp: Button
    var forgotPassword: ForgotPassword
    var formItemEmail: FormItem
    var formItemPassword: FormItem
    private val topConstraint: ConstraintLayout
    private val llBottomLayout: LinearLayout
    private val llTopLayout: LinearLayout
    var messageError: MessageView
    var newToGravityTitle: TextView
    private val newToGravityText: TextView
    var socialContainer: SocialContainer
    /**
     * setupText reads its labels and its email error message from this instance.
     */
    private var gravitySiteProperties: GravitySiteProperties =
        GravitySiteProperties.getInstance(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflates the login layout into this view, so every findViewById below depends on this
        // running first.
        inflate(context, R.layout.login, this)
        setVerticalScrollBarEnabled(false)
        loginTitle = findViewById(R.id.txt_customer_sign_in)
        orSignInWithTitle = findViewById(R.id.txt_or_sign_in_with)
        labelTitle = findViewById(R.id.label_title)
        btnForgotPassword = findViewById(R.id.btn_forgot_password)
        btnSignIn = findViewById(R.id.btn_sign_in)
        btnSignUp = findViewById(R.id.btn_sign_up)
        forgotPassword = findViewById(R.id.forgot_password)
        formItemEmail = findViewById(R.id.login_email)
        formItemPassword = findViewById(R.id.form_item_password)
        topConstraint = findViewById(R.id.top_contraint)
        llBottomLayout = findViewById(R.id.ll_bottom_layout)
        llTopLayout = findViewById(R.id.ll_bottom_layout)
        messageError = findViewById(R.id.message_error)
        newToGravityTitle = findViewById(R.id.txt_new_to)
        newToGravityText = findViewById(R.id.txt_new_to_gravity)
        socialContainer = findViewById(R.id.social_container)
        gravitySiteProperties = GravitySiteProperties.getInstance(context)

        // The names set here are set again by setupText at the end of the constructor.
        formItemEmail.viewModel.name = gravitySiteProperties.getString("form.fieldname.email")
        formItemPassword.viewModel.name = gravitySiteProperties.getString("form.fieldname.password")
        btnForgotPassword.viewModel.state = ButtonStyle(ButtonEmphasis.LOW)
        btnSignUp.viewModel.style = ButtonStyle(ButtonEmphasis.HIGH)
        btnSignIn.viewModel.style = ButtonStyle(ButtonEmphasis.HIGH)
        // The bitwise or adds underlining to the forgot-password text and keeps the paint flags
        // already set.
        btnForgotPassword.paintFlags = btnForgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Reaches into the password form item's own InputField so that typed characters are masked
        // as a password.
        val inputField: InputField = formItemPassword.findViewById(R.id.input_field)
        inputField.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

        // Carries the current email input into the forgot-password state so the panel can prefill
        // it.
        btnForgotPassword.setOnClickListener {
            viewModel.state = LoginViewState.ForgotPassword(formItemEmail.viewModel.inputValue)
        }
        formItemEmail.viewModel.inputFieldType = InputField.Type.EMAIL
        formItemPassword.viewModel.inputFieldType = InputField.Type.PASSWORD

        // Cancel on the forgot-password panel returns to the Login state, which reverses the
        // slide.
        forgotPassword.btnCancel.setOnClickListener {
            viewModel.state = LoginViewState.Login
        }
        // This is a fixed label that does not come from site properties.
        forgotPassword.formItemEmail.viewModel.name = "Email"

        // In the layout editor preview this is skipped. At run time, a context that is not a
        // LifecycleOwner throws LifecycleOwnerNotFoundException.
        if (!isInEditMode) {
            (context as? LifecycleOwner)?.let {
                onLifecycleOwnerAttached(it)
            } ?: run {
                throw LifecycleOwnerNotFoundException()
            }
        }
        // Runs after the observers are attached and applies labels from whatever site properties
        // are loaded at this point.
        setupText()
    }

    /**
     * Starts two observers: state changes drive the panel swap, and remote site properties refresh
     * the text.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        handleLifeCycle(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    /**
     * Looks up each label by key and writes it into the matching view or view model. Because it
     * runs again whenever remote properties arrive, each run overwrites the previous text.
     */
    private fun setupText() {
        val emailText = gravitySiteProperties.getString("form.fieldname.email")
        val passwordText = gravitySiteProperties.getString("form.fieldname.password")
        val validEmailText = gravitySiteProperties.getString("errors.valid_email")

        formItemEmail.viewModel.name = emailText
        formItemPassword.viewModel.name = passwordText
        formItemEmail.viewModel.field = Pair(emailText, true)
        formItemPassword.viewModel.field = Pair(passwordText, true)
        loginTitle.text = gravitySiteProperties.getString("account.login.existingCustomers.title")
        btnSignIn.text = gravitySiteProperties.getString("account.login.existingCustomers.login.button.text")
        btnForgotPassword.text = gravitySiteProperties.getString("account.login.forgotten-your-password.text")
        orSignInWithTitle.text = gravitySiteProperties.getString("account.socialLogin.facebook.header.text.login")
        // Replaces the email item's validation rules with a single email-format rule whose message
        // is the localized error text.
        formItemEmail.viewModel.validationRules = (
            setOf(ValidationRule.EmailValidationRule(validEmailText))
        )
        newToGravityTitle.text = gravitySiteProperties.getString("account.login.newCustomers.title")
        newToGravityText.text = gravitySiteProperties.getString("account.login.newcustomers.text")
        btnSignUp.text = gravitySiteProperties.getString("account.login.button.register.text")
        // The new-customer text becomes visible only when its key resolves to non-blank text.
        // Nothing here hides it again.
        if (newToGravityText.text.isNotBlank()) {
            newToGravityText.visibility = View.VISIBLE
        }
    }

    @Suppress("LabeledExpression")
    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        // Null emissions are ignored. A non-null value is first stored in GravitySiteProperties
        // and handed to the child view models, then setupText re-reads the labels so they reflect
        // it.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, Observer {
            it?.let { gravitySiteProperties.setRemoteSiteProperties(it) }
            it?.let {
                formItemEmail.viewModel.remoteSiteProperties = it
                formItemPassword.viewModel.remoteSiteProperties = it
                forgotPassword.viewModel.remoteSiteProperties = it
                socialContainer.viewModel.remoteSiteProperties = it

                setupText()
            }
        })
    }

    private fun handleLifeCycle(lifecycleOwner: LifecycleOwner) {
        // Runs on every state emission, and the two branches mirror each other's animations.
        viewModel.liveData.observe(lifecycleOwner, Observer { gScrollViewState ->
            when (gScrollViewState) {
                is LoginViewState.Login -> {
                    // Enables CHANGING layout transitions so that size changes inside the bottom
                    // layout animate while the panels swap.
                    llBottomLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                    // With RELATIVE_TO_PARENT, 1F means one full parent width. The forgot-password
                    // panel moves from 0 to 1, off to the right, while the sign-in block enters
                    // from -1, one width to the left, to 0.
                    forgotPassword.startAnimation(buildTranslationAnimation(0F, 1F, 0F, 0F))
                    topConstraint.startAnimation(buildTranslationAnimation(-1F, 0F, 0F, 0F))
                    // Visibility is switched right after the animations start, not when they
                    // finish.
                    forgotPassword.visibility = View.GONE
                    topConstraint.visibility = View.VISIBLE
                }
                is LoginViewState.ForgotPassword -> {
                    // Prefills the forgot-password email with the address carried by the state.
                    forgotPassword.formItemEmail.viewModel.inputValue = gScrollViewState.email
                    // The input is marked Active only when a non-empty email passes validation. An
                    // empty email short-circuits, so validateField is not called.
                    if (gScrollViewState.email.isNotEmpty() &&
                        forgotPassword.formItemEmail.viewModel.validateField()
                    ) {
                        forgotPassword.formItemEmail.inputField.viewModel.state = (
                            InputFieldViewState.Active
                        )
                    }
                    llBottomLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                    llTopLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                    // This is the reverse of the Login branch: the sign-in block leaves to the
                    // left (0 to -1) and the forgot-password panel enters from the right (1 to 0).
                    topConstraint.startAnimation(buildTranslationAnimation(0F, -1F, 0F, 0F))
                    forgotPassword.startAnimation(buildTranslationAnimation(1F, 0F, 0F, 0F))
                    forgotPassword.visibility = View.VISIBLE
                    topConstraint.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Builds a slide whose from and to values are fractions of the parent's size. Every caller
     * here passes 0 for both Y values, so the motion is horizontal only.
     */
    private fun buildTranslationAnimation(
        fromXValue: Float,
        toXValue: Float,
        fromYValue: Float,
        toYValue: Float
    ): TranslateAnimation {
        return TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            fromXValue,
            Animation.RELATIVE_TO_PARENT,
            toXValue,
            Animation.RELATIVE_TO_PARENT,
            fromYValue,
            Animation.RELATIVE_TO_PARENT,
            toYValue
        ).apply {
            // The easing curve is a cubic Bezier defined by two control points, and every slide in
            // this view lasts 400 ms.
            interpolator = PathInterpolatorCompat.create(0.64f, 0.04f, 0.35f, 1f)
            duration = 400L
        }
    }
}
