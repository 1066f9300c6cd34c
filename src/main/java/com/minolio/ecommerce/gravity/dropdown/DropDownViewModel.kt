/*
 * Holds a dropdown's state and option list in two MutableLiveData fields that the view observes.
 * Both properties read their value back from the LiveData. Setting either one pushes the value to
 * observers through setValue, which must be called on the main thread.
 */
package com.minolio.ecommerce.gravity.dropdown

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.common.GViewModel

class DropDownViewModel: GViewModel<DropDownViewState> {

    private val mutableLiveData = MutableLiveData<DropDownViewState?>()
    private val dropDownListLiveData = MutableLiveData<List<String>?>()

    override var state: DropDownViewState? = null
        get() = mutableLiveData.value
        set(value) {
            field = value
            restore(value)
        }

    var dropDownList: List<String>? = null
        get() = dropDownListLiveData.value
        set(value) {
            field = value
            dropDownListLiveData.value = value
        }

    override var remoteSiteProperties: Map<String, String>? = null

    private fun restore(state: DropDownViewState?) {
        mutableLiveData.value = state
    }

    val liveData: LiveData<DropDownViewState?>
        get() = mutableLiveData

    fun getDropDownListLiveData(): LiveData<List<String>?> {
        return dropDownListLiveData
    }
}
