/*
 * Login view model that keeps its state and its remote site properties in LiveData. Assigning
 * either one notifies observers of liveData or remoteSitePropertiesLiveData, and reading returns
 * the current value.
 */
package com.minolio.ecommerce.gravity.loginform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

class LoginViewModel : GViewModel<LoginViewState> {
    private val mutableLiveData = MutableLiveData<LoginViewState>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: LoginViewState? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            // Main thread only, as LiveData.setValue requires. A null state is published to
            // observers as well.
            mutableLiveData.value = value
        }

    override var remoteSiteProperties: Map<String, String>? = null
        get() = mutableRemoteSitePropertiesLiveData.value
        set(value) {
            field = value
            // Each assignment reaches observers even when the map is unchanged.
            mutableRemoteSitePropertiesLiveData.value = value
        }

    val liveData: LiveData<LoginViewState>
        get() = mutableLiveData
    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
