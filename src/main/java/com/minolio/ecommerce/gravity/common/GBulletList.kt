/*
 * Abstract TextView base that bundles its view model's state with the framework's own state into a
 * ViewStateWrapper on save and unpacks both on restore; subclasses provide the viewModel.
 */
package com.minolio.ecommerce.gravity.common

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.TextView

abstract class GBulletList<V : GViewState, T : GViewModel<V>> : TextView, GView<V, T> {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
    ) : super(context, attrs, defStyleAttr)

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
