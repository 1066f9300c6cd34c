/*
 * Holds one ButtonStyle in a MutableLiveData and exposes it read-only through liveData. The state,
 * style and setStyle members all send writes through the state setter, which pushes the value into
 * the LiveData so observers see every change.
 */
package com.minolio.ecommerce.gravity.button

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GViewModel

class ButtonViewModel : GViewModel<ButtonStyle> {

    override var remoteSiteProperties: Map<String, String>? = null

    /**
     * Reads come from the LiveData rather than the backing field, so every caller and observer
     * sees the same value.
     */
    override var state: ButtonStyle? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            restore(value)
        }

    private val mutableLiveData: MutableLiveData<ButtonStyle> = MutableLiveData()

    val liveData: LiveData<ButtonStyle>
        get() = mutableLiveData

    private fun restore(state: ButtonStyle?) {
        mutableLiveData.value = state
    }

    fun setStyle(customButtonStyle: ButtonStyle) {
        state = customButtonStyle
    }

    var style: ButtonStyle?
        get() = state
        @JvmName("changeStyle") set(value) { state = value }

}
