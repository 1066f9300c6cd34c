/*
 * Checkbox view model that only stores its state and remote site properties as plain fields, with
 * no LiveData to observe.
 */
package com.minolio.ecommerce.gravity.checkbox

import com.minolio.ecommerce.gravity.common.GViewModel

class GCheckBoxViewModel : GViewModel<GCheckBoxViewState> {
    override var state: GCheckBoxViewState? = null
    override var remoteSiteProperties: Map<String, String>? = null
}
