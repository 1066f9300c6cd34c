/*
 * Registration view model with four LiveData streams. Assigning state or remoteSiteProperties
 * publishes to their streams, and reading returns the current values. The other two streams carry
 * a message view type and a terms text paired with its span data.
 */
package com.minolio.ecommerce.gravity.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel
import com.minolio.ecommerce.gravity.messaging.MessageViewType

class RegisterViewModel : GViewModel<RegisterViewState> {
    private val mutableStateLiveData = MutableLiveData<RegisterViewState>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()
    private val mutableMessageViewLiveData = MutableLiveData<MessageViewType>()
    /**
     * Holds the terms text together with its spannable data list, so both arrive in one update.
     */
    private val mutableSpannablePairLiveData =
        MutableLiveData<Pair<String, List<TermsAndConditionsSpannableData>>>()

    override var state: RegisterViewState? = null
        get() = mutableStateLiveData.value
        set(value) {
            field = value
            // Main thread only. Each assignment notifies observers, even when the value is
            // unchanged.
            mutableStateLiveData.value = value
        }

    override var remoteSiteProperties: Map<String, String>? = null
        get() = mutableRemoteSitePropertiesLiveData.value
        set(value) {
            field = value
            mutableRemoteSitePropertiesLiveData.value = value
        }

    val stateLiveData: LiveData<RegisterViewState>
        get() = mutableStateLiveData
    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
    val messageViewLiveData: LiveData<MessageViewType>
        get() = mutableMessageViewLiveData
    val spannablePairLiveData: LiveData<Pair<String, List<TermsAndConditionsSpannableData>>>
        get() = mutableSpannablePairLiveData

    /**
     * Main thread only; observers receive the text and its span data together.
     */
    fun setSpannablePair(pair: Pair<String, List<TermsAndConditionsSpannableData>>) {
        mutableSpannablePairLiveData.value = pair
    }
}
