/*
 * Holds the option view's state, its prepared option models and the selected option in LiveData
 * that Option observes. Setting state or optionModelList emits at once, so each assignment
 * rebuilds the list's adapter.
 */
package com.minolio.ecommerce.gravity.option

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel
import com.minolio.ecommerce.gravity.option.adapters.OptionModel

class OptionViewModel : GViewModel<OptionViewState> {

    private val mutableStateLiveData = MutableLiveData<OptionViewState>()
    private val mutableAdapterModelLiveData = MutableLiveData<List<OptionModel>>()
    val adapterModelLiveData: LiveData<List<OptionModel>>
        get() = mutableAdapterModelLiveData
    /**
     * A public MutableLiveData passed to RadioButtonOptionAdapter, so it can be changed outside
     * this class even though selectedOption has a private setter.
     */
    val selectedOptionLiveData = MutableLiveData<OptionModel>()
    val stateLiveData: LiveData<OptionViewState>
        get() = mutableStateLiveData

    override var state: OptionViewState? = null
        get() = this.mutableStateLiveData.value
        set(value) {
            field = value
            // The value goes to the LiveData, which the getter reads back.
            restoreState(value)
        }

    override var remoteSiteProperties: Map<String, String>? = null
    /**
     * A non-null value makes Option install a radio adapter from these models.
     */
    var optionModelList: List<OptionModel>? = null
        get() = this.mutableAdapterModelLiveData.value
        set(value) {
            field = value
            mutableAdapterModelLiveData.value = value
        }

    var selectedOption: OptionModel? = null
        get() = this.selectedOptionLiveData.value
        private set(value) {
            field = value
            selectedOptionLiveData.value = value
        }

    private fun restoreState(value: OptionViewState?) {
        mutableStateLiveData.value = value
    }
}
