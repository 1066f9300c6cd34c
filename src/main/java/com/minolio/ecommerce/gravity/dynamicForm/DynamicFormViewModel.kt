package com.minolio.ecommerce.gravity.dynamicForm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

class DynamicFormViewModel : GViewModel<DynamicFormViewState> {

    private val mutableState = MutableLiveData<DynamicFormViewState>()
    private val mutableForm = MutableLiveData<FormModel>()
    private val mutableRemoteSiteProperties = MutableLiveData<Map<String, String>?>()

    val formLiveData: LiveData<FormModel>
        get() = mutableForm
    val remoteSitePropertiesLiveData: LiveData<Map<String, String>?>
        get() = mutableRemoteSiteProperties

    override var state: DynamicFormViewState?
        get() = mutableState.value
        set(value) {
            mutableState.value = value
        }

    override var remoteSiteProperties: Map<String, String>?
        get() = mutableRemoteSiteProperties.value
        set(value) {
            mutableRemoteSiteProperties.value = value
        }

    /** Shows [form]: the view builds one field per [FormFieldModel]. */
    fun setForm(form: FormModel) {
        mutableForm.value = form
        state = DynamicFormViewState.Active
    }
}
