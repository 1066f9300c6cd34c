/*
 * Social container view model that publishes its state and remote site properties through LiveData
 * on assignment and reads them back from it.
 */
package com.minolio.ecommerce.gravity.socialContainer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

class SocialContainerViewModel : GViewModel<SocialContainerViewState> {
    /**
     * Typed as nullable, so assigning a null state reaches observers as null.
     */
    private val mutableLiveData = MutableLiveData<SocialContainerViewState?>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: SocialContainerViewState? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            // Main thread only, as LiveData.setValue requires.
            mutableLiveData.value = value
        }

    override var remoteSiteProperties: Map<String, String>? = null
        get() = mutableRemoteSitePropertiesLiveData.value
        set(value) {
            field = value
            mutableRemoteSitePropertiesLiveData.value = value
        }

    val liveData: LiveData<SocialContainerViewState?>
        get() = mutableLiveData
    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
