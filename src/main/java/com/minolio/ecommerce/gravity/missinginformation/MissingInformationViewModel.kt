/*
 * Keeps the missing-information state and the terms text pair in two MutableLiveData holders and
 * exposes them read-only for MissingInformationView to observe. Both property setters write the
 * LiveData value directly, so they must be called on the main thread. The getters read the
 * LiveData, not the backing field.
 */
package com.minolio.ecommerce.gravity.missinginformation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData

class MissingInformationViewModel : GViewModel<MissingInformationViewType> {

    private val mutableStateLiveData = MutableLiveData<MissingInformationViewType>()
    private val termsSpannablePair =
        MutableLiveData<Pair<String, List<TermsAndConditionsSpannableData>>>()
    val stateLiveData: LiveData<MissingInformationViewType>
        get() = mutableStateLiveData

    /**
     * Setting the same state again still notifies observers, because LiveData dispatches on every
     * setValue.
     */
    override var state: MissingInformationViewType? = null
        get() = this.mutableStateLiveData.value
        set(value) {
            field = value
            mutableStateLiveData.value = value
        }

    override var remoteSiteProperties: Map<String, String>? = null

    /**
     * The first element is the full text and the second lists the keywords to link in it.
     */
    var termsAndConditionsSpannablePair: Pair<String, List<TermsAndConditionsSpannableData>>? = null
        get() = this.termsSpannablePair.value
        set(value) {
            field = value
            termsSpannablePair.value = value
        }

    val spannablePairLiveData: LiveData<Pair<String, List<TermsAndConditionsSpannableData>>>
        get() = termsSpannablePair
}
