/*
 * Abstract RelativeLayout base that pairs framework state with view model state in a
 * ViewStateWrapper on save and splits them on restore.
 */
package com.minolio.ecommerce.gravity.common

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.RelativeLayout

abstract class GRelativeLayout<V : GViewState, T : GViewModel<V>>  : RelativeLayout, GView<V, T> {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Android saves state only for views with an id, so id-less instances lose model state.
     */
    override fun onSaveInstanceState(): ViewStateWrapper {
        return ViewStateWrapper(super.onSaveInstanceState(), viewModel.state)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is ViewStateWrapper) {
            viewModel.state = state.state as V?
            super.onRestoreInstanceState(state.superState)
        }
    }
}
