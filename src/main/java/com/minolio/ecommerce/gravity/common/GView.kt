/*
 * A gravity view owns a view model and observes it from a lifecycle owner.
 */
package com.minolio.ecommerce.gravity.common

import androidx.lifecycle.LifecycleOwner

interface GView<V : GViewState, T : GViewModel<V>> {
    val viewModel: T

    fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner)
}
