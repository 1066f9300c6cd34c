/*
 * Keeps one bullet row's view state in LiveData, so the BulletItem view redraws whenever state is
 * assigned.
 */
package com.minolio.ecommerce.gravity.bulletList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

internal class BulletItemViewModel : GViewModel<BulletItemViewState> {
    override var remoteSiteProperties: Map<String, String>? = null
    private val mutableLiveData = MutableLiveData<BulletItemViewState>()
    val liveData: LiveData<BulletItemViewState>
        get() = mutableLiveData

    /**
     * Reads return the LiveData's current value rather than the backing field. Writes set the
     * MutableLiveData value, which must happen on the main thread and notifies observers at once.
     */
    override var state: BulletItemViewState? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            restore(value)
        }

    private fun restore(state: BulletItemViewState?) {
        mutableLiveData.value = state
    }

}
