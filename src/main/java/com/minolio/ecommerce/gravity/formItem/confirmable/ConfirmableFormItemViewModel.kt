/*
 * Holds the composite field's labels, rules, state, value, input type and remote properties as
 * MutableLiveData so the view can observe them. Each property getter reads the LiveData value, and
 * each setter writes both the backing field and the LiveData, so every assignment notifies
 * observers. String getters fall back to "" when nothing has been set. validateField does no
 * checking of its own and forwards to the delegate that the view registers on itself.
 */
package com.minolio.ecommerce.gravity.formItem.confirmable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldViewModel
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.validation.ValidationRule

class ConfirmableFormItemViewModel : FormFieldViewModel<ConfirmableFormItemViewState> {

    private val mutableMainFieldLabelText: MutableLiveData<String> = MutableLiveData()
    private val mutableConfirmationFieldLabelText: MutableLiveData<String> = MutableLiveData()
    private val mutableValidationRules: MutableLiveData<Set<ValidationRule>> = MutableLiveData()
    private val mutableState: MutableLiveData<ConfirmableFormItemViewState?> = MutableLiveData()
    private val mutableInputValue: MutableLiveData<String> = MutableLiveData()
    private val mutableInputFieldType: MutableLiveData<InputField.Type> = MutableLiveData()
    private val mutableRemoteSiteProperties: MutableLiveData<Map<String, String>> = MutableLiveData()
    /**
     * The view sets this to itself during construction.
     */
    var validationDelegate: ConfirmableValidationDelegate? = null

    override var name: String = ""
    var mainFieldLabelText: String = ""
        get() { return mutableMainFieldLabelText.value ?: "" }
        set(value) {
            field = value
            // setValue throws when called off the main thread, so these setters may only be used
            // on the main thread.
            mutableMainFieldLabelText.value = value
        }
    var confirmationFieldLabelText: String = ""
        get() { return mutableConfirmationFieldLabelText.value ?: "" }
        set(value) {
            field = value
            mutableConfirmationFieldLabelText.value = value
        }
    override var state: ConfirmableFormItemViewState? = null
        get() { return mutableState.value }
        set(value) {
            field = value
            // setValue notifies observers even when the new state equals the old one, so repeated
            // assignments still re-run the view's state observer.
            mutableState.value = value
        }
    override var isRequired: Boolean = false
    var validationRules: Set<ValidationRule>? = null
        get() { return mutableValidationRules.value }
        set(value) {
            field = value
            mutableValidationRules.value = value
        }
    override var inputValue: String = ""
        get() { return mutableInputValue.value ?: "" }
        set(value) {
            field = value
            mutableInputValue.value = value
        }
    var inputFieldType: InputField.Type? = null
        get() { return mutableInputFieldType.value }
        set(value) {
            field = value
            mutableInputFieldType.value = value
        }
    override var remoteSiteProperties: Map<String, String>? = null
        get() { return mutableRemoteSiteProperties.value }
        set(value) {
            field = value
            mutableRemoteSiteProperties.value = value
        }

    /**
     * Read-only views of the same LiveData objects, so observers see every setter call made above.
     */
    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSiteProperties
    val stateLiveData: LiveData<ConfirmableFormItemViewState?>
        get() = mutableState
    val inputValueLiveData: LiveData<String>
        get() = mutableInputValue
    val validationRuleLiveData: LiveData<Set<ValidationRule>>
        get() = mutableValidationRules
    val inputTypeLiveData: LiveData<InputField.Type>
        get() = mutableInputFieldType
    val mainFieldLabelTextLiveData: LiveData<String>
        get() = mutableMainFieldLabelText
    val confirmableFieldLabelTextLiveData: LiveData<String>
        get() = mutableConfirmationFieldLabelText

    override fun validateField(): Boolean {
        // Returns false when no delegate is attached.
        return validationDelegate?.validateChildren() ?: false
    }
}
