package com.minolio.ecommerce.gravity.dynamicForm

import com.minolio.ecommerce.gravity.common.GViewModel
import com.minolio.ecommerce.gravity.common.GViewState

interface FormFieldViewModel<V : GViewState> : GViewModel<V> {
    var name: String
    var isRequired: Boolean
    var inputValue: String

    /**
     * Returns true when inputValue is acceptable; may also switch the view to an error state.
     */
    fun validateField(): Boolean
}
