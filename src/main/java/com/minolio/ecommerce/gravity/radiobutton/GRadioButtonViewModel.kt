package com.minolio.ecommerce.gravity.radiobutton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.common.GViewModel

class GRadioButtonViewModel : GViewModel<GRadioButtonViewState> {
    private val mutableLiveData: MutableLiveData<GRadioButtonViewState> = MutableLiveData()
    private var state: GRadioButtonViewState? = null
    private var remoteSiteProperties: Map<String, String>? = null

    override fun getState() = mutableLiveData.value

    override fun setState(value: GRadioButtonViewState?) {
        state = value
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = remoteSiteProperties

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        this.remoteSiteProperties = remoteSiteProperties
    }

    val liveData: LiveData<GRadioButtonViewState>
        get() = mutableLiveData

}
