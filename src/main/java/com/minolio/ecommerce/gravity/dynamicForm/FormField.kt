package com.minolio.ecommerce.gravity.dynamicForm

import com.minolio.ecommerce.gravity.common.GView
import com.minolio.ecommerce.gravity.common.GViewState

/**
 * A view DynamicForm can add as one field of a form.
 */
interface FormField<V : GViewState, T : FormFieldViewModel<V>> : GView<V, T>
