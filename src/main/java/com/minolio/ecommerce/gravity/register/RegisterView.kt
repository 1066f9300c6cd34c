/*
 * Builds the registration screen as a scrolling view. It inflates the register layout, binds its
 * child views and keeps them in step with LiveData from its own RegisterViewModel. When the
 * context is a LifecycleOwner, four observers are registered. One applies a whole
 * RegisterViewState, one shows message-view states, one pushes remote site properties into the
 * form, social container and labels, and one turns keywords in the terms text into clickable
 * links. Several observers write the same views, such as the title, button text and terms text, so
 * whichever emission arrives last decides what is shown.
 */
package com.minolio.ecommerce.gravity.register

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GScrollView
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.dynamicForm.DynamicForm
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.socialContainer.SocialContainer

import java.util.regex.Pattern

import com.minolio.ecommerce.gravity.messaging.MessageViewType

class RegisterView(context: Context, attributeSet: AttributeSet?) :
    GScrollView<RegisterViewState, RegisterViewModel>(context, attributeSet) {
    /**
     * Created per view instance; every LiveData observed below comes from this model.
     */
    override val viewModel: RegisterViewModel = RegisterViewModel()
    /**
     * Shared instance looked up once in init; remote properties are stored into it before labels
     * are read back from it.
     */
    private val gravitySiteProperties: GravitySiteProperties
    lateinit var messageView: MessageView
    private lateinit var title: TextView
    /**
     * Assigned in init from the same view id as socialLoginTitle, so both fields point at one
     * TextView.
     */
    val registerWithSocialLoginTitle: TextView
    /**
     * Same view as dynamicFormTitle, since both are found by register_dynamic_form_title.
     */
    val registerDynamicFormTitle: TextView
    private lateinit var socialLoginTitle: TextView
    private lateinit var dynamicFormTitle: TextView
    lateinit var dynamicForm: DynamicForm
    private lateinit var tsAndCs: TextView
    lateinit var signUp: Button
    lateinit var socialContainer: SocialContainer

    init {
        gravitySiteProperties = GravitySiteProperties.getInstance(context)
        // Observers are attached only when the context itself is a LifecycleOwner; with any other
        // context this block registers none of them.
        if (context is LifecycleOwner) onLifecycleOwnerAttached(context)
        // Inflates into this view as parent, so the findViewById calls below search the inflated
        // children.
        View.inflate(context, R.layout.register, this)
        isVerticalScrollBarEnabled = false
        messageView = findViewById(R.id.register_message_view)
        title = findViewById(R.id.register_title)
        registerWithSocialLoginTitle = findViewById(R.id.register_social_login_title)
        registerDynamicFormTitle = findViewById(R.id.register_dynamic_form_title)
        socialLoginTitle = findViewById(R.id.register_social_login_title)
        dynamicFormTitle = findViewById(R.id.register_dynamic_form_title)
        dynamicForm = findViewById(R.id.register_dynamic_form)
        tsAndCs = findViewById(R.id.register_ts_and_cs)
        // Starts with the default terms text and its fixed styled ranges until state or spannable
        // pairs replace it.
        tsAndCs.text = tsAndCs()
        signUp = findViewById(R.id.register_button)
        socialContainer = findViewById(R.id.social_container)
        initialSetup()
    }

    private fun initialSetup() {
        tsAndCs.text = tsAndCs()
        tsAndCs.movementMethod = LinkMovementMethod.getInstance()
        socialContainer = findViewById(R.id.social_container)
        // The sign-up button is given high emphasis before any state arrives; setup applies the
        // same style again on each state.
        signUp.viewModel.setStyle(ButtonStyle(ButtonEmphasis.HIGH))
        // Hidden until messageViewLiveData emits a different state.
        messageView.viewModel.state = MessageViewType.Hidden
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
        observeMessageViewLiveData(lifecycleOwner)
        observeSpannablePairLiveData(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        // Null emissions are ignored; a non-null value reaches the singleton, the form and the
        // social container before any label is set.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, Observer {
            if (it != null) {
                gravitySiteProperties.setRemoteSiteProperties(it)
                dynamicForm.viewModel.remoteSiteProperties = it
                socialContainer.viewModel.remoteSiteProperties = it
                // These four labels overwrite whatever setup last wrote into the title, social
                // title, form title and button.
                title.text = GravitySiteProperties.getInstance(context).getString("account.register.title.text")
                registerWithSocialLoginTitle.text =
                    GravitySiteProperties.getInstance(context).getString("account.newaccount.createaccountform.customer.signup.with.text")
                registerDynamicFormTitle.text = GravitySiteProperties.getInstance(context).getString("account.register.form.title.text")
                signUp.text = GravitySiteProperties.getInstance(context).getString("account.login.button.register.text")
            }
        })
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.stateLiveData.observe(lifecycleOwner, Observer {
            // Null states are skipped, leaving the current content on screen.
            it?.let { setup(it) }
        })
    }

    private fun observeMessageViewLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.messageViewLiveData.observe(lifecycleOwner, Observer {
            it?.let { messageView.viewModel.state = it }
        })
    }

    private fun observeSpannablePairLiveData(lifecycleOwner: LifecycleOwner) {
        // The pair's first item is the full terms text and its second is the list of keywords to
        // link.
        viewModel.spannablePairLiveData.observe(lifecycleOwner, Observer {
            it?.let { pair ->
                val spannableString = SpannableString(pair.first)
                for (data in pair.second) {
                    // Only the first occurrence of each keyword is linked.
                    val spanPositions = getSpanPositions(data.keyword, pair.first)
                    // A keyword missing from the text gets no span
                    if (spanPositions.size < 2) continue
                    // Click, underline and bold share one range; for the text "Read our Terms" and
                    // keyword "Terms" the positions are [9, 14]. Clicks only reach the span
                    // because initialSetup sets LinkMovementMethod on this TextView.
                    spannableString.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The handler gets the entry's url, and its returned String is
                                // discarded.
                                data.function.invoke(data.url)
                            }
                        },
                        spanPositions[0],
                        spanPositions[1],
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(UnderlineSpan(), spanPositions[0], spanPositions[1], SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), spanPositions[0], spanPositions[1], SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Replaces the whole text, so the default ranges styled by tsAndCs() are dropped.
                tsAndCs.text = spannableString
            }
        })
    }

    private fun getSpanPositions(termsString: String, tcsAndcsString: String): IntArray {
        // Quoting makes regex characters in the keyword match literally.
        val pattern = Pattern.compile(Pattern.quote(termsString))
        val matcher = pattern.matcher(tcsAndcsString)
        return if (matcher.find()) {
            // Returns the start and exclusive end of the first match, or an empty array when there
            // is none.
            intArrayOf(matcher.start(), matcher.end())
        } else intArrayOf()
    }

    /**
     * Applies a full state to every section. It hides the message view each time, so a message
     * shown before a new state is cleared.
     */
    private fun setup(state: RegisterViewState) {
        title.text = state.title.value
        messageView.viewModel.state = MessageViewType.Hidden
        socialLoginTitle.text = state.socialLoginSection.title
        dynamicFormTitle.text = state.formModel.title
        // The form contents are replaced by the state's form model.
        dynamicForm.viewModel.setForm(state.formModel.value)
        tsAndCs.text = state.tsAndCs.value
        signUp.text = state.signUpButton.value
        signUp.viewModel.state = ButtonStyle(ButtonEmphasis.HIGH)
        // Focus is requested only after every field has been written.
        title.requestFocus()
    }

    // Underlines and bolds two fixed character ranges of the default text
    private fun tsAndCs(): SpannableString {
        // The default string must be at least 95 characters long, because setSpan rejects ranges
        // that run past the end of the text.
        val default = resources.getString(R.string.default_ts_and_cs)
        val spannableString = SpannableString(default)
        spannableString.setSpan(UnderlineSpan(), 56, 76, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 56, 76, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(UnderlineSpan(), 81, 95, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 81, 95, SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
