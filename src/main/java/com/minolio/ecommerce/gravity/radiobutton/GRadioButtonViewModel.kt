/*
 * Keeps the radio button's view state in a MutableLiveData and exposes it read-only as liveData.
 */
package com.minolio.ecommerce.gravity.radiobutton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.common.GViewModel

class GRadioButtonViewModel : GViewModel<GRadioButtonViewState> {
    private val mutableLiveData: MutableLiveData<GRadioButtonViewState> = MutableLiveData()
    /**
     * Reads always return the LiveData's value. A write calls setValue, which notifies observers
     * and must run on the main thread.
     */
    override var state: GRadioButtonViewState? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            mutableLiveData.value = value
        }

    override var remoteSiteProperties: Map<String, String>? = null

    val liveData: LiveData<GRadioButtonViewState>
        get() = mutableLiveData

}
