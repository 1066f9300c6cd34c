/*
 * Drives a two-step forgot-password view: an email-entry step and a confirmation that reset
 * details were sent. The constructor inflates the layout, binds the child views, styles them and
 * picks a starting state. Each value emitted by the view model's stateLiveData shows one of two
 * containers and hides the other. It then fills that container's texts from gravitySiteProperties
 * keys, so the current properties instance decides every label. Emissions of remote site
 * properties load those properties and rerun the setup. Both observers are registered only when
 * the constructor's context is a LifecycleOwner, or when a caller invokes onLifecycleOwnerAttached
 * itself.
 */
package com.minolio.ecommerce.gravity.forgotpassword

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.bulletList.BulletList
import com.minolio.ecommerce.gravity.bulletList.BulletListViewState
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState.InputEmailState
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState.ResetDetailsSent
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.theme.ThemeManager
import com.minolio.ecommerce.gravity.validation.ValidationRule
import com.minolio.ecommerce.gravity.messaging.MessageViewType

class ForgotPassword : GRelativeLayout<ForgotPasswordViewState, ForgotPasswordViewModel> {

    /**
     * Created with the view, so the state it holds lasts only as long as this view instance.
     */
    override val viewModel = ForgotPasswordViewModel()
    /**
     * Set in the constructor and set again on every remote-properties emission. The state observer
     * always reads whichever instance was assigned last.
     */
    private lateinit var gravitySiteProperties: GravitySiteProperties

    /**
     * Exactly one of these two containers is VISIBLE after each state emission, and the other is
     * GONE.
     */
    private lateinit var llEnterEmail: LinearLayout
    private lateinit var llDetailsSent: LinearLayout

    lateinit var formItemEmail: FormItem
    lateinit var btnResetPassword: Button
    lateinit var btnCancel: Button
    private lateinit var btnStartAgain: Button
    private lateinit var resetDetailsMessageView: MessageView

    lateinit var labelTitle: TextView
    /**
     * Unlike the lateinit fields, these are vals, so the constructor must assign them before it
     * calls setUpUIElements.
     */
    private val forgotPasswordInstructions: TextView
    private val resetDetailsNotReceived: TextView
    private val badTokenNotReceivedBulletedList: BulletList

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The layout must be inflated into this view before any findViewById below can find the
        // children.
        inflate(context, R.layout.forgot_password, this)
        if (context is LifecycleOwner) onLifecycleOwnerAttached(context)
        gravitySiteProperties = GravitySiteProperties.getInstance(context)

        llEnterEmail = findViewById(R.id.ll_enter_email)
        llDetailsSent = findViewById(R.id.ll_details_sent)

        formItemEmail = findViewById(R.id.forgot_password_email)
        btnResetPassword = findViewById(R.id.btn_reset_password)
        btnCancel = findViewById(R.id.btn_cancel)
        btnStartAgain = findViewById(R.id.btn_start_again)
        resetDetailsMessageView = findViewById(R.id.reset_details_message_view)

        labelTitle = findViewById(R.id.label_title)
        // The title colour comes from the theme's input autofill colour and is set once here, not
        // on state changes.
        labelTitle.setTextColor(ThemeManager.theme.formgroup.input.autofillColor)
        forgotPasswordInstructions = findViewById(R.id.forgot_password_instructions)
        resetDetailsNotReceived = findViewById(R.id.reset_details_not_received)
        badTokenNotReceivedBulletedList = findViewById(R.id.forgot_password_bulleted_list)

        setUpUIElements()
    }

    /**
     * Runs from the constructor and again after each non-null remote-properties emission, so every
     * step either replaces a value or keeps the current one.
     */
    private fun setUpUIElements() {
        val emailValidationMessage = gravitySiteProperties.getString("errors.valid_email")
        // Replaces the whole rule set, so a rerun swaps in the newly loaded error message rather
        // than adding a second rule.
        formItemEmail.viewModel.validationRules = setOf(ValidationRule.EmailValidationRule(emailValidationMessage))
        resetDetailsMessageView.viewModel.radius = 0f
        btnCancel.viewModel.style = ButtonStyle(ButtonEmphasis.LOW)
        btnStartAgain.viewModel.style = ButtonStyle(ButtonEmphasis.LOW)
        // Keeps any existing state and falls back to InputEmailState only when none is set, so a
        // rerun after remote properties load does not reset the confirmation step.
        viewModel.state = viewModel.state ?: InputEmailState
        // Start again returns to the email-entry step. The same email field and its rules are
        // reused.
        btnStartAgain.setOnClickListener {
            viewModel.state = InputEmailState
        }
        btnResetPassword.viewModel.style = ButtonStyle(ButtonEmphasis.HIGH)
    }

    /**
     * Public so that a host whose context is not a LifecycleOwner can attach observers later.
     */
    public override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        with(viewModel) {
            remoteSitePropertiesLiveData.observe(lifecycleOwner,
                    Observer {
                        // Fetched again before the null check, so even a null emission reassigns
                        // the instance, though only a non-null one loads remote values and
                        // restyles.
                        gravitySiteProperties = GravitySiteProperties.getInstance(context)
                        it?.run {
                            gravitySiteProperties.setRemoteSiteProperties(it)
                            setUpUIElements()
                        }
                    }
            )
        }
    }

    /**
     * Text lookups happen inside each branch, so a property change only appears on the next state
     * emission.
     */
    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        with(viewModel) {
            stateLiveData.observe(lifecycleOwner,
                    Observer { it ->
                        when (it) {
                            is InputEmailState -> {
                                llEnterEmail.visibility = VISIBLE
                                llDetailsSent.visibility = GONE
                                labelTitle.text = gravitySiteProperties.getString("account.login.passwordreset.title")

                                forgotPasswordInstructions.text = gravitySiteProperties.getString("account.login.forgottenPassword.instructions.text")
                                // The first element is the localized email field name; the second
                                // is passed through unchanged.
                                formItemEmail.viewModel.field = Pair(gravitySiteProperties.getString("form.fieldname.email"), true)
                                formItemEmail.viewModel.inputFieldType = InputField.Type.EMAIL
                                btnResetPassword.text = gravitySiteProperties.getString("account.login.forgottenpassword.button.submit.text")
                                btnCancel.text = gravitySiteProperties.getString("account.login.forgottenpassword.button.cancel")
                            }
                            is ResetDetailsSent -> {
                                llEnterEmail.visibility = GONE
                                llDetailsSent.visibility = VISIBLE
                                labelTitle.text = gravitySiteProperties.getString("account.login.passwordreset.success.title")

                                val emailSummary = gravitySiteProperties.getString("account.login.passwordreset.success.summary")
                                resetDetailsNotReceived.text = gravitySiteProperties.getString("account.login.passwordreset.notreceived.title")
                                // The success summary text and the submitted email from
                                // ResetDetailsSent are handed together to the message view.
                                resetDetailsMessageView.viewModel.state = MessageViewType.Success(emailSummary, it.email)

                                // The bullet lines come from a string-array property. Each entry
                                // becomes one item in the list.
                                val bulletedListItems = gravitySiteProperties.getStringArray("account.login.sociallink.notreceived.bullets")
                                badTokenNotReceivedBulletedList.viewModel.state = BulletListViewState(strings = bulletedListItems)
                                btnStartAgain.text = gravitySiteProperties.getString("account.login.passwordreset.notreceived.cta")
                            }
                        }
                    }
            )
        }
    }
}
