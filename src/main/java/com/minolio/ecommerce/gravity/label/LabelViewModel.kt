/*
 * Holds the label's state and a map of remote site properties, each in its own MutableLiveData
 * that Label observes. Both properties read their value back from the LiveData, not from their
 * backing field. Setting a property therefore both publishes the value to observers and defines
 * what later reads return.
 */
package com.minolio.ecommerce.gravity.label

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.common.GViewModel

class LabelViewModel: GViewModel<LabelViewState> {

    private val mutableLiveData = MutableLiveData<LabelViewState>()
    val liveData: LiveData<LabelViewState>
        get() = mutableLiveData

    /**
     * The getter ignores the backing field and returns whatever the LiveData holds, so the
     * LiveData is the single source of the current state.
     */
    override var state: LabelViewState? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            // This goes through setValue, so it must run on the main thread.
            restore(value)
        }

    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()
    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData

    override var remoteSiteProperties: Map<String, String>? = null
        get() = mutableRemoteSitePropertiesLiveData.value
        set(value) {
            field = value
            mutableRemoteSitePropertiesLiveData.value = value
        }

    private fun restore(viewState: LabelViewState?) {
        mutableLiveData.value = viewState
    }
    
    fun setLabelText(labelText: String, required: Boolean) {
        state = if (required) {
            LabelViewState.Required(labelText)
        } else {
            LabelViewState.Optional(labelText)
        }
    }
  
    /**
     * Returns null while no state has been set, for example when the label_text attribute was
     * missing.
     */
    fun getLabelText(): String? {
        val labelState = state
        return when {
            labelState is LabelViewState.Required -> {
                labelState.labelText
            }
            labelState is LabelViewState.Optional -> {
                labelState.labelText
            }
            else -> null
        }
    }

}
