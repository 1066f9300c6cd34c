/*
 * Holds the social button's current type and the remote site properties map. Each is exposed
 * read-only as LiveData so a view can observe it.
 */
package com.minolio.ecommerce.gravity.socialButton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.common.GViewModel

class SocialButtonViewModel : GViewModel<SocialButtonType> {
    private val mutableLiveData = MutableLiveData<SocialButtonType>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    /**
     * The getter reads the LiveData value, so observers and readers see the same value. Assigning
     * a value notifies active observers, and setting a LiveData value must happen on the main
     * thread.
     */
    override var state: SocialButtonType? = null
        get() {
            return mutableLiveData.value
        }
        set(value) {
            field = value
            mutableLiveData.value = value
        }

    /**
     * Assigning a map publishes it to remoteSitePropertiesLiveData, and observers ignore null.
     */
    override var remoteSiteProperties: Map<String, String>? = null
        get() {
            return mutableRemoteSitePropertiesLiveData.value
        }
        set(value) {
            field = value
            mutableRemoteSitePropertiesLiveData.value = value
        }

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
    val liveData: LiveData<SocialButtonType>
        get() = mutableLiveData
}
