/*
 * Forgot password view model that publishes both its state and its remote site properties through
 * LiveData. Assigning either property pushes the value to observers, and reading returns the
 * LiveData's current value.
 */
package com.minolio.ecommerce.gravity.forgotpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

class ForgotPasswordViewModel : GViewModel<ForgotPasswordViewState> {
    private val mutableStateLiveData = MutableLiveData<ForgotPasswordViewState>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: ForgotPasswordViewState? = null
        get() = mutableStateLiveData.value
        set(value) {
            field = value
            // Main thread only, as LiveData.setValue requires. Every assignment notifies
            // observers, even one with an unchanged value.
            mutableStateLiveData.value = value
        }

    override var remoteSiteProperties: Map<String, String>? = null
        get() = mutableRemoteSitePropertiesLiveData.value
        set(value) {
            field = value
            mutableRemoteSitePropertiesLiveData.value = value
        }

    /**
     * Read-only LiveData views for observers.
     */
    val stateLiveData: LiveData<ForgotPasswordViewState>
        get() = mutableStateLiveData
    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
