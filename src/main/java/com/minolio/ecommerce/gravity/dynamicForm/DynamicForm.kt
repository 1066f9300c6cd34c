/*
 * Builds a vertical form from the FormModel held in its view model. Each field becomes a
 * MarketingConsent, a ConfirmableFormItem or a FormItem, with its label and validation messages
 * taken from the shared GravitySiteProperties. The whole form is rebuilt from new child views
 * whenever a model arrives and whenever remote site properties arrive. Already shown fields
 * therefore get fresh texts, but their new views start without the previously typed values.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.common.GLinearLayout
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsent
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsentData
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsentViewState
import com.minolio.ecommerce.gravity.validation.ValidationRule

/** A form built from a [FormModel]: one [FormField] child per field, in the model's order. */
class DynamicForm(context: Context, attrs: AttributeSet?) :
    GLinearLayout<DynamicFormViewState, DynamicFormViewModel>(context, attrs) {

    override val viewModel = DynamicFormViewModel()
    /**
     * Process-wide singleton, so remote properties set here also change the texts every other
     * gravity view reads through it.
     */
    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)

    init {
        orientation = VERTICAL
        // Without a LifecycleOwner context nothing is observed, and no form is built until
        // onLifecycleOwnerAttached is called.
        if (context is LifecycleOwner) onLifecycleOwnerAttached(context)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        viewModel.formLiveData.observe(lifecycleOwner, Observer { it?.let(::build) })
        // Stores the properties in the singleton first, then rebuilds the current form, if any, so
        // labels and messages use them. Before a form is set, only the store happens.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, Observer { properties ->
            properties ?: return@Observer
            gravitySiteProperties.setRemoteSiteProperties(properties)
            viewModel.formLiveData.value?.let(::build)
        })
    }

    private fun build(form: FormModel) {
        // Clears old children first so repeated builds never duplicate fields.
        removeAllViews()
        form.fields.forEach { addView(createField(it)) }
    }

    private fun createField(field: FormFieldModel): View {
        // Reads the label from key form.fieldname.<name>, e.g. form.fieldname.email. A missing key
        // yields an empty string, so the raw field name is shown.
        val label = gravitySiteProperties.getString("form.fieldname.${field.name}").ifEmpty { field.name }
        // Marketing consent fields skip input types and validators. Each option's text comes from
        // form.marketingConsent.<option>, falling back to the option itself. A null options list
        // gives no choices. Bullets come from form.marketingConsent.bullets.
        if (field.type == MARKETING_CONSENT) {
            return MarketingConsent(context, null).apply {
                viewModel.name = field.name
                viewModel.isRequired = field.isRequired
                viewModel.label = label
                viewModel.state = MarketingConsentViewState.Active(
                    field.options.orEmpty().map { MarketingConsentData(it, gravitySiteProperties.getString("form.marketingConsent.$it").ifEmpty { it }) },
                    gravitySiteProperties.getStringArray("form.marketingConsent.bullets")
                )
            }
        }
        // The field type is matched by name against InputField.Type; any type without a match
        // falls back to TEXT.
        val type = InputField.Type.values().firstOrNull { it.name == field.type } ?: InputField.Type.TEXT
        // Rules are kept in validator order. Names that fromName does not know return null and are
        // dropped.
        val rules = field.validators.mapNotNullTo(LinkedHashSet()) { validator ->
            val message = gravitySiteProperties.getString(
                "general.form.input.validation.${validator.name.lowercase()}",
                linkedMapOf("\${path}" to label, "\${argument}" to (validator.argument ?: ""))
            )
            // Each message comes from general.form.input.validation.<lowercased name> with its
            // placeholders filled in. For example, MIN_LENGTH with argument 8 on label Password
            // reads key general.form.input.validation.min_length and replaces ${path} with
            // Password and ${argument} with 8. A null argument becomes an empty string.
            ValidationRule.fromName(validator.name, validator.argument, message)
        }
        // Confirmable fields get a confirmation label from form.fieldname.confirm, with ${path}
        // set to the label with its first letter lowercased, so Email becomes email.
        if (field.confirmable) {
            return ConfirmableFormItem(context, null).apply {
                viewModel.name = field.name
                viewModel.isRequired = field.isRequired
                viewModel.mainFieldLabelText = label
                viewModel.confirmationFieldLabelText = gravitySiteProperties.getString(
                    "form.fieldname.confirm", linkedMapOf("\${path}" to label.replaceFirstChar { it.lowercase() })
                )
                viewModel.inputFieldType = type
                viewModel.validationRules = rules
            }
        }
        // Every other field becomes a single FormItem whose field pair is the label and whether it
        // is required.
        return FormItem(context, null).apply {
            viewModel.name = field.name
            viewModel.isRequired = field.isRequired
            viewModel.field = Pair(label, field.isRequired)
            viewModel.inputFieldType = type
            viewModel.validationRules = rules
        }
    }

    companion object {
        /**
         * Compared with the field's type string before any InputField type lookup.
         */
        private const val MARKETING_CONSENT = "MARKETING_CONSENT"
    }
}
