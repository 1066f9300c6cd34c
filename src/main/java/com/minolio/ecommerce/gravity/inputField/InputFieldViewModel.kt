/*
 * Holds an input field's state, type, name and remote site properties in MutableLiveData and
 * exposes read-only LiveData views that InputField observes. Each property's getter reads its
 * LiveData value and its setter writes there, so the view and callers see one shared value.
 * Validation rules are a plain mutable set with no LiveData behind them.
 */
package com.minolio.ecommerce.gravity.inputField

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.common.GViewModel
import com.minolio.ecommerce.gravity.validation.ValidationRule

class InputFieldViewModel : GViewModel<InputFieldViewState> {

    private val mutableLiveData = MutableLiveData<InputFieldViewState?>()
    private val mutableInputTypeLiveData = MutableLiveData<InputField.Type?>()
    private val mutableNameLiveData = MutableLiveData<String?>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>?>()

    /**
     * The setter goes through restore, which uses setValue, so it must run on the main thread;
     * observers of liveData then receive the new state.
     */
    override var state: InputFieldViewState? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            restore(value)
        }

    /**
     * Setting a type here triggers InputField's type observer, which applies it to the view's
     * inputType.
     */
    var inputType: InputField.Type? = null
        get() = mutableInputTypeLiveData.value
        set(value) {
            field = value
            mutableInputTypeLiveData.value = value
        }

    override var remoteSiteProperties: Map<String, String>? = null
        get() = mutableRemoteSitePropertiesLiveData.value
        set(value) {
            field = value
            mutableRemoteSitePropertiesLiveData.value = value
        }

    /**
     * A name that was never set reads as the empty string, because the LiveData value is then
     * null.
     */
    var name: String = ""
        get() = mutableNameLiveData.value ?: ""
        set(value) {
            field = value
            mutableNameLiveData.value = value
        }

    val validationRules: MutableSet<ValidationRule> = mutableSetOf()

    val liveData: LiveData<InputFieldViewState?>
        get() = mutableLiveData

    val inputTypeLiveData: LiveData<InputField.Type?>
        get() = mutableInputTypeLiveData

    val nameLiveData: LiveData<String?>
        get() = mutableNameLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>?>
        get() = mutableRemoteSitePropertiesLiveData

    /**
     * This is the only place the view-state LiveData is written, and it is reached only through
     * the state setter.
     */
    private fun restore(state: InputFieldViewState?) {
        mutableLiveData.value = state
    }
}
