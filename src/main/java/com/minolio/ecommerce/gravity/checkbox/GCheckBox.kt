/*
 * Checkbox that tints its box from the theme's form-group border colours by state and owns a
 * GCheckBoxViewModel, whose state the common GCheckBox base saves and restores.
 */
package com.minolio.ecommerce.gravity.checkbox

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.minolio.ecommerce.gravity.theme.ThemeManager

class GCheckBox : com.minolio.ecommerce.gravity.common.GCheckBox<GCheckBoxViewState, GCheckBoxViewModel> {

    override val viewModel = GCheckBoxViewModel()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // ColorStateList takes the first matching row, so the order decides the colour: disabled
        // wins, then pressed, then unchecked. An enabled, checked, unpressed box falls through to
        // the last row and gets the focus colour.
        val states = arrayOf<IntArray>(IntArray(1) { -android.R.attr.state_enabled },
            IntArray(1) { android.R.attr.state_pressed },
            IntArray(1) { -android.R.attr.state_checked },
            IntArray(1) { android.R.attr.state_enabled })

        val colors = intArrayOf(ThemeManager.theme.formgroup.general.border.disabled.color,
            ThemeManager.theme.formgroup.general.border.focus.color,
            ThemeManager.theme.formgroup.general.border.default.color,
            ThemeManager.theme.formgroup.general.border.focus.color)

        buttonTintList = ColorStateList(states, colors)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // No lifecycle-bound observers to register.
    }
}
