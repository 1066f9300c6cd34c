/*
 * Builds a vertical pair of FormItem views, a main entry and a confirmation entry, and keeps a
 * composite ConfirmableFormItemViewModel in step with them. Configuration flows down through
 * LiveData: labels, validation rules, input type and remote site properties set on the composite
 * view model are observed and pushed into the child view models. Child state and input values flow
 * back up to set the composite state and inputValue. The composite inputValue holds a text only
 * while both entries are non-blank and match, and is empty otherwise. Validation starts from the
 * view model, which calls validateChildren here through the delegate that init registers.
 */
package com.minolio.ecommerce.gravity.formItem.confirmable

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.LifecycleOwnerNotFoundException
import com.minolio.ecommerce.gravity.common.dpToPixel
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.FormItemViewState
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.inputField.InputFieldViewState

/**
 * Implements the view model's validation delegate itself, so validateField on the view model ends
 * up in validateChildren below.
 */
class ConfirmableFormItem(context: Context, attrs: AttributeSet?) :
    ConfirmableValidationDelegate,
    LinearLayout(context, attrs),
    FormField<ConfirmableFormItemViewState, ConfirmableFormItemViewModel> {

    private lateinit var mainField: FormItem
    private lateinit var confirmationField: FormItem
    /**
     * A shared instance obtained from the context; it supplies the mismatch error suffix and
     * receives remote site properties forwarded by an observer.
     */
    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)
    override val viewModel: ConfirmableFormItemViewModel = ConfirmableFormItemViewModel()
    /**
     * Reports vertical whatever setOrientation was given, so the two fields always stack.
     */
    override fun getOrientation(): Int
        = LinearLayout.VERTICAL

    /**
     * Order matters here: the delegate and both children must exist before attributes write
     * view-model state and before observers are registered, because the observers reach into
     * mainField and confirmationField.
     */
    init {
        // Set validation delegate
        viewModel.validationDelegate = this

        // Set Orientation
        this.setOrientation(LinearLayout.VERTICAL)

        // Add Confirmation Fields
        mainField = FormItem(context, null)
        this.addView(mainField)
        confirmationField = FormItem(context, null)
        this.addView(confirmationField)

        // Add spacing (16dp) between the two fields
        val layoutParams = confirmationField.layoutParams as LayoutParams
        // The params are read after addView, so they are the LinearLayout params that the cast
        // expects; dpToPixel's result is truncated to whole pixels.
        layoutParams.setMargins(0, dpToPixel(16f, resources).toInt(), 0, 0)

        if (attrs != null) {
            val attrArr = context.obtainStyledAttributes(attrs, R.styleable.ConfirmableFormItem)
            val mainFieldLabelText =
                attrArr.getString(R.styleable.ConfirmableFormItem_main_field_text)
            val confirmationFieldLabelText =
                attrArr.getString(R.styleable.ConfirmableFormItem_confirmation_field_text)
            if (mainFieldLabelText != null) {
                viewModel.mainFieldLabelText = mainFieldLabelText
                // Either label attribute on its own moves the composite state to Active, and the
                // state observer then copies both labels into the children.
                viewModel.state = ConfirmableFormItemViewState.Active
            }
            if (confirmationFieldLabelText != null) {
                viewModel.confirmationFieldLabelText = confirmationFieldLabelText
                viewModel.state = ConfirmableFormItemViewState.Active
            }
            // The TypedArray goes back to the shared pool, so it must not be read after this.
            attrArr.recycle()
        }

        if (!isInEditMode) {
            // Inflating with a context that is not a LifecycleOwner, such as the application
            // context, throws here; the layout editor preview skips this branch.
            val lifecycleOwner = (context as? LifecycleOwner) ?: throw LifecycleOwnerNotFoundException()
            // Values set from attributes above still reach the children, because LiveData hands
            // its latest value to a new observer once the owner is active.
            onLifecycleOwnerAttached(lifecycleOwner)
        }

        // Confirmation Field onTextChanged
        confirmationField.inputField.removeTextChangedListeners()
        confirmationField.inputField.addTextChangedListener(object : TextWatcher {
            // To listen for text changes, and set ViewModel data.
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val stringVal = s.toString()
                // Check if string val has changed to avoid running into stack overflow errors.
                if (confirmationField.viewModel.inputValue == stringVal) return

                // Set Input Value
                confirmationField.viewModel.inputValue = stringVal

                // If the state is in an error, check if the input fields are equal and clear error.
                if (confirmationField.viewModel.state is FormItemViewState.Error) {
                    validateConfirmationField()
                }

                // Password-type fields keep their current compound drawables; only other types get
                // the clear icon toggled.
                val fieldType = confirmationField.inputField.inputType

                // Update Drawable to fit state of field.
                if (s == null || fieldType == InputField.Type.PASSWORD.value) return
                if (s.isNotBlank()) {
                    // If the string isn't blank show clearText icon.
                    val clearIcon = resources.getDrawable(R.drawable.ic_clear_text_field, context.theme)
                    // setCompoundDrawables draws using the drawable's own bounds, so without
                    // setBounds the icon would have zero size.
                    clearIcon.setBounds(0, 0, clearIcon.intrinsicWidth, clearIcon.intrinsicHeight)
                    confirmationField.inputField
                        .setCompoundDrawables(null, null, clearIcon, null)
                } else {
                    // If the string is blank remove all drawables.
                    confirmationField.inputField.setCompoundDrawables(null, null, null, null)
                }
            }
        })

        // Set on Focus Listeners to keep inputField in sync with state.
        confirmationField.inputField.onFocusChangeListener =
            OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!isEnabled) {
                    // While the view is disabled, any focus change, whether gained or lost, forces
                    // the Disabled state.
                    confirmationField.viewModel.state = FormItemViewState.Disabled
                    return@OnFocusChangeListener
                }
                if (hasFocus) {
                    // Focus field if focused.
                    confirmationField.inputField.viewModel.state = InputFieldViewState.Focused
                } else {
                    // On blur the state first reflects whether the field is empty, and then
                    // validateConfirmationField may replace it with an Error if the texts differ.
                    if (confirmationField.viewModel.inputValue.isEmpty())
                        confirmationField.viewModel.state = FormItemViewState.Inactive
                    else confirmationField.viewModel.state = FormItemViewState.Active
                    validateConfirmationField()
                }
            }
    }

    /**
     * Each call adds new observer lambdas bound to lifecycleOwner, so calling this more than once
     * would register duplicates.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {

        // Observe ConfirmableFormItem State
        observeStateLiveData(lifecycleOwner)

        // Observe Confirm Input Field Data
        observeConfirmationFieldInputValueLiveData(lifecycleOwner)

        // Observe MainField State
        observeMainFieldStateLiveData(lifecycleOwner)

        // Observe ValidationSet
        observeValidationSetLiveData(lifecycleOwner)

        // Observe Label Text
        observeMainFieldLabelTextLiveData(lifecycleOwner)
        observeConfirmableFieldLabelTextLiveData(lifecycleOwner)

        // Observe Input Field Type
        observeInputFieldTypeLiveData(lifecycleOwner)

        // Observe Remote Site Properties Data
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, Observer {
            // Null maps are ignored; otherwise the same map goes to the shared properties and to
            // both children.
            if (it == null) return@Observer
            gravitySiteProperties.setRemoteSiteProperties(it)
            mainField.viewModel.remoteSiteProperties = it
            confirmationField.viewModel.remoteSiteProperties = it
        })
    }

    /**
     * The main field is validated first so that its valid flag is current when the confirmation is
     * compared with it. The result is true only if both flags are true, and an invalid main field
     * makes the confirmation count as valid.
     */
    override fun validateChildren(): Boolean {
        // validate mainField and update state.
        mainField.viewModel.validateField()

        // Validate confirmation field against the main field.
        validateConfirmationField()

        // return if both pass validation
        return (mainField.viewModel.valid and confirmationField.viewModel.valid)
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        this.viewModel.stateLiveData.observe(lifecycleOwner, Observer {
            // Any non-null state change pushes both labels back into the children, which is how
            // labels read from XML reach them.
            if (it == null) return@Observer

            // Error formatting is handled by validation.
            mainField.viewModel.field = Pair(viewModel.mainFieldLabelText, true)
            confirmationField.viewModel.field = Pair(viewModel.confirmationFieldLabelText, true)
        })
    }

    private fun observeConfirmationFieldInputValueLiveData(lifecycleOwner: LifecycleOwner) {
        confirmationField.viewModel.getInputValueLiveData().observe(lifecycleOwner, Observer {
            if (it.isNullOrBlank()) return@Observer
            // The confirmation text is passed first here, so on a case-insensitive match the
            // composite value keeps the confirmation's casing. The main-state observer passes the
            // main text first instead.
            setInputValueIfFieldsMatch(it, mainField.viewModel.inputValue)
        })
    }

    private fun observeMainFieldStateLiveData(lifecycleOwner: LifecycleOwner) {
        // Only Active and Error are mirrored into the composite state, and setting it also fires
        // the state observer, which reapplies the labels. The match check runs for every
        // main-field state.
        mainField.viewModel.getStateLiveData().observe(lifecycleOwner, Observer {
            when (it) {
                is FormItemViewState.Active -> {
                    viewModel.state = ConfirmableFormItemViewState.Active
                }
                is FormItemViewState.Error -> {
                    viewModel.state = ConfirmableFormItemViewState.Error(it.error)
                }
                else -> {}
            }
            // Check for inputValue to set.
            setInputValueIfFieldsMatch(
                mainField.viewModel.inputValue,
                confirmationField.viewModel.inputValue
            )
        })
    }

    private fun observeMainFieldLabelTextLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.mainFieldLabelTextLiveData.observe(lifecycleOwner, Observer {
            mainField.viewModel.field = Pair(it, true)
        })
    }

    private fun observeConfirmableFieldLabelTextLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.confirmableFieldLabelTextLiveData.observe(lifecycleOwner, Observer {
            confirmationField.viewModel.field = Pair(it, true)
        })
    }

    private fun observeValidationSetLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.validationRuleLiveData.observe(lifecycleOwner, Observer {
            // Rules apply only to the main field; the confirmation field is checked only for
            // equality with it.
            mainField.viewModel.validationRules = it
        })
    }

    private fun observeInputFieldTypeLiveData(lifecyleOwner: LifecycleOwner) {
        viewModel.inputTypeLiveData.observe(lifecyleOwner, Observer {
            // Both fields always share one input type, so masking and case rules stay the same for
            // the pair.
            mainField.viewModel.inputFieldType = it
            confirmationField.viewModel.inputFieldType = it
        })
    }

    /**
     * Case is ignored unless the type is PASSWORD, and a null type also ignores case. For example,
     * "Abc" and "abc" store "Abc" for a non-password type but "" for PASSWORD, while two blank
     * inputs store "" because they fail the blank checks.
     */
    private fun setInputValueIfFieldsMatch(input1: String?, input2: String?) {
        // Check if the two fields have matching values and set ViewModel data to match.
        val field1IsNotBlank = !input1.isNullOrBlank()
        val field2IsNotBlank = !input2.isNullOrBlank()
        // Verify both fields are filled and match.
        if (!(input1.equals(input2, ignoreCase = (viewModel.inputFieldType != InputField.Type.PASSWORD)) &&
                    field1IsNotBlank && field2IsNotBlank)
        ) {
            // Reached whenever either text is blank or the texts differ, so a partial or
            // mismatched pair never leaves an earlier matched value behind.
            viewModel.inputValue = ""
        } else {
            // Set ViewModel inputValue from main field.
            viewModel.inputValue = input1!!
        }
    }

    private fun validateConfirmationField() {
        // While the main field is invalid, the confirmation is reported valid, so only the main
        // field's failure counts in validateChildren.
        if (mainField.viewModel.valid) {
            // Set confirmationField state based on if they're equal or not checking between fields.
            // Case sensitive check if the formItem is masked.
            if (confirmationField.viewModel.inputValue
                    .equals(
                        mainField.viewModel.inputValue,
                        ignoreCase = (viewModel.inputFieldType != InputField.Type.PASSWORD)
                    )
            ) {
                // A match only sets valid; the current state, including any Error, is left as it
                // is.
                confirmationField.viewModel.valid = true
                return
            } else {
                // Show an error built from the main field's label and the configured suffix.
                if (mainField.viewModel.field != null) {
                    // For a main label of "  Email", the text becomes "Email" followed by a space
                    // and the suffix string from the site properties.
                    val error = StringBuilder()
                        .append(viewModel.mainFieldLabelText.trimStart())
                        .append(" ")
                        .append(gravitySiteProperties.getString("formitem.confirmable.error.suffix"))
                        .toString()
                    confirmationField.viewModel.state = FormItemViewState.Error(error)
                }
                // Marked invalid even when no error text was shown because the main field had no
                // field value.
                confirmationField.viewModel.valid = false
            }
        } else {
            confirmationField.viewModel.valid = true
        }
    }
}
