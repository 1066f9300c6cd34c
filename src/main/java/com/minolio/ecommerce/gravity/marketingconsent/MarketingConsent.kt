/*
 * Form field view for a marketing consent question, inflated with a label, a bullet list, an
 * option group and a message. An Active state fills the bullets and one radio option per choice.
 * An Error state shows a text from the site properties. Picking an option stores that choice's
 * server value as inputValue, which validateField checks, and hides any error. Construction throws
 * unless the context is a LifecycleOwner.
 */
package com.minolio.ecommerce.gravity.marketingconsent

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.bulletList.BulletList
import com.minolio.ecommerce.gravity.bulletList.BulletListViewState
import com.minolio.ecommerce.gravity.common.GLinearLayout
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.LifecycleOwnerNotFoundException
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.label.Label
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.option.Option
import com.minolio.ecommerce.gravity.option.OptionViewState
import com.minolio.ecommerce.gravity.messaging.MessageViewType

/** The marketing consent question of a form: one option must be chosen when the field is required. */
class MarketingConsent(context: Context, attrs: AttributeSet?) :
    GLinearLayout<MarketingConsentViewState, MarketingConsentViewModel>(context, attrs),
    FormField<MarketingConsentViewState, MarketingConsentViewModel> {

    override val viewModel = MarketingConsentViewModel()
    private val label: Label
    private val bullets: BulletList
    private val option: Option
    private val message: MessageView
    /**
     * Choices from the last Active state, kept so a selected display text can be mapped back to
     * its option value.
     */
    private var options: List<MarketingConsentData> = emptyList()

    init {
        orientation = VERTICAL
        inflate(context, R.layout.marketing_consent, this)
        label = findViewById(R.id.label)
        bullets = findViewById(R.id.bullet_list)
        option = findViewById(R.id.option)
        message = findViewById(R.id.message_view)
        // Throws LifecycleOwnerNotFoundException during construction when the context is not a
        // LifecycleOwner, whereas Button and DynamicForm simply skip observing.
        onLifecycleOwnerAttached(context as? LifecycleOwner ?: throw LifecycleOwnerNotFoundException())
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // The label is refreshed on every state change from the view model's label and isRequired.
        // Those must therefore be set before the state, as DynamicForm does.
        viewModel.stateLiveData.observe(lifecycleOwner, Observer { state ->
            label.viewModel.setLabelText(viewModel.label, viewModel.isRequired)
            when (state) {
                is MarketingConsentViewState.Active -> {
                    // Later selection lookups use these options; an Active state with no choices
                    // leaves nothing to select.
                    options = state.optionsData
                    bullets.viewModel.state = BulletListViewState(strings = state.bulletList)
                    option.viewModel.state = OptionViewState.RadioGroupState(options.map { it.text })
                    message.viewModel.state = MessageViewType.Hidden
                }
                // The error text is read from the shared properties each time, so remote values
                // set earlier apply; the options are left unchanged.
                MarketingConsentViewState.Error -> message.viewModel.state = MessageViewType.Error(
                    GravitySiteProperties.getInstance(context).getString("form.marketingConsent.error")
                )
                else -> message.viewModel.state = MessageViewType.Hidden
            }
        })
        // Selection is matched by display text, so the first choice with that text wins. No
        // selection, or a text not found, sets inputValue to an empty string.
        option.viewModel.selectedOptionLiveData.observe(lifecycleOwner, Observer { selected ->
            viewModel.inputValue = options.firstOrNull { it.text == selected?.text }?.option ?: ""
            // An empty value leaves a shown error in place; only a real choice clears it.
            if (viewModel.inputValue.isNotEmpty()) message.viewModel.state = MessageViewType.Hidden
        })
    }
}
