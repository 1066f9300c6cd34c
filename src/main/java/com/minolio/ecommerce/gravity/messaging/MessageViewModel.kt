/*
 * Holds MessageView's state and optional corner radius in two LiveData streams and exposes only
 * read-only views of them. Setting either property writes into its LiveData. Reading either
 * returns the LiveData's current value, not the backing field.
 */
package com.minolio.ecommerce.gravity.messaging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.common.GViewModel

class MessageViewModel : GViewModel<MessageViewType> {
    private val mutableLiveData = MutableLiveData<MessageViewType>()
    val liveData: LiveData<MessageViewType> = mutableLiveData

    private val mutableRadiusLiveData = MutableLiveData<Float>()
    val radiusLiveData: LiveData<Float> get() = mutableRadiusLiveData

    override var remoteSiteProperties: Map<String, String>? = null

    var radius: Float? = null
        get() = mutableRadiusLiveData.value
        set(value) {
            // LiveData.setValue must be called on the main thread.
            mutableRadiusLiveData.value = value
            field = value
        }

    override var state: MessageViewType? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            restore(value)
        }

    private fun restore(messageViewType: MessageViewType?) {
        mutableLiveData.value = messageViewType
    }
}
