/*
 * Hosts the native login, registration, social sign-in, missing-information and forgot-password
 * screens inside a React Native activity, and reports the outcome to JavaScript through device
 * events. onCreate finds the views and attaches the click listeners. It then loads the social
 * providers, the site properties and the server-defined register form. Every flow switches the
 * same three panels (loginView, registerView, missingInfo) and the shimmer overlay on and off.
 * missingInfoMap, socialAuthenticationsTokenString and missingInfoSocialPlatformProvider carry
 * data from a missing-information response to submitMissingInfo. A successful login or sign-up
 * emits a token event and finishes the activity, and backing out of the root screen emits the same
 * login event with empty strings.
 */
package com.minolio.ecommerce.auth

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.apollographql.apollo.api.Input
import com.facebook.react.ReactActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.minolio.ecommerce.common.dpToPixel
import com.minolio.ecommerce.common.getNetworkingSitePropertiesString
import com.minolio.ecommerce.common.hide
import com.minolio.ecommerce.common.remove
import com.minolio.ecommerce.common.show
import com.minolio.ecommerce.common.showWebViewModal
import com.minolio.ecommerce.events.Event
import com.minolio.ecommerce.events.EventManager
import com.minolio.ecommerce.gemini.networking.common.GeminiLogger
import com.minolio.ecommerce.gemini.networking.common.LogCategory
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.gemini.networking.common.getMessage
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.registerForm.Validator
import com.minolio.ecommerce.gemini.networking.siteProperties.SitePropertiesResponse
import com.minolio.ecommerce.gemini.networking.siteProperties.SiteProperty
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvidersResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldModel
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldValidatorModel
import com.minolio.ecommerce.gravity.dynamicForm.FormModel
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.loginform.LoginView
import com.minolio.ecommerce.gravity.loginform.LoginViewState
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsent
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationView
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationViewType
import com.minolio.ecommerce.gravity.register.RegisterView
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerListener
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerViewState
import com.minolio.ecommerce.networking.HorizonAPI
import com.minolio.ecommerce.R
import com.minolio.ecommerce.gravity.messaging.MessageViewType

/**
 * Extends ReactActivity so that reactInstanceManager is available for emitting events to the
 * JavaScript side.
 */
class LoginActivity : ReactActivity() {
    /**
     * Filled by the Continue listener with each form field's name mapped to its current input.
     * submitMissingInfo reads it only under the keys email, phoneNumber, fullName, referrerCode
     * and marketingConsent, so any other field name is collected but never sent. It is cleared
     * when the server asks for more information again.
     */
    private val missingInfoMap = HashMap<String, String>()
    /**
     * Social token returned with a MissingInformation response; a null token is stored as an empty
     * string. submitMissingInfo keeps the previous value when a follow-up response carries no new
     * token.
     */
    private lateinit var socialAuthenticationsTokenString: String
    /**
     * Provider string ("facebook" or "google") saved when the missing-info form is shown, then
     * reused as authMethod once the completed form logs in.
     */
    private lateinit var missingInfoSocialPlatformProvider: String

    /**
     * The shimmer frame and its background act as the loading state for social sign-in. The social
     * handlers start and show them, and the error and missing-info handlers stop and hide them.
     */
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var shimmerBackground: LinearLayout

    lateinit var loginView: LoginView
    private lateinit var registerView: RegisterView
    private lateinit var facebookAuthenticator: FacebookAuthenticator
    private lateinit var googleAuthenticator: GoogleAuthenticator
    /**
     * Comes from the "LOGIN" intent extra, defaulting to true. When it is false the activity opens
     * on registration, and onBackPressed does not return from registration to login.
     */
    private var loginFirst = true

    private lateinit var missingInfo: MissingInformationView

    /**
     * Public because it is handed to the activity's helpers. It serves the password login,
     * registration, register-form, social-provider and missing-information requests.
     */
    lateinit var apolloAuthenticator: ApolloAuthenticator

    /**
     * Used with getMessage to turn an AuthenticationError into the text shown to the user and sent
     * in analytics events.
     */
    lateinit var networkingSiteProperties: NetworkingSiteProperties

    /**
     * Sets up the screen. The views must be looked up before the setUp calls, because those calls
     * attach listeners to them, and the authenticators must exist before any flow can start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The Facebook and Google authenticators also receive every activity result through
        // onActivityResult below.
        facebookAuthenticator = FacebookAuthenticator(this)
        googleAuthenticator = GoogleAuthenticator(this)
        apolloAuthenticator = ApolloAuthenticator(this)

        networkingSiteProperties =
            NetworkingSiteProperties.getInstance(this, HorizonAPI.getInstance(this).client)

        findViewById<LinearLayout>(R.id.native_header).setBackgroundColor(
            ContextCompat.getColor(this, R.color.login_register_header_background)
        )

        loginView = findViewById(R.id.login_view)
        registerView = findViewById(R.id.register)
        missingInfo = findViewById(R.id.missing_info)
        shimmerFrameLayout = findViewById(R.id.shimmer_loading)
        shimmerBackground = findViewById(R.id.shimmer_background)

        // For example, an intent with LOGIN=false hides the login view and shows the register view
        // before any listener is attached.
        loginFirst = intent.getBooleanExtra("LOGIN", true)

        if (!loginFirst) {
            loginView.visibility = View.GONE
            registerView.visibility = View.VISIBLE
        }

        // All listeners are wired before any network callback can change which panel is visible.
        // setUpRegisterFunctionality also sets the terms text on the register view.
        setUpLoginFunctionality()
        setUpMissingInfoFunctionality()
        setUpRegisterFunctionality()
        setUpForgotPasswordFunctionality()

        // The remote flag "social_login_enabled" decides whether social buttons appear. Both
        // branches end up calling setSiteProperties: the enabled branch does it inside
        // setLogInSocialProvidersContainer, and the disabled branch removes the social containers
        // first.
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        if (remoteConfig.getBoolean("social_login_enabled")) {
            setLogInSocialProvidersContainer()
        } else {
            hideSocialContainers()
            setSiteProperties()
        }

        // "STRIPPED_LOGIN" reduces the login screen to the email and password form by removing the
        // social, forgot-password and sign-up controls.
        if(intent.getBooleanExtra("STRIPPED_LOGIN", false)){
            stripLoginForm()
        }

        // Fetches the register form definition. Each server field, including its validators, is
        // copied into a FormFieldModel in server order. An Error response falls back to
        // DefaultRegisterForm, and any other response type leaves the form untouched.
        apolloAuthenticator.getRegisterForm { response ->
            if (response is RegisterFormResponse.Success) {
                val formFields = mutableListOf<FormFieldModel>()
                for (field in response.fields) {
                    formFields.add(
                        FormFieldModel(
                            field.name,
                            field.type,
                            buildValidatorList(field.validators),
                            field.confirmable,
                            field.required,
                            field.options
                        )
                    )
                }
                val registerForm = FormModel(
                    response.identifier,
                    formFields
                )
                registerView.dynamicForm.viewModel.setForm(registerForm)
            } else if (response is RegisterFormResponse.Error){
                registerView.dynamicForm.viewModel.setForm(DefaultRegisterForm)
            }
        }
    }

    /**
     * Emits "loginLoaded" with an empty payload every time the activity starts. If there is no
     * current React context, the safe calls skip the emit without error.
     */
    override fun onStart() {
        super.onStart()
        reactInstanceManager.currentReactContext?.getJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
        )?.emit("loginLoaded", "")
    }

    /**
     * Maps each provider code to a SocialButtonType and skips codes for which fromValue returns
     * null. The same list configures both the login and the register social containers. A failed
     * request removes the social containers instead.
     */
    private fun setLogInSocialProvidersContainer() {
        var socialButtonsTypes = mutableListOf<SocialButtonType>()
        apolloAuthenticator.getSocialLoginProviders {
            if(it is SocialLoginProvidersResponse.Success){
                for (provider in it.providers){
                    val type: SocialButtonType? = SocialButtonType.fromValue(provider.code)
                    if ( type != null){
                        socialButtonsTypes.add(type)
                    }
                }
                setLoginSocialProviders(socialButtonsTypes)
                setRegisterSocialProviders(socialButtonsTypes)
            } else if (it is SocialLoginProvidersResponse.Error){
                hideSocialContainers()
            }
        }
        // Runs straight after the provider request is issued, without waiting for its callback.
        setSiteProperties()
    }

    /**
     * Requests the FRONTEND bucket of site properties. Entries whose key or value is null are
     * dropped. On an error response nothing is updated, so the views keep whatever properties they
     * already had.
     */
    private fun setSiteProperties(){
        HorizonAPI.getInstance(applicationContext).client.getSiteProperties(SiteProperty.Bucket.FRONTEND.name) {
                response ->
            if (response is SitePropertiesResponse.Success) {
                val properties = response.siteProperties.mapNotNull {
                    // The labelled return discards the current entry from mapNotNull rather than
                    // returning from setSiteProperties.
                    Pair(it.key ?: return@mapNotNull null, it.value ?: return@mapNotNull null)
                }.toMap()

                // Each toSortedMap call builds a separate map ordered with CASE_INSENSITIVE_ORDER.
                // Lookups therefore ignore case: a value stored under "Account.Title" is found
                // with "account.title".
                loginView.viewModel.remoteSiteProperties = properties.toSortedMap(String.CASE_INSENSITIVE_ORDER)
                registerView.viewModel.remoteSiteProperties = properties.toSortedMap(String.CASE_INSENSITIVE_ORDER)

                // The same properties also go to the NetworkingSiteProperties instance obtained
                // for this client, which is the type getMessage receives elsewhere in this
                // activity.
                NetworkingSiteProperties.getInstance(applicationContext, HorizonAPI.getInstance(this).client)
                    .setRemoteSiteProperties(properties.toSortedMap(String.CASE_INSENSITIVE_ORDER))
            } else if (response is SitePropertiesResponse.Error){
                // Nothing to update on error
            }
        }
    }

    /**
     * The reset button's listener gets a reference to this activity.
     */
    private fun setUpForgotPasswordFunctionality() {
        loginView.forgotPassword.btnResetPassword.setOnClickListener(ForgotPasswordClickListener(this))
    }

    private fun setUpLoginFunctionality() {
        loginView.btnSignIn.setOnClickListener { button ->
            button.isEnabled = false
            GeminiLogger.i("Sign In Pressed", null, LogCategory.USER_INTERACTION)
            loginView.formItemEmail.viewModel.validateField()
            loginView.formItemPassword.viewModel.validateField()
            val login = loginView.formItemEmail.viewModel.inputValue
            val password = loginView.formItemPassword.viewModel.inputValue
            if (login.isNotBlank() && password.isNotBlank()) {
                loginWithApollo(login, password)
            } else {
                button.isEnabled = true
                GeminiLogger.w("Login info not provided", null, LogCategory.USER_INTERACTION)
            }
        }
        // Sign-up swaps the panels directly. onBackPressed reverses this only when loginFirst is
        // true.
        loginView.btnSignUp.setOnClickListener {
            loginView.remove()
            registerView.show()
        }
    }

    /**
     * authMethod defaults to "thg" for password logins. The button is re-enabled as soon as any
     * response arrives. Success and Error are handled; any other response type only re-enables the
     * button.
     */
    fun loginWithApollo(username: String, password: String, authMethod: String = "thg") {
        loginView.btnSignIn.isEnabled = false
        apolloAuthenticator.login(username, password, this) { authenticationResponse ->
            loginView.btnSignIn.isEnabled = true
            if (authenticationResponse is AuthenticationResponse.Success) {
                handleSuccessfulLogin(
                    authenticationResponse.token,
                    username,
                    password,
                    authMethod
                )
            } else if (authenticationResponse is AuthenticationResponse.Error) {
                // The mapped message is used both as the displayed text and, inside
                // handleLoginError, as the analytics key.
                handleLoginError(
                    authenticationResponse.error,
                    "login_failed",
                    getMessage(authenticationResponse.error, networkingSiteProperties)
                )
            }
        }
    }

    /**
     * Public entry point for every successful login. It packs the four values into a React
     * WritableMap, emits "loginSuccessToken", then finishes. Social flows pass the literal
     * "socialLogin" as both email and password. If no React context exists, the event is dropped
     * but the activity still finishes.
     */
    fun handleSuccessfulLogin(
        token: String,
        email: String,
        password: String,
        authMethod: String
    ) {
        val params = Arguments.createMap().apply {
            putString("token", token)
            putString("email", email)
            putString("password", password)
            putString("authMethod", authMethod)
        }
        reactInstanceManager.currentReactContext?.getJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
        )?.emit("loginSuccessToken", params)

        finish()
    }

    /**
     * Same pattern as handleSuccessfulLogin, but it emits "signUpSuccessToken" and includes no
     * authMethod.
     */
    private fun handleSuccessfulSignUp(token: String, email: String, password: String) {
        val params = Arguments.createMap().apply {
            putString("token", token)
            putString("email", email)
            putString("password", password)
        }
        reactInstanceManager.currentReactContext?.getJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
        )?.emit("signUpSuccessToken", params)

        finish()
    }

    /**
     * Removes every social control and title from both panels, including the register form title.
     * Called when social login is disabled, when fetching providers fails, and when the login form
     * is stripped.
     */
    private fun hideSocialContainers() {
        loginView.socialContainer.remove()
        loginView.orSignInWithTitle.remove()
        registerView.socialContainer.remove()
        registerView.registerWithSocialLoginTitle.remove()
        registerView.registerDynamicFormTitle.remove()
    }

    /**
     * Removing the forgot-password button changes the spacing above sign-in, so sign-in gets a
     * 24dp top margin converted to pixels by dpToPixel.
     */
    private fun stripLoginForm() {
        hideSocialContainers()
        loginView.btnForgotPassword.remove()
        val signInParams = (loginView.btnSignIn.layoutParams as ConstraintLayout.LayoutParams)
        signInParams.topMargin = dpToPixel(24f, resources).toInt()
        loginView.newToGravityTitle.remove()
        loginView.btnSignUp.remove()
    }

    /**
     * SocialContainerListener requires Parcelable members. This implementation writes nothing to
     * the parcel and reports 0 content flags. Only the Facebook and Google buttons start a login;
     * every other type does nothing.
     */
    private fun setLoginSocialProviders(socialButtonsTypes: List<SocialButtonType>?){
        socialButtonsTypes?.let {
                loginView.socialContainer.viewModel.state =
                    SocialContainerViewState(socialButtonsTypes,
                        object : SocialContainerListener {
                            override fun describeContents(): Int {
                                return 0
                            }

                            override fun writeToParcel(dest: Parcel?, flags: Int) {
                            }

                            override fun socialButtonClicked(buttonType: SocialButtonType) {
                                when (buttonType) {
                                    SocialButtonType.Facebook -> loginWithFacebook()
                                    SocialButtonType.Google -> loginWithGoogle()
                                    else -> {}
                                }
                            }
                        })
            }
    }

    /**
     * Mirrors setLoginSocialProviders, but routes the Facebook and Google buttons to the register
     * flows.
     */
    private fun setRegisterSocialProviders(socialButtonsTypes: List<SocialButtonType>?){
        socialButtonsTypes?.let {
                registerView.socialContainer.viewModel.state =
                    SocialContainerViewState(
                        socialButtonsTypes,
                        object : SocialContainerListener {
                            override fun describeContents(): Int {
                                return 0
                            }

                            override fun writeToParcel(dest: Parcel?, flags: Int) {
                            }

                            override fun socialButtonClicked(buttonType: SocialButtonType) {
                                when (buttonType) {
                                    SocialButtonType.Facebook -> registerWithFacebook()
                                    SocialButtonType.Google -> registerWithGoogle()
                                    else -> {}
                                }
                            }
                        })
            }
    }

    /**
     * Disables further social clicks, hides both forms and shows the shimmer while Facebook
     * authentication runs. Success logs in with authMethod "facebook". Error and
     * MissingInformation re-enable the buttons. Success needs no re-enable because the activity
     * finishes.
     */
    private fun registerWithFacebook() {
        registerView.socialContainer.setAdapterClickable(false)
        GeminiLogger.i("Facebook Button Pressed", mapOf("location" to "registerView"), LogCategory.USER_INTERACTION)
        registerView.remove()
        loginView.remove()
        shimmerFrameLayout.startShimmer()
        shimmerBackground.show()
        var socialPlatformProvider = "facebook"
        facebookAuthenticator.login { authenticationResponse, account ->
            if (authenticationResponse is AuthenticationResponse.Success) {
                handleSuccessfulLogin(
                    authenticationResponse.token,
                    "socialLogin",
                    "socialLogin",
                    "facebook"
                )
            } else if (authenticationResponse is AuthenticationResponse.Error) {
                // The event name becomes "register_failed_facebook". The text shown is the generic
                // social-login message from site properties, not the mapped server error.
                handleRegisterError(
                    authenticationResponse.error,
                    "register_failed_$socialPlatformProvider",
                    getNetworkingSitePropertiesString(
                        this,
                        "account.login.socialloginerror.unknown.message"
                    )
                )
                registerView.socialContainer.setAdapterClickable(true)
            } else if (authenticationResponse is AuthenticationResponse.MissingInformation) {
                // The account and message arguments are passed along here, while the form carried
                // by the response decides what is shown.
                handleRegisterMissingInformation(
                    authenticationResponse, account, socialPlatformProvider,
                    getNetworkingSitePropertiesString(
                        this,
                        "account.login.socialloginerror.unknown.message"
                    )
                )
                registerView.socialContainer.setAdapterClickable(true)
            }
        }
    }

    /**
     * Same flow as registerWithFacebook, using the Google authenticator and "google" as the
     * provider string in the event names and authMethod.
     */
    private fun registerWithGoogle() {
        registerView.socialContainer.setAdapterClickable(false)
        GeminiLogger.i("Google Button Pressed", mapOf("location" to "registerView"), LogCategory.USER_INTERACTION)
        registerView.remove()
        loginView.remove()
        shimmerFrameLayout.startShimmer()
        shimmerBackground.show()
        var socialPlatformProvider = "google"
        googleAuthenticator.login { authenticationResponse, account ->
            if (authenticationResponse is AuthenticationResponse.Success) {
                handleSuccessfulLogin(
                    authenticationResponse.token,
                    "socialLogin",
                    "socialLogin",
                    "google"
                )

            } else if (authenticationResponse is AuthenticationResponse.Error) {
                handleRegisterError(
                    authenticationResponse.error,
                    "register_failed_$socialPlatformProvider",
                    getNetworkingSitePropertiesString(
                        this,
                        "account.login.socialloginerror.unknown.message"
                    )
                )
                registerView.socialContainer.setAdapterClickable(true)
            } else if (authenticationResponse is AuthenticationResponse.MissingInformation) {
                handleRegisterMissingInformation(
                    authenticationResponse,
                    account,
                    socialPlatformProvider,
                    getNetworkingSitePropertiesString(
                        this,
                        "account.login.socialloginerror.unknown.message"
                    )
                )
                registerView.socialContainer.setAdapterClickable(true)
            }
        }
    }

    /**
     * Restores the register panel and removes the loading shimmer. The event map uses the message
     * text as its key with "error" as its value, and the same message is shown in the register
     * message view.
     */
    private fun handleRegisterError(
        error: AuthenticationError,
        eventName: String,
        errorMessage: String
    ) {
        registerView.show()
        shimmerFrameLayout.stopShimmer()
        shimmerBackground.hide()
        EventManager.sendEvent(this, Event(eventName, mapOf(errorMessage to "error")))
        registerView.messageView.viewModel.state = MessageViewType.Error(errorMessage)
    }

    /**
     * Login counterpart of registerWithFacebook. Errors go to handleLoginError with event
     * "login_failed_facebook", and missing information goes to handleLoginMissingInformation.
     */
    private fun loginWithFacebook() {
        loginView.socialContainer.setAdapterClickable(false)
        GeminiLogger.i("Facebook Button Pressed", mapOf("location" to "loginView"), LogCategory.USER_INTERACTION)
        registerView.remove()
        loginView.remove()
        shimmerFrameLayout.startShimmer()
        shimmerBackground.show()
        var socialPlatformProvider = "facebook"
        facebookAuthenticator.login { authenticationResponse, account ->
            if (authenticationResponse is AuthenticationResponse.Success) {
                handleSuccessfulLogin(
                    authenticationResponse.token,
                    "socialLogin",
                    "socialLogin",
                    "facebook"
                )
            } else if (authenticationResponse is AuthenticationResponse.Error) {
                handleLoginError(
                    authenticationResponse.error,
                    "login_failed_$socialPlatformProvider",
                    getNetworkingSitePropertiesString(
                        this,
                        "account.login.socialloginerror.unknown.message"
                    )
                )
                loginView.socialContainer.setAdapterClickable(true)
                loginView.show()
            } else if (authenticationResponse is AuthenticationResponse.MissingInformation) {
                handleLoginMissingInformation(
                    authenticationResponse,
                    account,
                    socialPlatformProvider,
                    getNetworkingSitePropertiesString(
                        this,
                        "account.login.socialloginerror.unknown.message"
                    )
                )
                loginView.socialContainer.setAdapterClickable(true)
            }
        }
    }

    /**
     * Google version of loginWithFacebook; its error branch re-enables the social buttons without
     * a separate loginView.show call.
     */
    private fun loginWithGoogle() {
        loginView.socialContainer.setAdapterClickable(false)
        GeminiLogger.i("Google Button Pressed", mapOf("location" to "loginView"), LogCategory.USER_INTERACTION)
        registerView.remove()
        loginView.remove()
        shimmerFrameLayout.startShimmer()
        shimmerBackground.show()
        var socialPlatformProvider = "google"
        googleAuthenticator.login { authenticationResponse, account ->
            if (authenticationResponse is AuthenticationResponse.Success) {
                handleSuccessfulLogin(
                    authenticationResponse.token,
                    "socialLogin",
                    "socialLogin",
                    "google"
                )

            } else if (authenticationResponse is AuthenticationResponse.Error) {
                handleLoginError(
                    authenticationResponse.error,
                    "login_failed_$socialPlatformProvider",
                    getNetworkingSitePropertiesString(
                        this,
                        "account.login.socialloginerror.unknown.message"
                    )
                )
                loginView.socialContainer.setAdapterClickable(true)
            } else if (authenticationResponse is AuthenticationResponse.MissingInformation) {
                handleLoginMissingInformation(
                    authenticationResponse,
                    account,
                    socialPlatformProvider,
                    getNetworkingSitePropertiesString(
                        this,
                        "account.login.socialloginerror.unknown.message"
                    )
                )
                loginView.socialContainer.setAdapterClickable(true)
            }
        }
    }

    /**
     * The analytics key always comes from mapping the error through getMessage, while the
     * displayed text is the errorMessage argument. For password logins the two match; for social
     * logins the display shows the generic site-property message.
     */
    fun handleLoginError(error: AuthenticationError, eventName: String, errorMessage: String) {
        loginView.show()
        shimmerFrameLayout.stopShimmer()
        shimmerBackground.hide()
        val errorType = getMessage(error, networkingSiteProperties)
        EventManager.sendEvent(this, Event(eventName, mapOf(errorType to "error")))
        loginView.messageError.viewModel.state = MessageViewType.Error(errorMessage)
    }

    /**
     * Swaps to the missing-information panel and stops the shimmer. If the response carries a
     * form, it builds that form, stores the social token and provider, sets the terms text and
     * sends "register_missingInfo_<provider>". If the form request failed, it sends
     * "register_failed_<provider>", keyed by the server's errorMessage or else the mapped error.
     * It then returns to the register panel and shows the mapped error there.
     */
    private fun handleRegisterMissingInformation(
        authenticationResponse: AuthenticationResponse.MissingInformation,
        account: GeminiAccount?,
        socialPlatformProvider: String,
        errorMessage: String
    ) {
        registerView.show()
        loginView.remove()
        shimmerFrameLayout.stopShimmer()
        shimmerBackground.hide()
        missingInfo.show()
        registerView.remove()

        val formFields = mutableListOf<FormFieldModel>()
        val registerFormResponse = authenticationResponse.form
        if (registerFormResponse is RegisterFormResponse.Success) {
            missingInfoSocialPlatformProvider = socialPlatformProvider
            for (field in registerFormResponse.fields) {
                formFields.add(
                    FormFieldModel(
                        field.name,
                        field.type,
                        buildValidatorList(field.validators),
                        field.confirmable,
                        field.required,
                        field.options
                    )
                )
                // The form is published again after every added field
                val missingInfoForm = FormModel(
                    registerFormResponse.identifier,
                    formFields
                )
                socialAuthenticationsTokenString = authenticationResponse.socialLoginToken ?: ""
                missingInfo.viewModel.state = MissingInformationViewType(missingInfoForm, null)
                missingInfo.viewModel.termsAndConditionsSpannablePair = buildTermsPair()
            }
            EventManager.sendEvent(
                this,
                Event(
                    "register_missingInfo_$socialPlatformProvider",
                    mapOf(getMessage(authenticationResponse.error, networkingSiteProperties) to "error")
                )
            )
        } else if (registerFormResponse is RegisterFormResponse.Error) {
            val errorType = getMessage(authenticationResponse.error, networkingSiteProperties)

            EventManager.sendEvent(
                this,
                Event(
                    "register_failed_$socialPlatformProvider",
                    mapOf(
                        (authenticationResponse.errorMessage ?: errorType) to "error"
                    )
                )
            )
            missingInfo.remove()
            registerView.show()
            registerView.messageView.viewModel.state = MessageViewType.Error(errorType)
        }
    }

    /**
     * Like handleRegisterMissingInformation, but it publishes the complete form once, after all
     * fields are built. Events are prefixed "failed_" here. A failed form also lands on the
     * register panel, not the login panel.
     */
    private fun handleLoginMissingInformation(
        authenticationResponse: AuthenticationResponse.MissingInformation,
        account: GeminiAccount?,
        socialPlatformProvider: String,
        errorMessage: String
    ) {
        registerView.show()
        loginView.remove()
        shimmerFrameLayout.stopShimmer()
        shimmerBackground.hide()
        missingInfo.show()
        registerView.remove()

        val formFields = mutableListOf<FormFieldModel>()
        val registerFormResponse = authenticationResponse.form
        if (registerFormResponse is RegisterFormResponse.Success) {
            for (field in registerFormResponse.fields) {
                formFields.add(
                    FormFieldModel(
                        field.name,
                        field.type,
                        buildValidatorList(field.validators),
                        field.confirmable,
                        field.required,
                        field.options
                    )
                )
            }
            val missingInfoForm = FormModel(
                registerFormResponse.identifier,
                formFields
            )
            // Stored before the form is shown so that submitMissingInfo has the token and provider
            // when Continue is pressed.
            socialAuthenticationsTokenString = authenticationResponse.socialLoginToken ?: ""
            missingInfoSocialPlatformProvider = socialPlatformProvider
            missingInfo.viewModel.state = MissingInformationViewType(missingInfoForm, null)
            missingInfo.viewModel.termsAndConditionsSpannablePair = buildTermsPair()
            EventManager.sendEvent(
                this,
                Event(
                    "failed_missingInfo_$socialPlatformProvider",
                    mapOf(getMessage(authenticationResponse.error, networkingSiteProperties) to "error")
                )
            )
        } else if (registerFormResponse is RegisterFormResponse.Error) {
            val errorType = getMessage(authenticationResponse.error, networkingSiteProperties)
            EventManager.sendEvent(
                this,
                Event(
                    "failed_failed_$socialPlatformProvider",
                    mapOf(
                        (authenticationResponse.errorMessage ?: errorType) to "error"
                    )
                )
            )
            missingInfo.remove()
            registerView.show()
            registerView.messageView.viewModel.state = MessageViewType.Error(errorType)
        }
    }

    /**
     * Copies each validator's name and argument into a form-layer model in the same order. An
     * empty list yields an empty list.
     */
    private fun buildValidatorList(fieldValidators: MutableList<Validator>): MutableList<FormFieldValidatorModel> {
        val validators = mutableListOf<FormFieldValidatorModel>()
        for (validator in fieldValidators) {
            validators.add(
                FormFieldValidatorModel(
                    validator.name,
                    validator.argument
                )
            )
        }
        return validators
    }

    /**
     * Continue disables itself, records every child's value and validates all of them. Submission
     * happens only if every child is a FormField that validates. Otherwise the panel scrolls to
     * the top and the button is re-enabled.
     */
    private fun setUpMissingInfoFunctionality() {
        missingInfo.btnContinue.setOnClickListener { button ->
            button.isEnabled = false
            GeminiLogger.i("Continue Pressed", mapOf("location" to "missingInfo"), LogCategory.USER_INTERACTION)
            var valid = true
            val formItemsLength = missingInfo.dynamicForm.childCount

            if (formItemsLength >= 0) {
                // The range includes childCount itself. ViewGroup.getChildAt returns null for that
                // index, so the ?.let skips it. With 3 children, indexes 0 to 2 are checked, index
                // 3 is skipped, and the break ends the loop there.
                for (i in 0..formItemsLength) {
                    missingInfo.dynamicForm.getChildAt(i)?.let {
                        if (it is FormField<*, *>) {
                            // The value is stored even when the field later fails validation.
                            // Values from a failed attempt stay in the map until they are
                            // overwritten or cleared.
                            missingInfoMap[it.viewModel.name] = it.viewModel.inputValue
                            if (!it.viewModel.validateField()) {
                                valid = false
                            }
                        } else {
                            // Any child that is not a FormField blocks submission.
                            valid = false
                        }
                    }
                    if (i == formItemsLength) {
                        break
                    }
                }
            }

            if (valid) {
                submitMissingInfo()
            } else {
                missingInfo.scrollY = 0
                button.isEnabled = true
            }
        }
    }

    /**
     * Wraps each known key with Input.optional, so a key missing from the map is sent as an
     * optional null. The request uses the token saved when the missing-info form was shown.
     */
    private fun submitMissingInfo() {
        missingInfo.btnContinue.isEnabled = false
        val information = SocialLoginMissingInformation(
            Input.optional(missingInfoMap["email"]),
            Input.optional(missingInfoMap["phoneNumber"]),
            Input.optional(missingInfoMap["fullName"]),
            Input.optional(missingInfoMap["referrerCode"]),
            Input.optional(missingInfoMap["marketingConsent"])
        )

        apolloAuthenticator.submitMissingInformation(
            socialAuthenticationsTokenString,
            information
        ) {
            // Re-enabled for every response before branching.
            missingInfo.btnContinue.isEnabled = true
            if (it is AuthenticationResponse.Success) {
                // Success logs in with the provider saved when the form was shown. Error leaves
                // the form in place and shows the mapped message.
                handleSuccessfulLogin(
                    it.token,
                    "socialLogin",
                    "socialLogin",
                    missingInfoSocialPlatformProvider
                )
            } else if (it is AuthenticationResponse.Error) {
                missingInfo.messageView.viewModel.state =
                    MessageViewType.Error(
                        getMessage(
                            it.error,
                            networkingSiteProperties
                        )
                    )
            } else if (it is AuthenticationResponse.MissingInformation) {
                // The server asked for more information, so old inputs are cleared before the new
                // form is rendered. The new form replaces the panel's state, and the old token is
                // kept if the response carries none.
                missingInfoMap.clear()
                it.form.let { response ->
                    if (response is RegisterFormResponse.Success) {
                        this.missingInfo.show()
                        loginView.remove()
                        registerView.remove()

                        val formFields = mutableListOf<FormFieldModel>()
                        for (field in response.fields) {
                            formFields.add(
                                FormFieldModel(
                                    field.name,
                                    field.type,
                                    buildValidatorList(field.validators),
                                    field.confirmable,
                                    field.required,
                                    field.options
                                )
                            )
                        }
                        val missingInfoForm = FormModel(
                            response.identifier,
                            formFields
                        )
                        socialAuthenticationsTokenString =
                            it.socialLoginToken ?: socialAuthenticationsTokenString
                        this.missingInfo.viewModel.state =
                            MissingInformationViewType(
                                missingInfoForm,
                                null
                            )
                        this.missingInfo.viewModel.termsAndConditionsSpannablePair = buildTermsPair()
                    } else if (response is RegisterFormResponse.Error) {
                        // The form request's own message is used as both the analytics key and the
                        // displayed text, and the flow returns to the register panel.
                        val errorType = response.message
                        EventManager.sendEvent(
                            this,
                            Event("failed_failed", mapOf(errorType to "error"))
                        )
                        missingInfo.remove()
                        registerView.show()
                        registerView.messageView.viewModel.state = MessageViewType.Error(errorType)
                    }
                }
            }
        }
    }

    /**
     * Validates every register field, collects name-to-value pairs and registers if everything is
     * valid. If not, it focuses and scrolls to the first invalid field it can locate.
     */
    private fun setUpRegisterFunctionality() {
        registerView.signUp.setOnClickListener { button ->
            button.isEnabled = false
            GeminiLogger.i(
                "Register Button Pressed",
                mapOf("location" to "registerView"),
                LogCategory.USER_INTERACTION
            )
            var isValid = true
            val values = HashMap<String, String>()

            var scrollLocation: Int? = null
            val formItemsLength = registerView.dynamicForm.childCount
            if (formItemsLength >= 0) {
                // Uses the same inclusive range as the missing-info loop; the index equal to
                // childCount returns null from getChildAt and is skipped.
                for (i in 0..formItemsLength) {
                    registerView.dynamicForm.getChildAt(i)?.let {
                        if (it is FormField<*, *>) {
                            values[it.viewModel.name] = it.viewModel.inputValue

                            if (!it.viewModel.validateField()) {
                                isValid = false
                                // Only the first invalid field sets scrollLocation. Later invalid
                                // fields still mark the form invalid but do not move the scroll
                                // target.
                                if (scrollLocation == null) {
                                    // A confirmable item holds the main field at child 0 and the
                                    // confirmation field at child 1. If the main field passes, the
                                    // confirmation field must be the one that failed, so it is
                                    // focused instead.
                                    if (it is ConfirmableFormItem) {
                                        val mainField = it.getChildAt(0)
                                        val confirmationField = it.getChildAt(1)

                                        var selected: FormItem = mainField as FormItem
                                        if (selected.viewModel.validateField()) {
                                            selected = confirmationField as FormItem
                                        }

                                        val selectedField = selected.inputField
                                        selectedField.requestFocus()
                                        // The offset is the view's screen y minus its height. For
                                        // example, a field at y=900 with height 120 gives a scroll
                                        // of 780 pixels.
                                        scrollLocation =
                                            getLocationOnScreen(selected).y - selected.height
                                    }

                                    if (it is FormItem) {
                                        // An optional field takes focus only when its
                                        // viewModel.field has a non-blank first value. A required
                                        // field always takes focus.
                                        if (!it.viewModel.isRequired) {
                                            it.viewModel.field?.let {field ->
                                                field.first?.let {fieldName ->
                                                    val selectedField = it.inputField
                                                    if (fieldName.isNotBlank()){
                                                        selectedField.requestFocus()
                                                        scrollLocation =
                                                            getLocationOnScreen(it).y - it.height
                                                    }
                                                }
                                            }
                                        } else {
                                            val selectedField = it.inputField
                                            selectedField.requestFocus()
                                            scrollLocation =
                                                getLocationOnScreen(it).y - it.height
                                        }
                                    }

                                    // A marketing consent item that fails validation gets focus,
                                    // and its position becomes the scroll offset.
                                    if ((it is MarketingConsent) && (!it.viewModel.validateField())) {
                                        it.requestFocus()
                                        scrollLocation =
                                            getLocationOnScreen(it).y - it.height
                                    }
                                }
                            }
                        }
                    }
                    if (i == formItemsLength) {
                        break
                    }
                }
            }

            if (isValid) {
                // Any value missing from the form is sent as an empty string.
                registerWithApollo(
                    values["email"] ?: "",
                    values["password"] ?: "",
                    values["fullName"] ?: "",
                    values["marketingConsent"] ?: "",
                    values["phoneNumber"] ?: "",
                    values["referrerCode"] ?: ""
                )
            } else {
                button.isEnabled = true
                // When no invalid field gave a position, the form scrolls to the bottom instead.
                if (scrollLocation == null) {
                    registerView.fullScroll(View.FOCUS_DOWN)
                } else {
                    registerView.smoothScrollBy(0, scrollLocation!!)
                }
            }
        }

        registerView.viewModel.setSpannablePair(buildTermsPair())
    }

    private fun buildTermsPair(): Pair<String, List<TermsAndConditionsSpannableData>> {
        val replaceTextTermsPart1 = GravitySiteProperties.getInstance(applicationContext)
            .getString("account.newAccount.createAccountForm.termsAndConditions.text.pt1")
        val replaceTextTermsPart2 = GravitySiteProperties.getInstance(applicationContext)
            .getString("account.newAccount.createAccountForm.termsAndConditions.text.pt2")
        val replaceTextTermsPart3 = GravitySiteProperties.getInstance(applicationContext)
            .getString("account.newAccount.createAccountForm.termsAndConditions.text.pt3")
        val replaceTextTermsPart4 = GravitySiteProperties.getInstance(applicationContext)
            .getString("account.newAccount.createAccountForm.termsAndConditions.text.pt4")
        val spannableTermsAndConditionsData = listOf(
            TermsAndConditionsSpannableData(
                "https://${getString(R.string.base_url)}${getString(R.string.terms_url)}",
                replaceTextTermsPart2
            ) {
                GeminiLogger.i(
                    "Terms And Conditions Pressed",
                    null,
                    LogCategory.USER_INTERACTION
                )
                // The tap handler logs the tap and opens the string it receives in a web view
                // modal titled with the capitalized span text, such as "Terms". It then returns
                // that same string to the caller.
                startWebViewActivity(it, replaceTextTermsPart2.capitalize())
                it
            },
            TermsAndConditionsSpannableData(
                "https://${getString(R.string.base_url)}${getString(R.string.privacy_policy_url)}",
                replaceTextTermsPart4
            ) {
                GeminiLogger.i("Privacy Policy Pressed", null, LogCategory.USER_INTERACTION)
                startWebViewActivity(it, replaceTextTermsPart4.capitalize())
                it
            }
        )
        return Pair(
            "$replaceTextTermsPart1 $replaceTextTermsPart2 $replaceTextTermsPart3 $replaceTextTermsPart4",
            spannableTermsAndConditionsData
        )
    }

    /**
     * Shows the URL in a modal web view over this activity with the given title.
     */
    private fun startWebViewActivity(url: String, screenTitle: String) {
        showWebViewModal(this, url, screenTitle, true)
    }

    /**
     * Copies the x and y that View.getLocationOnScreen writes into a two-element array into a
     * Point. Only y is used, to compute scroll offsets.
     */
    private fun getLocationOnScreen(view: View): Point {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0], location[1])
    }

    /**
     * The sign-up button stays disabled until any response arrives. Success finishes through
     * handleSuccessfulSignUp with the entered email and password. Error shows the mapped message
     * and scrolls back to the top, where the message view is. Other response types only re-enable
     * the button.
     */
    private fun registerWithApollo(
        email: String,
        password: String,
        fullName: String,
        marketingConsent: String,
        phoneNumber: String,
        referrerCode: String
    ) {
        registerView.signUp.isEnabled = false
        apolloAuthenticator.register(
            email,
            password,
            fullName,
            marketingConsent,
            phoneNumber,
            referrerCode,
            this
        ) { authenticationResponse ->
            registerView.signUp.isEnabled = true
            if (authenticationResponse is AuthenticationResponse.Success) {
                handleSuccessfulSignUp(authenticationResponse.token, email, password)
            } else if (authenticationResponse is AuthenticationResponse.Error) {
                handleRegisterError(
                    authenticationResponse.error,
                    "registration_failed",
                    getMessage(authenticationResponse.error, networkingSiteProperties)
                )
                registerView.smoothScrollTo(0, 0)
            }
        }
    }

    /**
     * Every result is forwarded to both social authenticators so that each can complete its own
     * sign-in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookAuthenticator.onActivityResult(requestCode, resultCode, data)
        googleAuthenticator.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Checks run in order. Registration opened from login returns to login and re-enables sign-up.
     * The forgot-password screen returns to login and resets its state to email input. A
     * sent-confirmation state returns to email input. Anything else emits "loginSuccessToken" with
     * empty token, email and password, which signals cancellation, and finishes. When loginFirst
     * is false, back on the register panel falls through to the later checks.
     */
    override fun onBackPressed() {
        if (registerView.visibility == View.VISIBLE && loginFirst) {
            registerView.visibility = View.GONE
            loginView.visibility = View.VISIBLE
            loginView.btnSignUp.isEnabled = true
            GeminiLogger.i("Register Cancelled", null, LogCategory.NAVIGATION)
        } else if(loginView.viewModel.state is LoginViewState.ForgotPassword) {
            loginView.viewModel.state = LoginViewState.Login
            GeminiLogger.i("Forgot Password Cancelled", null, LogCategory.NAVIGATION)
            loginView.forgotPassword.viewModel.state = ForgotPasswordViewState.InputEmailState
        } else if(loginView.forgotPassword.viewModel.state is ForgotPasswordViewState.ResetDetailsSent){
            loginView.forgotPassword.viewModel.state = ForgotPasswordViewState.InputEmailState
            GeminiLogger.i("Forgot Password Confirmation Cancelled", null, LogCategory.NAVIGATION)
        } else {
            reactInstanceManager.currentReactContext?.getJSModule(
                DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
            )?.emit("loginSuccessToken", Arguments.createMap().apply{
                putString("token", "")
                putString("email", "")
                putString("password", "")
            })
            finish()
        }
    }
}
