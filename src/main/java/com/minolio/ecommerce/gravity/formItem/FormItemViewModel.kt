/*
 * Holds the state of one dynamic form field as a set of LiveData streams and validates its current
 * input. Each observable property reads straight from its MutableLiveData, and its setter also
 * stores the value there. A view observing the getXxxLiveData() accessors therefore sees every
 * assignment, and a read returns the last value pushed rather than the backing field. Values are
 * written with LiveData setValue, so property writes belong on the main thread. validateField()
 * judges inputValue against field and validationRules, then writes state and valid for observers
 * to pick up.
 */
package com.minolio.ecommerce.gravity.formItem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.dropdown.DropDownViewState
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldViewModel
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.option.OptionViewState
import com.minolio.ecommerce.gravity.validation.ValidationRule
import com.minolio.ecommerce.gravity.validation.Validator

class FormItemViewModel(
    private val gravitySiteProperties: GravitySiteProperties
) : FormFieldViewModel<FormItemViewState> {
    /**
     * Stays without a value until state is first assigned, so observers of getStateLiveData()
     * receive nothing before that.
     */
    private val stateLiveData = MutableLiveData<FormItemViewState>()
    private val inputValueLiveData = MutableLiveData<String>()
    private val inputValidationRulesLiveData = MutableLiveData<Set<ValidationRule>>()
    private val helperTextLiveData = MutableLiveData<String>()
    private val dropDownListData = MutableLiveData<List<String>>()
    private val dropDownStateLiveData = MutableLiveData<DropDownViewState>()
    private val optionViewStateLiveData = MutableLiveData<OptionViewState>()
    private val optionTintColorLiveData = MutableLiveData<Int>()
    private val fieldLiveData = MutableLiveData<Pair<String, Boolean>>()
    private val inputFieldTypeLiveData = MutableLiveData<InputField.Type>()
    private val validLiveData = MutableLiveData<Boolean>()
    private val nameLiveData = MutableLiveData<String>()
    private val remoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    /**
     * The getter ignores the backing field and falls back to an empty string while nameLiveData
     * has no value; the other observable properties below read from their LiveData the same way.
     */
    override var name: String = ""
        get() = nameLiveData.value ?: ""
        set(value) {
            field = value
            nameLiveData.value = value
        }

    /**
     * Plain property with no LiveData behind it; validateField() does not read it and takes
     * requiredness from field.second instead.
     */
    override var isRequired: Boolean = false

    var valid: Boolean = false
        get() = validLiveData.value ?: false
        set(value) {
            field = value
            validLiveData.value = value
        }

    override var inputValue: String = ""
        get() = inputValueLiveData.value ?: ""
        set(value) {
            field = value
            inputValueLiveData.value = value
        }

    var helperText: String? = null
        get() = helperTextLiveData.value
        set(value) {
            field = value
            helperTextLiveData.value = field
        }

    var validationRules: Set<ValidationRule>? = null
        get() = inputValidationRulesLiveData.value
        set(value) {
            field = value
            inputValidationRulesLiveData.value = field
        }

    var dropDownListValue: List<String>? = null
        get() = dropDownListData.value
        set(value) {
            field = value
            dropDownListData.value = field
        }

    var dropDownStateData: DropDownViewState? = null
        get() = dropDownStateLiveData.value
        set(value) {
            field = value
            dropDownStateLiveData.value = field
        }

    var optionState: OptionViewState? = null
        get() = optionViewStateLiveData.value
        set(value) {
            field = value
            optionViewStateLiveData.value = field
        }

    var optionTintColor: Int? = null
        get() = optionTintColorLiveData.value
        set(value) {
            field = value
            optionTintColorLiveData.value = field
        }

    /**
     * The first component is the label put, trimmed, into the required-field message; the second
     * marks the field as required when the input is empty.
     */
    var field: Pair<String, Boolean>? = null
        get() = fieldLiveData.value
        set(value) {
            field = value
            fieldLiveData.value = field
        }

    var inputFieldType: InputField.Type? = null
        get() = inputFieldTypeLiveData.value
        set(value) {
            field = value
            inputFieldTypeLiveData.value = field
        }

    override var state: FormItemViewState? = null
        get() = stateLiveData.value
        set(value) {
            field = value
            stateLiveData.value = field
        }

    override var remoteSiteProperties: Map<String, String>? = null
        get() = remoteSitePropertiesLiveData.value
        set(value) {
            field = value
            remoteSitePropertiesLiveData.value = field
        }

    /**
     * Read-only views of the backing streams for observers; writes go through the properties
     * above.
     */
    fun getValidationRuleLiveData(): LiveData<Set<ValidationRule>> = inputValidationRulesLiveData
    fun getStateLiveData(): LiveData<FormItemViewState> = stateLiveData
    fun getInputValueLiveData(): LiveData<String> = inputValueLiveData
    fun getHelperTextLiveData(): LiveData<String> = helperTextLiveData
    fun getDropDownListLiveData(): LiveData<List<String>> = dropDownListData
    fun getDropDownViewState(): LiveData<DropDownViewState> = dropDownStateLiveData
    fun getOptionStateLiveData(): LiveData<OptionViewState> = optionViewStateLiveData
    fun getOptionButtonTintColor(): LiveData<Int> = optionTintColorLiveData
    fun getFieldLiveData(): LiveData<Pair<String, Boolean>> = fieldLiveData
    fun getInputTypeLiveData(): LiveData<InputField.Type> = inputFieldTypeLiveData
    fun getValidLiveData(): LiveData<Boolean> = validLiveData

    fun getNameLiveData(): LiveData<String> = nameLiveData

    /**
     * Returns whether inputValue passes and mirrors that into valid. Example: inputValue "" with
     * field (" Email ", true) posts an Error built from the required-field template with path
     * "Email" and returns false; inputValue "abc" with validationRules null re-posts the current
     * state and returns true.
     */
    override fun validateField(): Boolean {
        return if (inputValue == "") {
            // An empty value only fails when the field is marked as required
            if (field != null && field!!.second) {
                field?.let {
                    // The localized message comes from gravitySiteProperties, and the map supplies
                    // the replacement for the ${path} placeholder.
                    state = FormItemViewState.Error(
                        gravitySiteProperties.getString(
                            "general.form.input.validation.required",
                            linkedMapOf("\${path}" to it.first.trim())
                        )
                    )
                    valid = false
                }
                false
            } else {
                // The self-assignment re-posts the current state so observers are notified again;
                // it does not clear an earlier Error.
                state = state
                valid = true
                true
            }
        } else {
            // Any non-null rule set, even an empty one, goes to Validator; null falls through to
            // the run branch below.
            validationRules?.let {
                when (val result = Validator.validate(inputValue, it)) {
                    is Validator.Response.Success -> {
                        // Success only updates valid; an Error posted by an earlier failure stays
                        // in state.
                        valid = true
                        true
                    }

                    is Validator.Response.Failure -> {
                        // Only one message is shown, the value of the first entry in the errors
                        // map's iteration order; first() throws NoSuchElementException if errors
                        // is empty.
                        state = FormItemViewState.Error(result.errors.entries.first().value)
                        valid = false
                        false
                    }
                }
            } ?: run {
                // Same outcome as an empty optional field: the current state is re-posted and the
                // field counts as valid.
                state = state
                valid = true
                true
            }
        }
    }

    fun getRemoteSitePropertiesLiveData(): LiveData<Map<String, String>> = remoteSitePropertiesLiveData
}
