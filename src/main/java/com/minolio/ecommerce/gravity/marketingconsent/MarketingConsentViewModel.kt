/*
 * View model of MarketingConsent. The state is published through a LiveData the view observes,
 * while name, requirement, label and the chosen option are plain fields.
 */
package com.minolio.ecommerce.gravity.marketingconsent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldViewModel

class MarketingConsentViewModel : FormFieldViewModel<MarketingConsentViewState> {

    private val mutableState = MutableLiveData<MarketingConsentViewState>()
    val stateLiveData: LiveData<MarketingConsentViewState>
        get() = mutableState

    /**
     * Has no backing field, so reads and writes go straight to the LiveData, which must be done on
     * the main thread.
     */
    override var state: MarketingConsentViewState?
        get() = mutableState.value
        set(value) {
            mutableState.value = value
        }

    override var remoteSiteProperties: Map<String, String>? = null
    override var name: String = ""
    override var isRequired: Boolean = false
    var label: String = ""

    /** The chosen option, empty while none is chosen. */
    override var inputValue: String = ""

    /**
     * Valid when the field is optional or a choice is set. For example, a required field with
     * inputValue "" sets the Error state, which the view shows, and returns false. A valid result
     * does not reset the state.
     */
    override fun validateField(): Boolean {
        val valid = !isRequired || inputValue.isNotEmpty()
        if (!valid) state = MarketingConsentViewState.Error
        return valid
    }
}
