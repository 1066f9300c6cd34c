/*
 * Keeps the bullet list's view state in LiveData. Assigning state notifies BulletList's observer,
 * which rebuilds the rows.
 */
package com.minolio.ecommerce.gravity.bulletList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

internal class BulletListViewModel : GViewModel<BulletListViewState> {
    override var remoteSiteProperties: Map<String, String>? = null
    private val mutableLiveData = MutableLiveData<BulletListViewState>()
    val liveData: LiveData<BulletListViewState>
        get() = mutableLiveData

    /**
     * Reading returns the LiveData's current value rather than the backing field, so it is null
     * until a state has been assigned.
     */
    override var state: BulletListViewState? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            restore(value)
        }

    private fun restore(state: BulletListViewState?) {
        mutableLiveData.value = state
    }

}
