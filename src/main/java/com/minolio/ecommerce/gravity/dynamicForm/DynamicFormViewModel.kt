/*
 * View model of DynamicForm. The form model and the remote site properties are each published
 * through LiveData, which DynamicForm observes in order to rebuild. The state field is plain and
 * is not observed.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

class DynamicFormViewModel : GViewModel<DynamicFormViewState> {
    private val mutableFormLiveData = MutableLiveData<FormModel>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: DynamicFormViewState? = null

    /**
     * Setting this publishes to remoteSitePropertiesLiveData, and reading returns that LiveData's
     * current value.
     */
    override var remoteSiteProperties: Map<String, String>? = null
        get() = mutableRemoteSitePropertiesLiveData.value
        set(value) {
            field = value
            mutableRemoteSitePropertiesLiveData.value = value
        }

    val formLiveData: LiveData<FormModel>
        get() = mutableFormLiveData
    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData

    /** Shows [form]: the view builds one field per [FormFieldModel]. */
    fun setForm(form: FormModel) {
        // Must run on the main thread, as LiveData.setValue requires. DynamicForm's observer then
        // rebuilds every field.
        mutableFormLiveData.value = form
    }
}
