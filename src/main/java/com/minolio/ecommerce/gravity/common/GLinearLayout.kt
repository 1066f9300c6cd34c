/*
 * Abstract LinearLayout base that wraps the framework state and its view model's state in a
 * ViewStateWrapper when saved and unpacks both when restored.
 */
package com.minolio.ecommerce.gravity.common

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class GLinearLayout<V : GViewState, T : GViewModel<V>>  : LinearLayout, GView<V, T> {
    /**
     * Only this (context, attrs) form exists; code-built instances pass null attrs.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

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
