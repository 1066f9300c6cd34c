/*
 * A composite form row that inflates a label, text input, helper text, message view, drop-down and
 * option view, and mirrors a FormItemViewModel's LiveData into them. The constructor registers all
 * observers first, then copies XML attributes into the view model, so attribute values reach the
 * children through the same LiveData paths as later updates. Text and focus listeners push typed
 * text back into the view model and run validation. State emissions are mapped onto the input's
 * InputFieldViewState, while validity emissions decide whether the message view shows an error.
 */
package com.minolio.ecommerce.gravity.formItem

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.LifecycleOwnerNotFoundException
import com.minolio.ecommerce.gravity.common.ViewStateWrapper
import com.minolio.ecommerce.gravity.dropdown.DropDown
import com.minolio.ecommerce.gravity.dropdown.DropDownViewState
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.inputField.InputFieldViewState
import com.minolio.ecommerce.gravity.label.Label
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.option.Option
import com.minolio.ecommerce.gravity.option.OptionViewState
import com.minolio.ecommerce.gravity.validation.ValidationRule
import com.minolio.ecommerce.gravity.messaging.MessageViewType

class FormItem(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), FormField<FormItemViewState, FormItemViewModel> {
    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)
    private val label: Label
    val inputField: InputField
    private val helperText: TextView
    private val message: MessageView
    private val dropDown: DropDown
    private val option: Option
    /**
     * One view model per FormItem, built on the shared site properties singleton; child views are
     * driven through their own viewModel fields, never directly.
     */
    override val viewModel = FormItemViewModel(gravitySiteProperties)

    /**
     * These values match the integers of the display_type XML attribute; TEXT (0) is used when the
     * attribute is absent.
     */
    private enum class Type(val value: Int) {
        TEXT(0x00),
        Dropdown(0x01),
        Option(0x02)
    }

    init {
        inflate(context, R.layout.form_item, this)
        label = findViewById(R.id.label)
        inputField = findViewById(R.id.input_field)
        helperText = findViewById(R.id.helper_text)
        message = findViewById(R.id.message_view)
        dropDown = findViewById(R.id.drop_down)
        option = findViewById(R.id.option)

        // Layout preview has no LifecycleOwner, so observers are skipped there; at runtime a
        // context that is not a LifecycleOwner throws instead.
        if (!isInEditMode) {
            onLifecycleOwnerAttached(context as? LifecycleOwner ?: throw LifecycleOwnerNotFoundException())
        }

        attrs?.let {
            val attributes = context.obtainStyledAttributes(it, R.styleable.FormItem)
            val label = attributes.getString(R.styleable.FormItem_label)
            val required = attributes.getBoolean(R.styleable.FormItem_required, false)
            // A null or blank label becomes an empty string so the label observer never receives a
            // null text; required defaults to false.
            if (label.isNullOrBlank()) {
                viewModel.field = Pair("", required)
            } else {
                viewModel.field = Pair(label, required)
            }
            val inputValue = attributes.getString(R.styleable.FormItem_inputValue)
            val helperText = attributes.getString(R.styleable.FormItem_helperText)

            setDisplayType(attributes.getInt(R.styleable.FormItem_display_type, Type.TEXT.value))

            // The view model value is set before setText, so the TextWatcher fired by setText
            // finds equal values and returns before any validation; a null attribute gives "" on
            // both sides.
            viewModel.inputValue = inputValue ?: ""
            inputField.setText(inputValue)
            viewModel.helperText = helperText
            attributes.recycle()
        }
        // Every item starts Inactive whatever its attributes say; onRestoreInstanceState may
        // replace this later.
        viewModel.state = FormItemViewState.Inactive

        inputField.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val inputValue = text.toString()
                // Only update viewModel inputValue when it actually changes
                if (viewModel.inputValue == inputValue) return
                viewModel.inputValue = inputValue
                // Only validate when current viewModel state is Error, i.e. reactively clearing an existing error.
                if (viewModel.state is FormItemViewState.Error) {
                    viewModel.validateField()
                }
            }

            override fun afterTextChanged(text: Editable?) {}
        })

        inputField.onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // While the item is disabled, any focus change forces Disabled, whatever the focus
                // direction.
                if (!isEnabled) {
                    viewModel.state = FormItemViewState.Disabled
                } else if (hasFocus) {
                    // Gaining focus only changes the child input's state; the item's own state is
                    // untouched, so observeStateLiveData is not triggered.
                    inputField.viewModel.state = InputFieldViewState.Focused
                } else {
                    // On blur, empty text gives Inactive and any text gives Active, e.g. ""
                    // becomes Inactive and "a" becomes Active; validation then runs on the current
                    // value.
                    viewModel.state = if (viewModel.inputValue!!.isEmpty()) FormItemViewState.Inactive else FormItemViewState.Active
                    viewModel.validateField()
                }
            }
        }
    }

    override fun onSaveInstanceState(): ViewStateWrapper {
        // The view model state is stored beside the superclass state so it survives view
        // recreation; the cast requires the current state to be a GViewState.
        return ViewStateWrapper(super.onSaveInstanceState(), viewModel.state as GViewState)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        (state as? ViewStateWrapper)?.let {
            // The state is restored before the superclass state; a Parcelable that is not a
            // ViewStateWrapper is ignored entirely, including its super state.
            viewModel.state = it.state as FormItemViewState
            super.onRestoreInstanceState(it.superState)
        }
    }

    private fun setDisplayType(displayType: Int) {
        // A value other than 0, 1 or 2 changes no visibility, leaving the three views as the
        // layout inflated them.
        if (displayType == Type.TEXT.value) {
            setInputFieldVisible()
        } else if (displayType == Type.Dropdown.value) {
            setDropDownVisible()
        } else if (displayType == Type.Option.value) {
            setOptionVisible()
        }
    }

    private fun setInputFieldVisible() {
        inputField.visibility = VISIBLE
        dropDown.visibility = GONE
        option.visibility = GONE
    }

    private fun setDropDownVisible() {
        dropDown.visibility = VISIBLE
        option.visibility = GONE
        inputField.visibility = GONE
    }

    private fun setOptionVisible() {
        option.visibility = VISIBLE
        dropDown.visibility = GONE
        inputField.visibility = GONE
    }

    /**
     * Called automatically from the constructor when the context is a LifecycleOwner (outside edit mode).
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
        observeInputValueLiveData(lifecycleOwner)
        observeHelperTextLiveData(lifecycleOwner)
        observeValidationRules(lifecycleOwner)
        observeDropDownListLiveData(lifecycleOwner)
        observeDropDownStateLiveData(lifecycleOwner)
        observeOptionLiveState(lifecycleOwner)
        observeFieldLiveData(lifecycleOwner)
        observeInputFieldType(lifecycleOwner)
        observeNameLiveData(lifecycleOwner)
        observeValidityState(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        // Remote properties are written into the shared singleton and handed to the input's and
        // the label's view models; a null emission changes nothing.
        viewModel.getRemoteSitePropertiesLiveData().observe(lifecycleOwner, Observer<Map<String, String>> { remoteSiteProperties ->
            remoteSiteProperties?.let {
                gravitySiteProperties.setRemoteSiteProperties(it)
                inputField.viewModel.remoteSiteProperties = it
                label.viewModel.remoteSiteProperties = it
            }
        })
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getStateLiveData().observe(lifecycleOwner, Observer<FormItemViewState> {
            // The name is copied again on every state emission so the input always carries the
            // current name.
            inputField.viewModel.name = viewModel.name
            when {
                it == FormItemViewState.Disabled -> inputField.viewModel.state = InputFieldViewState.Disabled

                it == FormItemViewState.Inactive -> inputField.viewModel.state = InputFieldViewState.Inactive

                // An Error that arrives while the input has focus keeps the Focused look rather
                // than showing error styling on the field being edited.
                it is FormItemViewState.Error -> if (inputField.hasFocus()) {
                    inputField.viewModel.state = InputFieldViewState.Focused
                } else {
                    inputField.viewModel.state = InputFieldViewState.Error(it.error)
                }

                it == FormItemViewState.Active -> inputField.viewModel.state = InputFieldViewState.Active

                else -> message.viewModel.state = MessageViewType.Hidden

            }
        })
    }

    private fun observeValidityState(lifecycleOwner: LifecycleOwner) {
        viewModel.getValidLiveData().observe(lifecycleOwner, Observer<Boolean> {
            // This branches on the current view model state, not on the emitted boolean: only
            // Error with valid false shows a message, e.g. Error(e) with valid false shows
            // Error(e), and with valid true it shows Hidden.
            when (val state = viewModel.state) {

                FormItemViewState.Disabled -> message.viewModel.state = MessageViewType.Hidden

                FormItemViewState.Inactive -> message.viewModel.state = MessageViewType.Hidden

                is FormItemViewState.Error -> if (viewModel.valid) {
                    message.viewModel.state = MessageViewType.Hidden
                } else {
                    message.viewModel.state = MessageViewType.Error(state.error)
                }

                FormItemViewState.Active -> message.viewModel.state = MessageViewType.Hidden

                else -> message.viewModel.state = MessageViewType.Hidden

            }
        })
    }

    private fun observeValidationRules(lifecycleOwner: LifecycleOwner) {
        viewModel.getValidationRuleLiveData().observe(lifecycleOwner, Observer<Set<ValidationRule>> {
            // Clearing first makes each emission replace the rules instead of adding to them; a
            // null emission leaves the set empty.
            inputField.viewModel.validationRules.clear()
            it?.let {
                inputField.viewModel.validationRules.addAll(it)
            }
        })
    }

    private fun observeInputValueLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getInputValueLiveData().observe(lifecycleOwner, Observer<String> {
            // Calling setText only when the text differs avoids resetting the cursor and
            // re-entering the TextWatcher; null emissions are ignored.
            if (it != null && it != inputField.text.toString()) {
                inputField.setText(it)
            }
        })
    }

    private fun observeHelperTextLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getHelperTextLiveData().observe(lifecycleOwner, Observer<String?> {
            // A null helper text both hides the view and clears its text, so no stale text remains
            // if it is shown again.
            if (it == null) {
                helperText.visibility = View.GONE
                helperText.text = null
                return@Observer
            }
            helperText.text = it
            helperText.visibility = View.VISIBLE
        })
    }

    private fun observeDropDownListLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getDropDownListLiveData().observe(lifecycleOwner, Observer { items ->
            dropDown.viewModel.dropDownList = items
            // Any list emission switches the item to drop-down mode, overriding the display_type
            // attribute.
            setDropDownVisible()
        })
    }

    private fun observeDropDownStateLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getDropDownViewState().observe(lifecycleOwner, Observer<DropDownViewState> {
            dropDown.viewModel.state = it
        })
    }

    private fun observeOptionLiveState(lifecycleOwner: LifecycleOwner) {
        viewModel.getOptionStateLiveData().observe(lifecycleOwner, Observer<OptionViewState> {
            option.viewModel.state = it
            // Any option state emission switches the item to option mode, overriding the
            // display_type attribute.
            setOptionVisible()
        })
    }

    private fun observeFieldLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getFieldLiveData().observe(lifecycleOwner, Observer<Pair<String, Boolean>> {
            it?.let {
                // The Pair holds the label text first and the required flag second, as set in the
                // constructor.
                label.viewModel.setLabelText(it.first, it.second)
            }
        })
    }

    private fun observeInputFieldType(lifecycleOwner: LifecycleOwner) {
        viewModel.getInputTypeLiveData().observe(lifecycleOwner, Observer<InputField.Type> {
            it?.let {
                inputField.viewModel.inputType = it
            }
        })
    }

    private fun observeNameLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getNameLiveData().observe(lifecycleOwner, Observer<String> {
            it?.let {
                inputField.viewModel.name = it
            }
        })
    }
}
